package com.kwai.common.antiaddict;

/** Stand-in for the AllIn SDK's real-name listener (the AllIn SDK can't be had here). */
public interface AllInRealNameListener {
    void onQueryResult(String result);

    void onSuccess();

    void onError(int code, String msg);
}
