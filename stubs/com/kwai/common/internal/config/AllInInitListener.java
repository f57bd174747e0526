package com.kwai.common.internal.config;

/** Stand-in for the AllIn SDK's init listener (the AllIn SDK can't be had here). */
public interface AllInInitListener {
    void onSuccess(String channel);

    void onError(int code, String msg);
}
