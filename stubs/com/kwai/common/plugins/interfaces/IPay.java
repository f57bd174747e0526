package com.kwai.common.plugins.interfaces;

import com.kwai.common.pay.model.PayModel;

import java.util.Map;

/** Stand-in for the AllIn SDK's channel pay interface (the AllIn SDK can't be had here). */
public interface IPay {
    Map<String, String> getExtraData();

    boolean isMethodSupport(String methodName);

    void pay(PayModel payModel);
}
