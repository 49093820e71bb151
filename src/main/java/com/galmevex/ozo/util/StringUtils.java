package com.galmevex.ozo.util;

public class StringUtils {
    /**
     * True for null, "" and "null", the text of a null joined to a string.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
