package com.kwai.opensdk.kwaigame.client.feedback;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the AllIn SDK's feedback service, which can't be had here. It is on once the
 * feature is registered; it keeps the app's listener, and a reply is raised by a test or the start
 * through it.
 */
public class AllInFeedBackClient {
    private static boolean enabled;
    private static AllInFeedBackListener listener;

    public static boolean isFeedBackEnable() {
        return enabled;
    }

    public static void setFeedBackEnable(boolean enable) {
        enabled = enable;
    }

    public static void showUserFeedback(Activity activity) {
        Log.i("AllInFeedBackClient", "showUserFeedback " + activity);
    }

    public static void setAllInFeedBackListener(AllInFeedBackListener feedBackListener) {
        listener = feedBackListener;
    }

    public static AllInFeedBackListener getAllInFeedBackListener() {
        return listener;
    }
}
