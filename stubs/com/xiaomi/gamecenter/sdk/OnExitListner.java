package com.xiaomi.gamecenter.sdk;

/** Stand-in for the Xiaomi game-center SDK's listener (that SDK can't be had here). */
public interface OnExitListner {
    void onExit(int code);
}
