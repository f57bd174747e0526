package com.kwai.common;

import com.kwai.common.pay.model.PayResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AllIn SDK's side that takes a channel plug-in's reports (the AllIn SDK can't be
 * had here). Each report is printed and kept in {@link #reports}, one line each.
 */
public class AllInServer {
    private static final AllInServer instance = new AllInServer();
    public final List<String> reports = new ArrayList<>();

    public static AllInServer getInstance() {
        return instance;
    }

    private void report(String line) {
        reports.add(line);
        System.out.println("AllInServer." + line);
    }

    public void checkUserInfo(String channel, String userInfo, boolean isGuest) {
        report("checkUserInfo " + channel + " " + userInfo + " " + isGuest);
    }

    public void onLoginFail(int code, String msg) {
        report("onLoginFail " + code + " " + msg);
    }

    public void onLoginOut() {
        report("onLoginOut");
    }

    public void onRealNameResult(int code, String msg) {
        report("onRealNameResult " + code + " " + msg);
    }

    public void checkPayInfo(String channel, String payInfo, PayResultModel payResultModel) {
        report("checkPayInfo " + channel + " " + payInfo);
    }

    public void onPayFail(int code, String msg) {
        report("onPayFail " + code + " " + msg);
    }
}
