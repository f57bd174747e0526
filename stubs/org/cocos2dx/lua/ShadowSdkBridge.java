package org.cocos2dx.lua;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side (its C++/Lua code), which can't be had here: a Robolectric
 * shadow of SdkBridge's ten native*Result methods. Each result is printed as its method name, code
 * (a ResultCode ordinal) and data, and kept in {@link #results} for tests.
 */
@Implements(SdkBridge.class)
public class ShadowSdkBridge {
    public static final List<String> results = new ArrayList<>();

    private static void result(String method, int code, String data) {
        String line = method + " " + code + " " + data;
        results.add(line);
        System.out.println(line);
    }

    @Implementation
    public static void nativeSdkBindResult(int code, String data) {
        result("nativeSdkBindResult", code, data);
    }

    @Implementation
    public static void nativeSdkExitResult(int code, String data) {
        result("nativeSdkExitResult", code, data);
    }

    @Implementation
    public static void nativeSdkGetIsVisitorResult(int code, String data) {
        result("nativeSdkGetIsVisitorResult", code, data);
    }

    @Implementation
    public static void nativeSdkGetProductResult(int code, String data) {
        result("nativeSdkGetProductResult", code, data);
    }

    @Implementation
    public static void nativeSdkInitResult(int code, String data) {
        result("nativeSdkInitResult", code, data);
    }

    @Implementation
    public static void nativeSdkLoginResult(int code, String data) {
        result("nativeSdkLoginResult", code, data);
    }

    @Implementation
    public static void nativeSdkLogoutResult(int code, String data) {
        result("nativeSdkLogoutResult", code, data);
    }

    @Implementation
    public static void nativeSdkPlayAdResult(int code, String data) {
        result("nativeSdkPlayAdResult", code, data);
    }

    @Implementation
    public static void nativeSdkRechargeResult(int code, String data) {
        result("nativeSdkRechargeResult", code, data);
    }

    @Implementation
    public static void nativeSdkSwitchAccountResult(int code, String data) {
        result("nativeSdkSwitchAccountResult", code, data);
    }
}
