package com.kwai.common.user;

/** Stand-in for the AllIn SDK's user-info listener (the AllIn SDK can't be had here). */
public interface AllInUserInfoListener {
    void onResult(User user);
}
