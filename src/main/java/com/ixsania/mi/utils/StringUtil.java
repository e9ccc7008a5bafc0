/*
 * Treats null and the zero-length string as empty, while a string of spaces is not empty.
 */
package com.ixsania.mi.utils;

/**
 * 字符串辅助类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
