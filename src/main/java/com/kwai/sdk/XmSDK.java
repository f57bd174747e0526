/*
 * Bridges the all-in layer and the Xiaomi SDK through one eagerly created instance returned by
 * getInstance. initSDK starts the channel SDK in the main process, and its completion callback
 * calls onInit. onInit decides when to tell the channel that the user agreed to the privacy terms,
 * retrying on the main thread while a privacy dialog may still be pending. The other classes in
 * this package call loginFail, onPayFail, checkUserInfo and checkPayInfo to turn channel results
 * into AllInServer calls. checkUserInfo also stores the session that isLogin and onExit read.
 */
package com.kwai.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInExitListener;
import com.kwai.common.AllInServer;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.pay.model.PayResultModel;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.plugins.interfaces.ISdk;
import com.kwai.common.utils.AllInSdkUtil;
import com.kwai.common.utils.DataUtil;
import com.kwai.common.utils.ReflectUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XmSDK implements ISdk {
    private static final String TAG = "XmSDK";
    private static final String APP_ID = "app_id_xm";
    private static final String APP_KEY = "app_key_xm";
    private static final String CHANNEL = "xiaomi";
    private static final XmSDK sdk = new XmSDK();
    /**
     * Set the first time onInit takes its second branch, so that branch calls onUserAgreed only
     * once per instance.
     */
    private boolean mCallOnCreate;
    private static boolean mIsInit;
    /**
     * Static and written only by checkUserInfo; isLogin and onExit treat a non-empty value as
     * logged in.
     */
    private static String mSession;

    /**
     * Bound to the main looper, so tryInit reruns onInit on the UI thread after the delay.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable tryInit = new Runnable() {
        @Override
        public void run() {
            onInit();
        }
    };

    public static XmSDK getInstance() {
        return sdk;
    }
    @Override
    public String getVersion() {
        return MiCommplatform.getSdkVersion();
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public void initSDK(Application application) {
        // Other processes of the app skip channel initialization entirely, so onInit is not
        // triggered from them.
        if (!AllInSdkUtil.isMainProcess(GlobalData.getContext())) {
            return;
        }
        MiAppInfo appInfo = new MiAppInfo();
        // Missing properties fall back to empty strings for the id and key.
        appInfo.setAppId(GlobalData.getPropertieByKey(APP_ID, ""));
        appInfo.setAppKey(GlobalData.getPropertieByKey(APP_KEY, ""));

        try {
            MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> text, int code) {
                    // Marks init as done whatever the returned code, then runs the privacy and
                    // agreement step.
                    mIsInit = true;
                    Flog.e("xiaomi_" , "text:" + text + "." + code);
                    onInit();
                }
                @Override
                public void onMiSplashEnd() {
                    Log.e("xiaomi_", "onMiSplashEnd");
                }
            });
        } catch (Exception e) {
            new Throwable("xiaomi_", e).printStackTrace();
            Flog.e(TAG, "" + e.getMessage());
        }
    }

    public boolean getPrivacyAgreeState() {
        // The state is fetched by reflection and converted through its string form. Only a result
        // whose text is true, ignoring case, counts as agreed; null or any other value reads as
        // not agreed.
        Object castValue = ReflectUtil.callMethod(PermissionRemindManager.getInstance(), "getPrivacyAgreeState");
        return Boolean.parseBoolean(String.valueOf(castValue));
    }
 private String getGlobalConfig() {
        try {
            return DataUtil.getGlobalConfig();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean needHostingAddictionByAllIn() {
        return true;
    }

    /**
     * 初始化回调
     */
    @Override
    public void onInit() {
        Flog.d("xiaomi", "call onInit");
        // Without a main activity there is nothing to pass to onUserAgreed, so the call does
        // nothing and schedules no retry.
        if (GlobalData.getMainActivity() == null) {
            return;
        }
        // Serializes concurrent onInit calls on the class lock.
        synchronized (XmSDK.class) {
            String res = DataUtil.getGlobalConfig();
            // This branch is taken when a global config exists and privacy has not been agreed;
            // otherwise control falls to the one-time onUserAgreed call below.
            if (!TextUtils.isEmpty(res) && !getPrivacyAgreeState()) {
                Flog.d("xiaomi", "don't agreed ");
                //获取全局配置参数，判断是否支持
                String globalData = getGlobalConfig();
                if (!TextUtils.isEmpty(globalData)) {
                    //读取是否需要隐私弹窗
                    res = DataUtil.getGlobalConfig();
                    boolean needShowDialog = false;
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // A malformed config leaves needShowDialog false, so it is handled like
                        // privacy_remind being off.
                        needShowDialog = jsonObject.optBoolean("privacy_remind", false);
                        Flog.d("xiaomi", String.format("need show dialog %s", needShowDialog));
                    } catch (JSONException e) {
                    }
                    if (!needShowDialog) {
                        //不需要弹窗，直接回调onUserAgreed
                        MiCommplatform.getInstance().onUserAgreed(GlobalData.getMainActivity());
                        return;
                    }
                    //需要弹窗，稍后重试
                    mHandler.postDelayed(tryInit, 500);
                }

                return;
            } else {
                if (!mCallOnCreate) {
                    mCallOnCreate = true;
                    Flog.d("xiaomi", "call onUserAgreed");
                    MiCommplatform.getInstance().onUserAgreed(GlobalData.getMainActivity());
                    return;
                }
            }
        }
    }
   


    @Override
    public boolean onExit(final AllInExitListener exitListener) {
        // Exit is handed to the channel only when a session exists; otherwise false is returned
        // and exitListener is never called.
        if (!TextUtils.isEmpty(mSession)) {
            final Activity currentActivity = ActivityLifeCycleManager.getInstance().getLastActivity();
            MiCommplatform.getInstance().miAppExit(currentActivity, new OnExitListner() {
                @Override
                public void onExit(int code) {
                    Flog.v(TAG, "exit:" + code);
                    // Channel code 10001 becomes 4001, and any other code becomes 4002.
                    int exitValue = code == 10001 ? 4001 : 4002;
                    exitListener.onExit(exitValue);
                }
            });
            return true;
        }
        return false;
    }

 
    /**
     * Maps login codes: -18006 to 1007, -102 to 2002, -12 to 2007 cancel; 2002 passes through with
     * its message, anything else becomes 2002 with a message that names the channel's code.
     */
    public  void loginFail(int errCode,String errMsg){
        int localErrCode;
        String localErrMsg;
        Flog.v(TAG," login fail "+errCode+"，"+errMsg);
        switch (errCode){
            case -18006:
                localErrCode =1007;
                localErrMsg = "login action executed";
                break;
            case   -102:
                localErrCode =2002;
                localErrMsg = "login fail";
                break;
            case -12:
                localErrCode =2007;
                localErrMsg = "login cancel";
                break;
            default:
                if(errCode == 2002){
                    localErrCode =errCode;
                    localErrMsg =errMsg;

                }else{
                    localErrCode =2002;
                    localErrMsg = "Channel sdk error code:" + errCode;
                }

        }
        AllInServer.getInstance().onLoginFail(localErrCode, localErrMsg);

    }


    /**
     * Maps channel pay codes to all-in codes: -18006 to 1007, -18005 to 3017, -102 to 3016, and
     * -18004, -18003 and -12 to 3003; anything else becomes 3002 pay fail. For example, the price
     * check in XmPay passes -18003, which reaches AllInServer as 3003 with the message pay
     * cancel(3003).
     */
    public  void onPayFail(int errCode){
        int localErrCode;
        String localErrMsg;
        switch (errCode){
            case -18006:
                localErrCode =1007;
                localErrMsg = "pay call repeated";
                break;
            case -18005:
                localErrCode =3017;
                localErrMsg = "repeat purchase";
                break;
            case -102:
                localErrCode =3016;
                localErrMsg = "please log in first";
                break;
            case  -18004:
            case -18003:
            case -12:
                localErrCode =3003;
                localErrMsg = "pay cancel("+localErrCode+")";
                break;
            default:
                    localErrCode =3002;
                    localErrMsg =  "pay fail";
        }

        AllInServer.getInstance().onPayFail(localErrCode, localErrMsg);

    }



    public  void checkPayInfo(PayModel payModel){
        Flog.v(TAG, "pay:success " + payModel);
        // The result model is sent empty and the verification payload is always
        // {"result":"success"}; the PayModel is only logged.
        PayResultModel payResultModel = new PayResultModel();

        JSONObject object = new JSONObject();
        try{
            object.put("result", "success");
        }catch (Exception e){
            Flog.e(TAG,e.getMessage());
        }

        AllInServer.getInstance().checkPayInfo(CHANNEL, object.toString(), payResultModel);

    }


    public  void checkUserInfo(String uid,String session,String nickName){
        // The session is stored before the server check runs, so isLogin turns true as soon as the
        // channel login reports success.
        mSession = session;
        JSONObject paramObj  = new JSONObject();
        try{
            paramObj.put("uid", uid);
            paramObj.put("session", session);
            paramObj.put("nickName", nickName);
        }catch (Exception e){
            Flog.e(TAG,e.getMessage());
        }

        AllInServer.getInstance().checkUserInfo(CHANNEL, paramObj.toString(), false);

    }

    public boolean isLogin(){
        return !TextUtils.isEmpty(mSession);
    }

}
