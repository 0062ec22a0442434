// Part of the colour picker replacement (see k.java): the picker's wheel types.
package c.a.a;

public class c_2 {

    public enum c_3 {
        CIRCLE
    }
}
