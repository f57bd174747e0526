package com.kwai.common;

import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the AllIn SDK's global state, which can't be had here. The context is the running
 * Application, found the way SDKs without a hook of their own find it; the settings come from the
 * allin.properties asset.
 */
public class GlobalData {
    private static Properties properties;

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Activity getMainActivity() {
        return ActivityLifeCycleManager.getInstance().mainActivity;
    }

    public static String getPublishAppMarket() {
        return getPropertieByKey("publish_app_market", null);
    }

    public static synchronized String getPropertieByKey(String key, String defaultValue) {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = getContext().getAssets().open("allin.properties")) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty(key, defaultValue);
    }
}
