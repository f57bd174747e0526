package com.kwai.common.antiaddict;

/** Stand-in for the AllIn SDK's anti-addiction delegate (the AllIn SDK can't be had here). */
public interface AllInAntiAddictDelegate {
    void didAddictInfoUpdate(AddictionInfo addictionInfo);

    void forceLogout();

    boolean isGaming();
}
