package com.kwai.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the AllIn SDK's activity tracker, which can't be had here. The host registers it
 * with Application.registerActivityLifecycleCallbacks, as the SDK does at the app's start; the
 * first activity made is the main one, the last made or resumed is the current one.
 */
public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycleManager instance = new ActivityLifeCycleManager();
    private Activity lastActivity;
    Activity mainActivity;

    public static ActivityLifeCycleManager getInstance() {
        return instance;
    }

    public Activity getLastActivity() {
        return lastActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (mainActivity == null) {
            mainActivity = activity;
        }
        lastActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        lastActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (lastActivity == activity) {
            lastActivity = null;
        }
        if (mainActivity == activity) {
            mainActivity = null;
        }
    }
}
