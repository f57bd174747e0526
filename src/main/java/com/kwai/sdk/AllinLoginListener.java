/*
 * Implements every AllInUserListener callback as an empty method, so logout, account switch,
 * query, login success or error, and bind or unbind results are all received and ignored; it keeps
 * no state.
 */
package com.kwai.sdk;

import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;

public class AllinLoginListener implements AllInUserListener {

   

    @Override
    public void onLogout() {
    }

  
    @Override
    public void onSwitchAccount(AccountModel accountModel) {

    }


    @Override
    public void onQueryResult(String s) {

    }



    @Override
    public void onSuccess(AccountModel accountModel) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {

    }

    @Override
    public void onBindResult(int code, BindResult Result) {
    }

    @Override
    public void onUnBindResult(int code, BindResult Result) {

    }


}
