package com.kwai.opensdk.allin.client;

import android.util.Log;

import com.kwai.common.antiaddict.AllInAntiAddictDelegate;

/**
 * Stand-in for the AllIn SDK's anti-addiction service, which can't be had here. It keeps the app's
 * delegate; updates and forced logouts are raised by a test or the start through it.
 */
public class AntiAddictClient {
    private static AllInAntiAddictDelegate delegate;

    public static void enableCustomUI(boolean enable) {
        Log.i("AntiAddictClient", "enableCustomUI " + enable);
    }

    public static void setupAntiAddictDelegate(AllInAntiAddictDelegate antiAddictDelegate) {
        delegate = antiAddictDelegate;
    }

    public static AllInAntiAddictDelegate getAntiAddictDelegate() {
        return delegate;
    }
}
