package com.kwai.common.antiaddict;

/** Stand-in for the AllIn SDK's anti-addiction state (the AllIn SDK can't be had here). */
public class AddictionInfo {
    private final int status;

    public AddictionInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
