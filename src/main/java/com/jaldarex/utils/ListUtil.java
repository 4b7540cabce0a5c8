/*
 * Size helpers that treat null as empty: each overload returns the element count of a list or
 * array, or 0 for null.
 */
package com.jaldarex.utils;

import java.util.List;

public final class ListUtil {
    @SuppressWarnings("rawtypes")
    public static int getSize(List list) {
        return list != null ? list.size() : 0;
    }

    public static <T> int getSize(T[] obj) {
        return obj != null ? obj.length : 0;
    }

    public static int getSize(int[] obj) {
        return obj != null ? obj.length : 0;
    }
}
