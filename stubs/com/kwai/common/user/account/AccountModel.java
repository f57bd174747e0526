package com.kwai.common.user.account;

/** Stand-in for the AllIn SDK's signed-in account (the AllIn SDK can't be had here). */
public class AccountModel {
    private final String sdkUserId;
    private final String sdkToken;

    public AccountModel(String sdkUserId, String sdkToken) {
        this.sdkUserId = sdkUserId;
        this.sdkToken = sdkToken;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    public String getSdkToken() {
        return sdkToken;
    }
}
