package com.kwai.common.plugins.interfaces;

import android.app.Application;

import com.kwai.common.AllInExitListener;

/** Stand-in for the AllIn SDK's channel plug-in interface (the AllIn SDK can't be had here). */
public interface ISdk {
    String getVersion();

    String getChannel();

    void initSDK(Application application);

    boolean needHostingAddictionByAllIn();

    void onInit();

    boolean onExit(AllInExitListener exitListener);
}
