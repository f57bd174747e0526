package com.kwai.common.utils;

/** Stand-in for the AllIn SDK's string check (the AllIn SDK can't be had here). */
public class NoneUtil {
    public static boolean isValidString(String s) {
        return s != null && s.trim().length() > 0;
    }
}
