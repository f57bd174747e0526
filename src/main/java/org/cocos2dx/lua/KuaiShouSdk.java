/*
 * Connects the Lua game layer to a mobile game SDK. Each request from Lua, such as init, login,
 * logout, pay, ad play or reporting, becomes an AllInSDKClient or ADApi call. Each SDK callback is
 * turned into a small JSON string and sent back through the matching SdkBridge method with a
 * ResultCode. The constructor starts SDK init and installs the permission and anti-addiction
 * listeners; only a successful init sets isInited, which login checks, and that success also sets
 * up ads and the foreground listener. Shared fields carry state between callbacks: isAnti blocks
 * login success, isPlayingAd holds back game reports, and curVideoId, curClientType, curPlayerLv
 * and curPayModel pass values from one call into later callbacks.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.kwai.allin.ad.ADApi;
import com.kwai.allin.ad.ADHandler;
import com.kwai.allin.ad.OnADSceneListener;
import com.kwai.common.AllInExitListener;
import com.kwai.common.AppForegroundStatusManager;
import com.kwai.common.FeaturesListType;
import com.kwai.common.GlobalData;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.antiaddict.AllInAntiAddictDelegate;
import com.kwai.common.antiaddict.AllInRealNameListener;
import com.kwai.common.internal.config.AllInInitListener;
import com.kwai.common.internal.report.model.Report;
import com.kwai.common.internal.report.model.ReportModel;
import com.kwai.common.pay.AllInPayListener;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.pay.model.PayResultModel;
import com.kwai.common.permission.PermissionLimitManager;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.User;
import com.kwai.common.user.account.AccountModel;
import com.kwai.common.user.account.BindResult;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.AntiAddictClient;
import com.kwai.opensdk.kwaigame.client.AllinActiveMonitorClient;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackClient;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KuaiShouSdk extends SdkBase {
    static String TAG = "cocos2d";
    private AppActivity m_appActivity = null;
    private Context appContext=null;

    /**
     * Set true in onAdLoad just before the loaded ad is shown, and false in onAdClose. reportInfo
     * and the foreground listener both read it.
     */
    public Boolean isPlayingAd = false;
    /**
     * curClientType and curPlayerLv are overwritten by every playAd call. curPlayerLv becomes the
     * Level of every ad report, and the foreground listener reads curClientType.
     */
    private String curClientType = "";
    private String curPlayerLv = "1";

    /**
     * Holds the videoId from the latest onAdShow. onAdReward and onAdCompletion put it in their
     * payloads.
     */
    private String curVideoId = "";
    /**
     * Holds the last order built by recharge, so that a later PaySentEvent in reportInfo can pass
     * the same PayModel on.
     */
    private PayModel curPayModel;

    /**
     * The same position string is registered in initAdParam and passed to showAD in playAd, so the
     * two must match.
     */
    private String adPosition = "RSDJ123";

    /**
     * Kept in a field so that exitImpl can unregister the exact instance that
     * registerGroundChangeListener added.
     */
    private AppForegroundStatusManager.AppForegroundChangeListener groundChangeAct;
    private int curLoginType = 0; //0游客 1快手


    /**
     * Written only by the anti-addiction delegate. It is read in login's onSuccess, where true
     * turns a successful login into errorCode 4.
     */
    private boolean isAnti = false;

    /**
     * Becomes true only in init's onSuccess. Until then, login answers kLoginFailed at once
     * without contacting the SDK.
     */
    private boolean isInited = false;

    /**
     * Holds the return value of AllInSDKClient.exitApp. exitImpl reports the exit to Lua only
     * while this is true.
     */
    private boolean hasShowChannelExitDialog = false; //是否进入了渠道自带的退出 弹窗
    /**
     * The order of these calls matters: init only starts an asynchronous SDK init, so isInited
     * stays false until its onSuccess runs. The permission and anti-addiction listeners are
     * installed right after, before any login.
     */
    public KuaiShouSdk(AppActivity appActivity) {
        super(appActivity);
        m_appActivity = appActivity;
        appContext = appActivity.getApplicationContext();
        init();
        initPermissionListener();
        initAnti();
    }

    //绑定返回
    private void bindCallback(String key, int value)
    {
        // Sends a single key with the value 1 or another int to Lua as a bind result, for example
        // {"feedBackReply":1}. The ResultCode is always kNone. A JSONException is only printed, so
        // an empty object is sent in that case.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkBridge.sdkBindResult(ResultCode.kNone, jsonObject.toString());
    }

    /**
     * Builds the property set for one ad report. Level comes from curPlayerLv, AdStep is the step
     * the caller passes, and Position is the client type. For example, formatAdReport("shop", 20,
     * "gdt", "v9") gives Level, AdProduct 3, AdId "v9", AdType 2, AdSouce 1, AdStep 20 and
     * Position "shop".
     */
    private JSONObject formatAdReport(String clientType, int step,String adProduct,String id)
    {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Level", curPlayerLv);
            // Only three product strings map to AdProduct 1, 2 and 3. Any other string, such as
            // the empty string that playAd and the foreground listener pass, leaves AdProduct out
            // of the report.
            if(adProduct.equals("kwai"))
            {
                properties.put("AdProduct", 1);
            }
            else if(adProduct.equals("bytedance"))
            {
                properties.put("AdProduct", 2);
            }
            else if(adProduct.equals("gdt"))
            {
                properties.put("AdProduct", 3);
            }
            // An empty id leaves AdId out of the report. This is why the step 3, 23, 27, 30, 35
            // and 45 reports carry no AdId.
            if(!id.equals(""))
            {
                properties.put("AdId",id);
            }
            properties.put("AdType", 2);
            properties.put("AdSouce",1);
            properties.put("AdStep",step);
            properties.put("Position",clientType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }

    //绑定
    @Override
    public void bind(){
        AllInSDKClient.bind();
    }

    /**
     * Returns false when appContext was null and had to be filled in again from the activity, and
     * true when it was already set. Either way, appContext is non-null afterwards.
     */
    public boolean checkAppContext(){
        if (appContext == null){
            appContext = m_appActivity.getApplicationContext();
            return false;
        }
        return true;
    }

    //退出游戏
    @Override
    public void exit() {

        Log.e(TAG, "login exit code:");
        // The return value of exitApp is saved before the user answers. exitImpl later reads it to
        // decide whether to tell Lua.
        hasShowChannelExitDialog = AllInSDKClient.exitApp(new AllInExitListener() {
            @Override
            public void onExit(int code) {
                // Only code 4001 continues to exitImpl. Every other code is logged as a cancel and
                // the game keeps running.
                if (code == 4001) {
                    exitImpl();
                } else {
                    Log.e(TAG, "login exit cancel:");
                }

            }
        });
    }

    //切换账号
    public void exitAccount() {
        // Logs off and reports the result through the switch-account channel rather than the
        // logout channel. Only onLogout reaches Lua, with {"sdkExitAccount":1}; the other
        // callbacks are left empty.
        AllInSDKClient.logoff(new AllInUserListener() {
            @Override
            public void onSuccess(AccountModel accountModel) {

            }

            @Override
            public void onSwitchAccount(AccountModel accountModel) {

            }

            @Override
            public void onLogout() {
                Log.e(TAG,"登出");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sdkExitAccount", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkBridge.sdkSwitchAccountResult(ResultCode.kNone,jsonObject.toString());
            }

            @Override
            public void onQueryResult(String s) {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onBindResult(int i, BindResult bindResult) {

            }

            @Override
            public void onUnBindResult(int i, BindResult bindResult) {

            }
        });
    }

    public void exitImpl(){
        // When the SDK did not show its own exit dialog, nothing is sent to Lua and the foreground
        // listener stays registered.
        if(hasShowChannelExitDialog==true){
            Log.e(TAG, "login exit confirm:");
            // The foreground listener is removed before Lua is told, so no ad foreground step can
            // be reported during shutdown.
            AppForegroundStatusManager.getInstance().unregisterForegroundChangeListener(groundChangeAct);
            SdkBridge.sdkExitResult(ResultCode.kNone,"");
        }else{
            Log.e(TAG, "login not show exit dialog:");
        }
    }


    //打开反馈页面
    public void feedBack(){
        // Shows the feedback page only when the SDK reports feedback as enabled. The listener is
        // set after the page opens, and every reply change is sent to Lua as feedBackReply 1,
        // whatever the boolean value is.
        Log.e(TAG,"反馈状态  "+AllInFeedBackClient.isFeedBackEnable());
        if(AllInFeedBackClient.isFeedBackEnable()){
            AllInFeedBackClient.showUserFeedback(m_appActivity);
            AllInFeedBackClient.setAllInFeedBackListener(new AllInFeedBackListener() {
                @Override
                public void onNewReplyChange(boolean b) {
                    bindCallback("feedBackReply",1);
                }
            });
        }
    }

    //获取是否游客
    @Override
    public void getIsVisitor() {
        // Answers Lua with isVisitor 1 for an anonymous user and 0 otherwise.
        AllInSDKClient.getUserInfo(new AllInUserInfoListener() {
            @Override
            public void onResult(User user) {
                JSONObject jsonObject = new JSONObject();
                // A null user still produces a callback, but with an empty JSON object and no
                // isVisitor key.
                if (user != null) {
                    try {
                        if (user.anonymous) {
                            jsonObject.put("isVisitor", 1);
                        } else {
                            jsonObject.put("isVisitor", 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SdkBridge.sdkGetIsVisitorResult(ResultCode.kNone, jsonObject.toString());
            }
        });
    }

    /**
     * Passes the given login JSON to Lua as a success only when the SDK user's status is 0; any
     * other status becomes errorCode 4.
     */
    public void inSureUserInfo(final JSONObject jsonObject) {

        AllInSDKClient.getUserInfo(new AllInUserInfoListener() {
            @Override
            public void onResult(User user) {
                // When the user is null, neither success nor failure is sent to Lua.
                if (user != null) {
                    Log.e(TAG,"getUserInfo"+user.status);
                    if (user.status == 0) {
                        SdkBridge.sdkLoginResult(ResultCode.kNone, jsonObject.toString());
                    } else {
                        loginFailCallback(4);
                    }
                }
            }
        });
    }

    @Override
    public void init() {
        Log.e(TAG,"初始化开始");
        // Initialisation is asynchronous. Exactly one of onSuccess or onError comes back, and Lua
        // hears of it through sdkInitResult.
        AllInSDKClient.init(true, new AllInInitListener() {
            @Override
            public void onSuccess(String channel) {
                Log.e(TAG,"init success   "+channel.toString());
                isInited = true; //初始化完成

                // Ads are set up and the foreground listener is registered only after a successful
                // init. Both need the SDK to be ready, and a failed init registers neither.
                initAdParam(); //广告设置
                AllInSDKClient.closeFloat();  //关闭浮标
                registerGroundChangeListener();
                JSONObject jsonObject = new JSONObject();
                try {
                    // The channel name passed to onSuccess goes to Lua as sdkChannel.
                    jsonObject.put("sdkChannel", channel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkBridge.sdkInitResult(ResultCode.kNone, jsonObject.toString());
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "init onError :" + code + "   msg = " + msg);
                // Error code 1004 is only logged. Every other code reports kInitFailed with an
                // empty payload.
                if (code != 1004) {
                    SdkBridge.sdkInitResult(ResultCode.kInitFailed, "");
                }
            }
        }, "AllInDemo", new int[]{1, 2});


    }

    //广告环境参数设置
    public void initAdParam() {
        // ADApi must be initialised with the activity before the position can be registered.
        // playAd relies on both steps having run.
        ADApi.getApi().init(m_appActivity); //初始化
        ADApi.getApi().registerPosition(adPosition, 3);
    }

    public void initAnti() {
        // The SDK's default anti-addiction UI stays in use. The delegate only mirrors the
        // restriction state into isAnti and handles forced logout.
        AntiAddictClient.enableCustomUI(false);
        AntiAddictClient.setupAntiAddictDelegate(new AllInAntiAddictDelegate() {

            @Override
            public void didAddictInfoUpdate(AddictionInfo addictionInfo) {
                Log.e(TAG,"防沉迷信息  "+(addictionInfo != null ? addictionInfo.getStatus() : null));
                // A null AddictionInfo leaves isAnti unchanged. Any non-zero status sets it to
                // true and status 0 clears it.
                if (addictionInfo != null) {
                    if (addictionInfo.getStatus() != 0) { //非0就是因为防沉迷受限
                        isAnti = true;
                    } else {
                        isAnti = false;
                    }
                }
            }

            @Override
            public void forceLogout() {
                Log.e(TAG,"强制重启");
            // A forced logout takes the same path as a user-chosen account exit, so Lua receives
            // sdkExitAccount 1 on the switch-account channel.
            exitAccount();
            }

            @Override
            public boolean isGaming() {
                // Always reports that no game is in progress.
                return false;
            }
        });
    }

    //接入反馈功能
    public void initFeedBack() {
        // Runs when Lua sends the report key initFeedBack. It registers the feedback feature
        // before showFeedBack can open the page.
        HashMap<String, String> params = new HashMap<>();
        params.put("GAME_USER_ID", null); //游戏的用户ID
        AllInSDKClient.registerFeatures(FeaturesListType.FEED_BACK, params);
    }

    //接入分组隐私弹框功能    同意后的处理
    public void initPermissionListener(){

        // Runs once the user agrees to the grouped privacy prompt.
        AllInSDKClient.setPermissionListener(new PermissionRemindManager.PermissionAgreeClickListener() {
            @Override
            public void onAgree() {
                // 1000*60*60*24*2 = 172,800,000 ms, which is two days. The value fits in an int
                // without overflow.
                PermissionLimitManager.getInstance().setPermissionLimitTime(1000*60*60*24*2);
                Log.e(TAG,"PermissionAgreeListener: agree");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("permissionAgreed", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The agreement reaches Lua on the switch-account channel as
                // {"permissionAgreed":1} with ResultCode.kInitFailed, so the Lua handler must
                // check for this key.
                SdkBridge.sdkSwitchAccountResult(ResultCode.kInitFailed,jsonObject.toString());
            }
        });

    }

    public void initTurboAgent(Context context){
    }


    @Override
    public void login() {
        // A login called before init succeeds fails at once with an empty payload. This keeps the
        // SDK from being called while it is not ready.
        if(isInited==false){
            SdkBridge.sdkLoginResult(ResultCode.kLoginFailed, "");
            return;
        }

        Log.e(TAG,"login start");
        AllInSDKClient.login(new AllInUserListener() {

            @Override
            public void onSuccess(AccountModel account) {
                Log.e(TAG,"login Success");
                JSONObject jsonObject = new JSONObject();
                try {
                    // sdkUserId and sdkToken are always sent. Channel, device ID, package channel
                    // and game user ID are added only when non-null, while appVersion and
                    // sdkLoginMode are always present.
                    jsonObject.put("sdkUserId", account.getSdkUserId());
                    jsonObject.put("sdkToken", account.getSdkToken());
                    if(DataUtil.getChannel()!=null){
                        jsonObject.put("sdkChannel", DataUtil.getChannel()); //渠道名
                    }
                    if(DataUtil.getDeviceId()!=null){
                        jsonObject.put("sdkDeviceId", DataUtil.getDeviceId()); //客户端设备ID
                    }
                    if(GlobalData.getPublishAppMarket()!=null){
                        jsonObject.put("sdkPackageChannel", GlobalData.getPublishAppMarket());
                    }
                    if(AllInSDKClient.getGameId()!=null){
                        jsonObject.put("sdkGameUserId", AllInSDKClient.getGameId());
                    }
                    jsonObject.put("appVersion",DataUtil.getAppVersionName());
                    jsonObject.put("sdkLoginMode",curLoginType);//0游客 1快手
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //进行防沉迷判断
                if(isAnti==true){
                    // Even a successful SDK login is reported to Lua as a failure with
                    // {"errorCode":4} while anti-addiction restricts play.
                    loginFailCallback(4);
                }else{
                    SdkBridge.sdkLoginResult(ResultCode.kNone, jsonObject.toString());
                }
            }
            @Override
            public void onSwitchAccount(AccountModel accountModel) {
                Log.e(TAG,"login onSwitchAccount");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Only the new user ID and token go to Lua here; the extra fields of a normal
                    // login are not included.
                    jsonObject.put("sdkUserId", accountModel.getSdkUserId());
                    jsonObject.put("sdkToken", accountModel.getSdkToken());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkBridge.sdkSwitchAccountResult(ResultCode.kNone, jsonObject.toString());
            }

            @Override
            public void onLogout() {
                Log.e(TAG,"login onLogout");
                SdkBridge.sdkLogoutResult(ResultCode.kNone,"");
            }

            @Override
            public void onQueryResult(String s) {
                Log.e(TAG,"login onQueryResult");
            }

            @Override
            public void onError(int resCode, String msg) {

                Log.e(TAG,"login onError code:"+resCode+"msg:"+msg);
                // For example, resCode -100300101 gives {"errorCode":3}. Code 1004 sends nothing,
                // and any other code sends kLoginFailed with an empty payload.
                if (resCode == -100300100 || resCode == -100300101) {
                    loginFailCallback(3);
                } else if (resCode != 1004) {
                    SdkBridge.sdkLoginResult(ResultCode.kLoginFailed, "");
                }
            }

            @Override
            public void onBindResult(int i, BindResult bindResult) {

            }

            @Override
            public void onUnBindResult(int i, BindResult bindResult) {

            }
        });
    }

    /**
     * Builds {"errorCode":code} and reports it as kLoginFailed. The codes used in this class are
     * 3, for the two listed login errors, and 4, for the anti-addiction or user-status block.
     */
    public void loginFailCallback(int code){
    JSONObject jsonObject = new JSONObject();
    try {
        jsonObject.put("errorCode", code);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    SdkBridge.sdkLoginResult(ResultCode.kLoginFailed, jsonObject.toString());
}
    @Override
    public void logout() {

        // Unlike exitAccount, this reports through sdkLogoutResult. Only onLogout reaches Lua; the
        // other callbacks only log or do nothing.
        AllInSDKClient.logoff(new AllInUserListener() {
            @Override
            public void onSuccess(AccountModel accountModel) {
                Log.e(TAG,"logoff Success");
            }

            @Override
            public void onSwitchAccount(AccountModel accountModel) {
                Log.e(TAG,"logoff onSwitchAccount");
            }

            @Override
            public void onLogout() {
                Log.e(TAG,"logoff onLogout");
                SdkBridge.sdkLogoutResult(ResultCode.kNone,"");
            }

            @Override
            public void onQueryResult(String s) {
                Log.e(TAG,"logoff onQueryResult");

            }

            @Override
            public void onError(int i, String s) {
                // A logoff error is only logged, so Lua gets no logout result in that case.
                Log.e(TAG,"logoff onError");
            }

            @Override
            public void onBindResult(int i, BindResult bindResult) {

            }

            @Override
            public void onUnBindResult(int i, BindResult bindResult) {

            }
        });
    }

    @Override
    public void noNetWorkEvent(){
        // The no-network event reaches Lua on the switch-account channel with
        // ResultCode.kNoNetwork and an empty payload.
        SdkBridge.sdkSwitchAccountResult(ResultCode.kNoNetwork, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each lifecycle hook first runs the base-class handling and then forwards the same
        // arguments to AllInSDKClient with the activity.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult" + requestCode + " resultCode:" + resultCode + "data :" + data);
        AllInSDKClient.onActivityResult(m_appActivity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(){
        // Back presses are handed to Lua as {"onBackPressed":1} on the bind-result channel, and
        // nothing else happens here.
        bindCallback("onBackPressed",1);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        AllInSDKClient.onConfigurationChanged(m_appActivity, configuration);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AllInSDKClient.onNewIntent(m_appActivity, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e(TAG, "kusishou onRequestPermissionsResult  " + requestCode + "permisson: " + permissions.toString() + "grantResults: " + grantResults.toString());
        AllInSDKClient.onRequestPermissionsResult(m_appActivity, requestCode, permissions, grantResults);
    }



    @Override
    public void onRestart(){
        super.onRestart();
        AllInSDKClient.onRestart(m_appActivity);
    }


    @Override
    public void playAd(String param) throws JSONException {
        // param must contain clientType and playerLv as strings. If either is missing, getString
        // throws a JSONException before any field changes or any report is sent.
        Log.e(TAG, "播放广告");
        JSONObject jsonObject = new JSONObject(param);
        final String clientType = jsonObject.getString("clientType");
        final String playerLv = jsonObject.getString("playerLv");

        // Both values are stored before showAD. The foreground listener uses curClientType and
        // every ad report reads curPlayerLv.
        curClientType = clientType;
        curPlayerLv = playerLv;
        //正在播放广告回调
        JSONObject properties = formatAdReport(clientType,3,"","");
        try {
            reportAdInfo("AdPath", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This listener captures the local clientType. Its own reports keep this call's Position
        // even if another playAd changes curClientType.
        ADApi.getApi().showAD(m_appActivity, adPosition, clientType, new OnADSceneListener() {
            @Override
            public void onAdShow(String channel, String videoId) {
                Log.e(TAG, "onAdShow  " + channel + " s1=" + videoId);
                // Saved so that the reward and completion callbacks can report the video that was
                // shown.
                curVideoId = videoId;

                // Step 20 uses the SDK's channel for AdProduct and the videoId as AdId.
                JSONObject properties = formatAdReport(clientType,20,channel,videoId);

                try {
                    reportAdInfo("AdPath", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", channel);
                    jsonObject.put("videoId", videoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Lua gets kAdShow with the channel and videoId, for example
                // {"channel":"gdt","videoId":"v9"}.
                SdkBridge.sdkPlayAdResult(ResultCode.kAdShow, jsonObject.toString());
            }

            @Override
            public void onAdClick(String channel, String videoId) {
                Log.e(TAG, "onAdClick" + channel + " s1=" + videoId);
                // A click is only reported as step 50; no result is sent to Lua.
                JSONObject properties = formatAdReport(clientType,50,channel,videoId);

                try {
                    reportAdInfo("AdPath", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdReward(String channel, String videoId, int code, String s2) {
                Log.e(TAG, "onAdReward  " + channel + " s1=" + videoId + " code=" + code);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", channel);
                    jsonObject.put("videoId", curVideoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A non-zero code only records step 40; Lua gets no result. On code 0 the payload
                // carries curVideoId from the last onAdShow, not videoId.
                if (code != 0) {

                    JSONObject properties = formatAdReport(clientType,40,channel,videoId);
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    SdkBridge.sdkPlayAdResult(ResultCode.kNone, jsonObject.toString());
                }
            }

            @Override
            public void onAdClose(String channel, String videoId) {
                Log.e(TAG, "onAdClose" + channel + " s1=" + videoId);
                // The ad has ended: Lua's own reports are sent again from here on.
                isPlayingAd = false;
                // Step 99 is reported, and then Lua receives kAdClose with an empty payload.
                JSONObject properties = formatAdReport(clientType,99,channel,videoId);
                try {
                    reportAdInfo("AdPath", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkBridge.sdkPlayAdResult(ResultCode.kAdClose, "");
            }

            @Override
            public void onAdCompletion(String channel, int code, String msg) {
                // videoId in the payload comes from curVideoId, because this callback receives
                // none.
                Log.e(TAG, "onAdCompletion  " + channel + "code" + code + " msg=" + msg);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("channel", channel);
                    jsonObject.put("videoId", curVideoId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 0 sends step 30 and kNone, code 104 sends step 45 and kAdSkip, and any
                // other code sends step 35 and kAdFailed. All three carry the same channel/videoId
                // payload.
                if (code == 0) {
                    JSONObject properties = formatAdReport(clientType,30,channel,"");
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkBridge.sdkPlayAdResult(ResultCode.kNone, jsonObject.toString());
                } else if (code == 104) {

                    JSONObject properties = formatAdReport(clientType,45,channel,"");
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkBridge.sdkPlayAdResult(ResultCode.kAdSkip, jsonObject.toString());
                } else {

                    JSONObject properties = formatAdReport(clientType,35,channel,"");
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkBridge.sdkPlayAdResult(ResultCode.kAdFailed, jsonObject.toString());
                }
            }

            @Override
            public void onAdLoad(String channel, String slotId, int code, String s2, ADHandler adHandler) {
                Log.e(TAG, "onAdLoad  " + channel + " slotId=" + slotId + " code =" + code + " s2=" + s2);
                if (code == 0) {
                    //广告加载成功，显示广告
                    JSONObject properties = formatAdReport(clientType,7,channel,slotId);
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // From here until onAdClose, reportInfo holds back Lua's own reports; the ad's
                    // steps 20, 50, 40 and 30/45/35 are still sent through reportAdInfo.
                    isPlayingAd = true;
                    // The ad is shown through the handler from this load callback. The display
                    // callbacks above follow from it.
                    adHandler.show(m_appActivity);
                } else {
                    // On a failed load, step 5 is reported and Lua receives kAdFailed with an
                    // empty payload. isPlayingAd is not changed.
                    JSONObject properties = formatAdReport(clientType,5,channel,slotId);
                    try {
                        reportAdInfo("AdPath", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkBridge.sdkPlayAdResult(ResultCode.kAdFailed, "");
                }

            }
        });

    }

    public void realNameRegister() {
        // Every callback here only logs, so Lua is never told the result of real-name
        // registration.
        AllInSDKClient.realNameRegister(new AllInRealNameListener() {
            @Override
            public void onQueryResult(String msg) {
                Log.e(TAG, "onQueryResult " + "msg: " + msg);
            }

            @Override
            public void onSuccess() {
                Log.e(TAG, "realNameRegister onSuccess: ");
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "realNameRegister onError: " + code + "msg :" + msg);
            }
        });
    }

    @Override
    public void recharge(String param) throws JSONException {
        // param must contain every key read below, and price must be an integer. A missing or
        // mistyped key throws a JSONException before any payment starts.
        Log.e(TAG, "sdk充值 " + param);

        JSONObject jsonObject = new JSONObject(param);
        final String productid = jsonObject.getString("productId");
        String orderId = jsonObject.getString("orderId");
        final String roleId = jsonObject.getString("roleId");

        final int price =  jsonObject.getInt("price");
        String productname = jsonObject.getString("productName");
        String roleName = jsonObject.getString("roleName");
        String serverId = jsonObject.getString("serverId");
        String serverName = jsonObject.getString("serverName");
        String clientIpStr = jsonObject.getString("clientIpStr");
        String orderSign = jsonObject.getString("orderSign");
        String payBackUrl = jsonObject.getString("payBackUrl");

        Log.e(TAG, "productid = " + productid + "orderId = " + orderId + "price = " + price);
        PayModel model = new PayModel();
        // The extension is a one-field JSON string built by concatenation. For example, orderId A1
        // gives {"orderId":"A1"}.
        model.setExtension("{\"orderId\":" + "\"" + orderId + "\"}");
        model.setPrice(price);
        model.setProductId(productid);
        model.setProductName(productname);
        model.setProductDesc(productname);
        model.setRoleId(roleId);
        // Role level "1", VIP "vip1", product count 1, and a description equal to the product name
        // are fixed for every order.
        model.setRoleLevel("1");
        model.setRoleName(roleName);
        model.setServerId(serverId);
        model.setServerName(serverName);
        model.setMerchantName("快手");
        model.setVip("vip1");
        model.setPayNotifyUrl(payBackUrl);
        model.setAppID("YOUR_KUAISHOU_APP_ID");
        model.setCoinName("CNY");
        model.setChannel(AllInSDKClient.getChannel());
        model.setProductNum(1);
        model.setUserIp(clientIpStr);  //充值记录的用户ip
        model.setOrderId(orderId);

        model.setSign(orderSign);
        // The model is stored before pay. A later PaySentEvent reuses it even if this payment
        // fails.
        curPayModel = model;
        Log.e(TAG, "支付参数: " + model.toString());
            AllInSDKClient.pay(model, new AllInPayListener() {
                @Override
                public void finish(PayResultModel payResultModel) {
                    Log.e(TAG, "pay Finish");
                        // Every finish callback reports the order's price as consumption and sends
                        // kNone with an empty payload. The payResultModel is not inspected.
                        AllInSDKClient.reportGameConsumption(price);
                    SdkBridge.sdkRechargeResult(ResultCode.kNone, "");
                }

                @Override
                public void onError(int code, String msg) {  //付款错误
                    Log.e(TAG, "onError: " + code + " msg = " + msg);

                    // A payment error goes to Lua as kRechargeFailed with
                    // {"rechargeErrorCode":code}.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("rechargeErrorCode", code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SdkBridge.sdkRechargeResult(ResultCode.kRechargeFailed, jsonObject.toString());
                }
            });
    }

    public void registerGroundChangeListener() {
        // Registered from init's onSuccess and removed in exitImpl. The listener lives as long as
        // the process or until exit.
        groundChangeAct = new AppForegroundStatusManager.AppForegroundChangeListener() {
            @Override
            public void onForegroundChanged(boolean isForeground, int i1, long l, Activity activity) {
                Log.e(TAG,"isForeground "+isForeground);
                // Steps 27 (back in front) and 23 (sent to back) are reported only while an ad
                // plays.
                if(isPlayingAd==true){
                    if(isForeground==true){
                        // Uses curClientType because the listener is not tied to a single playAd
                        // call. AdProduct and AdId are left out.
                        JSONObject properties = formatAdReport(curClientType,27,"","");
                        try {
                            reportAdInfo("AdPath", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        JSONObject properties = formatAdReport(curClientType,23,"","");
                        try {
                            reportAdInfo("AdPath", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        AppForegroundStatusManager.getInstance().registerForegroundChangeListener(groundChangeAct);
    }

    public void reportAdInfo(String key, JSONObject jsonObject) throws JSONException {
        // Sent even while an ad is playing. PackageChannel goes in first, so a
        // PackageChannel key in jsonObject replaces it. Android's getString turns numbers into
        // text, so AdStep 3 is sent as "3".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("PackageChannel", GlobalData.getPublishAppMarket());
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String k = it.next();
            // Each key of the properties is copied across, so every report field is a string in
            // the map passed to Report.report.
            String v = jsonObject.getString(k);
            map.put(k, v);
        }
        Log.e(TAG,"reportAdInfo  "+key+ "   " +map);
        Report.report(key, map);
    }

    @Override
    public void reportInfo(String param) throws JSONException {
        // param must be an object of the form {"key":"...","value":{...}}. If value is not a JSON
        // object, getJSONObject throws before anything is reported.
        JSONObject jsonObject = new JSONObject(param);
        String key = jsonObject.getString("key");
        JSONObject value = jsonObject.getJSONObject("value");
        HashMap<String, String> map = new HashMap<String, String>();
        // PackageChannel is set before the values are copied, so a PackageChannel in value
        // overrides it.
        map.put("PackageChannel", GlobalData.getPublishAppMarket());
        Iterator<String> it = value.keys();
        while (it.hasNext()) {
            String k = it.next();
            String v = value.getString(k);
            map.put(k, v);
        }



        if(key.equals("AdPath")&&map.get("AdStep")!=null&&map.get("Position")!=null){
            if(!map.get("AdStep").equals("10")){
                if(!map.get("AdStep").equals("60")){
                }
            }
        }

        // The special keys are handled here and never reach Report.report. NextStay and SevenStay
        // are dropped, while the others trigger feedback, account exit, role data or pay tracking.
        if(key.equals("NextStay")||key.equals("SevenStay")){
            //留存事件不在此上报
        } else if (key.equals("showFeedBack")) { //进入反馈页面
            feedBack();
        } else if (key.equals("initFeedBack")) {
            initFeedBack();
        } else if (key.equals("exitAccount")) { //切换账号退出
            exitAccount();
        }else if(key.equals("reportRoleData")){
            // The value object itself is passed on, so it must hold the role fields that
            // reportRoleData reads.
            reportRoleData(value);
        }else if(key.equals("PaySentEvent")){
            // Without a prior recharge in this session, PaySentEvent does nothing.
            if(curPayModel!=null) {
                AllinActiveMonitorClient.onPaySuccess(curPayModel);
            }
        } else if (isPlayingAd == false) {
            Report.report(key, map);
        }

    }

    public void reportRoleData(JSONObject jsonObject) throws JSONException {
        // serverName, serverId, roleName, roleId and roleLevel must all be present. Any missing
        // one throws a JSONException and nothing is reported.
        String serverName = jsonObject.getString("serverName");
        String serverId = jsonObject.getString("serverId");
        String rolename = jsonObject.getString("roleName");
        String roleId = jsonObject.getString("roleId");
        String roleLevel = jsonObject.getString("roleLevel");
        // diamond must also be present and numeric, or a JSONException is thrown before the report
        // is sent.
        jsonObject.getInt("diamond");
        Log.e(TAG,"reportRoleData  "+serverName+serverId+rolename);
        ReportModel model = new ReportModel();
        // Every role report is sent as the LEVEL report type, whatever caused the call.
        model.setReportType(ReportModel.ROLE.STATE.LEVEL);  //ReportModel.ROLE.STATE.LEVEL 场景升级
        model.setServerName(serverName);
        model.setServerId(serverId);
        model.setRoleName(rolename);
        model.setRoleId(roleId);
        model.setRoleLevel(roleLevel);

        AllInSDKClient.reportExtraData(model);

    }

    @Override
    public void switchAccount() {
        // Only starts the SDK's account switch. No result is sent to Lua from here.
        AllInSDKClient.switchLogin();
    }
}
