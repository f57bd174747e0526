package com.kwai.opensdk.allin.client;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.kwai.common.AllInExitListener;
import com.kwai.common.FeaturesListType;
import com.kwai.common.GlobalData;
import com.kwai.common.antiaddict.AllInRealNameListener;
import com.kwai.common.internal.config.AllInInitListener;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.pay.AllInPayListener;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.pay.model.PayResultModel;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.User;
import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackClient;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Kuaishou AllIn SDK's client (init, sign-in, billing, reporting), which can't be
 * had here. A call that hands in a listener is answered through it on the main looper, after the
 * call returns. The public fields are answers that a test may set; reset() gives the defaults back:
 * success for init, login and user info, 4001 (confirmed) for exit, and unpaid (3003) for pay.
 */
public class AllInSDKClient {
    private static final String TAG = "AllInSDKClient";

    public static int initCode;
    public static int loginCode;
    public static int exitCode;
    public static int payCode;
    public static User user;

    private static AllInUserListener loginListener;
    private static String userId = newId();

    static {
        reset();
    }

    public static void reset() {
        initCode = 0;
        loginCode = 0;
        exitCode = 4001;
        payCode = 3003;
        user = new User();
        loginListener = null;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static void init(boolean debug, final AllInInitListener listener, String appName, int[] orientations) {
        Log.i(TAG, "init " + appName);
        final int code = initCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuccess(getChannel());
                } else {
                    listener.onError(code, "init failed");
                }
            }
        });
    }

    public static String getChannel() {
        return DataUtil.getChannel();
    }

    public static String getGameId() {
        return GlobalData.getPropertieByKey("game_id", null);
    }

    public static void closeFloat() {
    }

    public static void setPermissionListener(PermissionRemindManager.PermissionAgreeClickListener listener) {
        PermissionRemindManager.getInstance().setPermissionAgreeClickListener(listener);
    }

    public static void registerFeatures(FeaturesListType type, Map<String, String> params) {
        Log.i(TAG, "registerFeatures " + type + " " + params);
        if (type == FeaturesListType.FEED_BACK) {
            AllInFeedBackClient.setFeedBackEnable(true);
        }
    }

    public static void login(final AllInUserListener listener) {
        loginListener = listener;
        final int code = loginCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.onSuccess(new AccountModel(userId, newId()));
                } else {
                    listener.onError(code, "login failed");
                }
            }
        });
    }

    public static void switchLogin() {
        final AllInUserListener listener = loginListener;
        if (listener == null) {
            return;
        }
        userId = newId();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSwitchAccount(new AccountModel(userId, newId()));
            }
        });
    }

    public static void bind() {
        final AllInUserListener listener = loginListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onBindResult(0, new BindResult());
            }
        });
    }

    public static void logoff(final AllInUserListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public static void getUserInfo(final AllInUserInfoListener listener) {
        final User answer = user;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(answer);
            }
        });
    }

    public static void realNameRegister(final AllInRealNameListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public static boolean exitApp(final AllInExitListener listener) {
        final int code = exitCode;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
        return true;
    }

    public static void pay(PayModel model, final AllInPayListener listener) {
        Log.i(TAG, "pay " + model);
        final int code = payCode;
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    listener.finish(new PayResultModel());
                } else {
                    listener.onError(code, "unpaid");
                }
            }
        });
    }

    public static void reportGameConsumption(int price) {
        Log.i(TAG, "reportGameConsumption " + price);
    }

    public static void reportExtraData(ReportModel model) {
        Log.i(TAG, "reportExtraData " + model);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public static void onConfigurationChanged(Activity activity, Configuration configuration) {
        Log.i(TAG, "onConfigurationChanged " + configuration);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + java.util.Arrays.toString(permissions));
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart " + activity);
    }
}
