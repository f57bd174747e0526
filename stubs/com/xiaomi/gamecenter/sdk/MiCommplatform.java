/*
 * Each call that takes a listener reads its code field at the moment of the call, so changing the
 * field afterwards leaves that pending answer unchanged; miUniPay also keeps the order in
 * lastBuyInfo so a test can check it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi game-center SDK (sign-in and billing), which can't be had here. A call
 * that hands in a listener is answered through it on the main looper, after the call returns. The
 * public fields are answers that a test may set; reset() gives the defaults back: 0 (success) for
 * login and real-name, 10001 (confirmed) for exit, and unpaid (-18004, cancelled) for pay.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();
    private static final String uid = String.valueOf(Math.abs(new Random().nextLong()));

    public static int loginCode;
    public static int payCode;
    public static int exitCode;
    public static int realNameCode;
    public static MiBuyInfo lastBuyInfo;

    static {
        reset();
    }

    public static void reset() {
        loginCode = 0;
        payCode = -18004;
        exitCode = 10001;
        realNameCode = 0;
        lastBuyInfo = null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    /**
     * Returns a fixed string in this stub, whereas the real SDK reports its own version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void Init(Context context, final MiAppInfo appInfo, final OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(Collections.singletonList("init " + appInfo.getAppId()), 0);
                listener.onMiSplashEnd();
            }
        });
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed " + activity);
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        post(new Runnable() {
            @Override
            public void run() {
                MiAccountInfo account = code == 0 ? new MiAccountInfo(uid, UUID.randomUUID().toString(), "mi" + uid) : null;
                listener.finishLoginProcess(code, account);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        final int code = payCode;
        post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }

    public void realNameVerify(Activity activity, final OnRealNameVerifyProcessListener listener) {
        final int code = realNameCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
                listener.closeProgress();
            }
        });
    }
}
