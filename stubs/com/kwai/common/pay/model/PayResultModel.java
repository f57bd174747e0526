package com.kwai.common.pay.model;

/** Stand-in for the AllIn SDK's pay result (the AllIn SDK can't be had here). */
public class PayResultModel {
}
