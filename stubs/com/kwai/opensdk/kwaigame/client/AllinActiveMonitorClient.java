package com.kwai.opensdk.kwaigame.client;

import android.util.Log;

import com.kwai.common.pay.model.PayModel;

/** Stand-in for the AllIn SDK's purchase reporting, which can't be had here: it logs each one. */
public class AllinActiveMonitorClient {
    public static void onPaySuccess(PayModel payModel) {
        Log.i("AllinActiveMonitorClient", "onPaySuccess " + payModel);
    }
}
