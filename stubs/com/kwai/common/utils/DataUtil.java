package com.kwai.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.kwai.common.GlobalData;

/**
 * Stand-in for the AllIn SDK's data helpers, which can't be had here: the channel from the
 * allin.properties asset, the device id and version from Android. The global config that the SDK's
 * server sends is empty unless a test sets one.
 */
public class DataUtil {
    private static String globalConfig = "";

    public static String getChannel() {
        return GlobalData.getPropertieByKey("channel", null);
    }

    public static String getDeviceId() {
        Context context = GlobalData.getContext();
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersionName() {
        Context context = GlobalData.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGlobalConfig() {
        return globalConfig;
    }

    public static void setGlobalConfig(String config) {
        globalConfig = config;
    }
}
