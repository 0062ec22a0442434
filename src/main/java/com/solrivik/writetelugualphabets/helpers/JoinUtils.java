package com.solrivik.writetelugualphabets.helpers;

/**
 * Joins the items of an Iterable with a delimiter
 */
public class JoinUtils {

    /**
     * Null items appear as "null". The trailing delimiter is cut, e.g. [a, b] with ", " gives "a,
     * b"; an empty iterable gives "".
     */
    public static String join(Iterable iterable, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (Object object : iterable) {
            sb.append(String.valueOf(object)).append(delimiter);
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - delimiter.length()) : sb.toString();
    }
}
