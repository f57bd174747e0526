package com.kwai.common;

/** Stand-in for the AllIn SDK's exit listener (the AllIn SDK can't be had here). */
public interface AllInExitListener {
    void onExit(int code);
}
