package com.kwai.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AllIn SDK's foreground tracker, which can't be had here. It keeps the
 * registered listeners; the app going to the back or coming to the front is raised by a test or
 * the start through notifyForegroundChanged.
 */
public class AppForegroundStatusManager {
    private static final AppForegroundStatusManager instance = new AppForegroundStatusManager();
    private final List<AppForegroundChangeListener> listeners = new ArrayList<>();

    public interface AppForegroundChangeListener {
        void onForegroundChanged(boolean isForeground, int activityCount, long time, Activity activity);
    }

    public static AppForegroundStatusManager getInstance() {
        return instance;
    }

    public void registerForegroundChangeListener(AppForegroundChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregisterForegroundChangeListener(AppForegroundChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyForegroundChanged(boolean isForeground, Activity activity) {
        for (AppForegroundChangeListener listener : new ArrayList<>(listeners)) {
            listener.onForegroundChanged(isForeground, isForeground ? 1 : 0, System.currentTimeMillis(), activity);
        }
    }

    public void reset() {
        listeners.clear();
    }
}
