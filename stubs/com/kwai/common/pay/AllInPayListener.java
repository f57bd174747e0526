package com.kwai.common.pay;

import com.kwai.common.pay.model.PayResultModel;

/** Stand-in for the AllIn SDK's pay listener (the AllIn SDK can't be had here). */
public interface AllInPayListener {
    void finish(PayResultModel payResultModel);

    void onError(int code, String msg);
}
