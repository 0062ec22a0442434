// Part of the colour picker replacement (see k.java): told of each colour picked.
package c.a.a;

public interface e_2 {
    void a(int color);
}
