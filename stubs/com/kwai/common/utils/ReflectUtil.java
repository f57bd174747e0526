package com.kwai.common.utils;

/** Stand-in for the AllIn SDK's reflection helper (the AllIn SDK can't be had here). */
public class ReflectUtil {
    public static Object callMethod(Object target, String methodName) {
        try {
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
}
