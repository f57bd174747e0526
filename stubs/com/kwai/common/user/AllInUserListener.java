package com.kwai.common.user;

import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;

/** Stand-in for the AllIn SDK's user listener (the AllIn SDK can't be had here). */
public interface AllInUserListener {
    void onSuccess(AccountModel accountModel);

    void onSwitchAccount(AccountModel accountModel);

    void onLogout();

    void onQueryResult(String result);

    void onError(int code, String msg);

    void onBindResult(int code, BindResult result);

    void onUnBindResult(int code, BindResult result);
}
