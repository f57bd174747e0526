package com.kwai.common.internal.report.model;

import android.util.Log;

import java.util.Map;

/** Stand-in for the AllIn SDK's event reporting, which can't be had here: it logs each event. */
public class Report {
    public static void report(String key, Map<String, String> params) {
        Log.i("Report", key + " " + params);
    }
}
