package com.kwai.allin.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AllIn SDK's ad service, which can't be had here. showAD answers onAdLoad on the
 * main looper, with an ADHandler when the load code is 0; the handler plays the ad. The codes are
 * answers that a test may set; reset() gives the success path back.
 */
public class ADApi {
    static final String TAG = "ADApi";
    static final String CHANNEL = "kwai";
    private static final ADApi api = new ADApi();

    public static int loadCode;
    public static int rewardCode;
    public static int completionCode;

    static {
        reset();
    }

    public static void reset() {
        loadCode = 0;
        rewardCode = 0;
        completionCode = 0;
    }

    public static ADApi getApi() {
        return api;
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity);
    }

    public void registerPosition(String position, int count) {
        Log.i(TAG, "registerPosition " + position + " " + count);
    }

    public void showAD(Activity activity, final String position, String clientType, final OnADSceneListener listener) {
        Log.i(TAG, "showAD " + position + " " + clientType);
        final int code = loadCode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad(CHANNEL, position, code, code == 0 ? "" : "no ad", code == 0 ? new ADHandler(listener) : null);
            }
        });
    }
}
