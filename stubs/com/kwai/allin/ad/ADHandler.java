package com.kwai.allin.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for a loaded ad of the AllIn SDK (which can't be had here). show plays it on the main
 * looper: onAdShow, onAdReward, onAdCompletion and onAdClose, in that order, with ADApi's codes.
 */
public class ADHandler {
    private static int videoCount = 0;
    private final OnADSceneListener listener;

    ADHandler(OnADSceneListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final String videoId = "video" + (++videoCount);
        final int rewardCode = ADApi.rewardCode;
        final int completionCode = ADApi.completionCode;
        Log.i(ADApi.TAG, "show " + videoId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(ADApi.CHANNEL, videoId);
                listener.onAdReward(ADApi.CHANNEL, videoId, rewardCode, "");
                listener.onAdCompletion(ADApi.CHANNEL, completionCode, "");
                listener.onAdClose(ADApi.CHANNEL, videoId);
            }
        });
    }
}
