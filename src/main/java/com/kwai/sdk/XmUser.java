/*
 * Provides login, logoff and real-name verification on top of the Xiaomi SDK. login and
 * realNameRegister both use the most recent activity, fall back to the main activity when it is
 * missing or finishing, and fail early if neither exists. Login results go through XmSDK, which
 * stores the session and forwards them to AllInServer. Logoff and real-name results go straight to
 * AllInServer.
 */
package com.kwai.sdk;

import android.app.Activity;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInServer;
import com.kwai.common.GlobalData;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.IUserImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XmUser extends IUserImpl {

    static {
        // Fills the inherited methods array with the names of the three operations this class
        // overrides.
        methods = new String[]{"login","logoff","realNameRegister"};
    }

    @Override
    public void login() {
        Flog.d("XIAOMI", "call channel login");
        Activity currentActivity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (currentActivity == null || currentActivity.isFinishing()){
            currentActivity = GlobalData.getMainActivity();
        }

        if (currentActivity == null){
            // loginFail passes code 2002 through unchanged, so the server receives 2002 with this
            // message.
            XmSDK.getInstance().loginFail(2002,"Last Activity is null");
            return;
        }


        MiCommplatform.getInstance().miLogin(currentActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo miAccountInfo) {
                // i为返回码，0表示成功
                // miAccountInfo表示用户的信息：UID和sessionID
                switch (i) {
                    // Success hands uid, session and nickname to XmSDK for server verification.
                    // Any non-zero code goes through loginFail's mapping; for example, -12 becomes
                    // 2007 login cancel.
                    case 0:
                        String uid = miAccountInfo.getUid();// 获取用户的登录后的 UID（即用户唯一标识）
                        String session = miAccountInfo.getSessionId();//获取用户的登录的 Session
                        String nickName = miAccountInfo.getNikename();//获取用户登录的用户名
                        XmSDK.getInstance().checkUserInfo(uid,session,nickName);
                        break;
                    default://登录失败
                        XmSDK.getInstance().loginFail(i,"");
                        break;
                }
            }
        });
    }


    @Override
    public void logoff() {
        Flog.d("XAIOMI", "call channel logoff");
        // Only notifies the server; the channel SDK is not called and the stored session is left
        // as it is.
        AllInServer.getInstance().onLoginOut();
    }

    @Override
    public void realNameRegister(){
        Flog.d("XIAOMI", "call channel realName");
        Activity currentActivity = ActivityLifeCycleManager.getInstance().getLastActivity();
        if (currentActivity == null || currentActivity.isFinishing()){
            currentActivity = GlobalData.getMainActivity();
        }

        if (currentActivity == null){
            // A missing activity is reported as a failed real-name result.
            AllInServer.getInstance().onRealNameResult(5001, "Last Activity is null");
            return;
        }
        MiCommplatform.getInstance().realNameVerify(currentActivity, new OnRealNameVerifyProcessListener() {

            @Override
            public void onSuccess() {
                Flog.d(XmSDK.getInstance().getChannel(), "real success");
                AllInServer.getInstance().onRealNameResult(0, "success");
            }

            @Override
            public void onFailure() {
                Flog.d(XmSDK.getInstance().getChannel(),  "fail realName");
                // Failure reuses 5001, the same code sent when no activity is available.
                AllInServer.getInstance().onRealNameResult(5001, "fail");
            }

            @Override
            public void closeProgress() {
                // Only logs; no result is reported for this callback.
                Flog.d(XmSDK.getInstance().getChannel(),"close realName");
            }
        });
    }
}
