package com.kwai.common.internal.log;

import android.util.Log;

/** Stand-in for the AllIn SDK's logger (the AllIn SDK can't be had here): android.util.Log. */
public class Flog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
