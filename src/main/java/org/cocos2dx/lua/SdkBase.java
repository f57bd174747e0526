/*
 * Default SDK layer that SdkBridge drives on the UI thread. Each request method either logs, does
 * nothing, or answers at once through a SdkBridge result method, which passes a ResultCode and a
 * data string on to native code. login reports success using the device MAC address as the user
 * id, so a build can sign in without an account service. ResultCode positions are the integers
 * native code receives, so their order has to stay fixed.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBase {
    public static String TAG = "cocos2dx";
    private AppActivity m_appActivity = null;
    private boolean m_isInited = false;
    private String m_sdkUid = "";
    private String m_token = "";

    public SdkBase(AppActivity appActivity) {
        m_appActivity = appActivity;
    }

    public void bind() {
        Log.i(TAG, "-------------bind-------------");
    }

    public void exit() {
        Log.i(TAG, "-------------exit-------------");
    }

    public void getIsVisitor() {

    }

    /**
     * Answers with kGetProduct rather than kNone, plus an empty JSON object, so the receiver sees
     * a product reply that holds no items.
     */
    public void getProductItems() {
        SdkBridge.sdkGetProductResult(ResultCode.kGetProduct, "{}");
    }

    public void init() {
        Log.i(TAG, "sdk init");
        // Reports success right away with empty data; the native side gets it later, once the GL
        // thread runs the task that sdkInitResult posts.
        SdkBridge.sdkInitResult(ResultCode.kNone, "");
    }

    public void loadRoleData(String info) {

    }

    /**
     * Builds {"sdkuid": MAC address, "token": "1"} and reports it as a successful login. Where no
     * address can be read, the fallback 02:00:00:00:00:00 becomes the id.
     */
    public void login() throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("sdkuid",SdkBridge.getMacAddress());
        jsonObject.put("token","1");
        String data = jsonObject.toString();
        Log.i(TAG,data);
        SdkBridge.sdkLoginResult(ResultCode.kNone, data);
    }

    public void logout() {
        SdkBridge.sdkLogoutResult(ResultCode.kNone, "");
    }

    public void noNetWorkEvent() {

    }

    public void onActivityResult(int requestCode, int resultCode,  Intent data) {

    }

    public void onBackPressed() {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }

    public void onDestroy() {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onPause() {

    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    }

    public void onRestart() {

    }

    public void onResume() {

    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onStop() {

    }

    public void playAd(String info) throws JSONException {

    }

    public void recharge(String info) throws JSONException {
        Log.i(TAG,info);
    }

    public void reportInfo(String info) throws JSONException {

    }

    public void submitRoleData(String info) {

    }

    public void switchAccount() {
        SdkBridge.sdkSwitchAccountResult(ResultCode.kNone, "");
    }

    /**
     * SdkBridge sends ordinal() rather than the name, so native code sees kNone as 0 and
     * kGetProduct as 5. Inserting or reordering constants changes the numbers the other side
     * decodes.
     */
    enum ResultCode {
        kNone,
        kInitFailed,
        kLoginFailed,
        kLogoutFailed,
        kRechargeFailed,
        kGetProduct,
        kAdShow,
        kAdSkip,
        kAdFailed,
        kAdClose,
        kNoNetwork
    }
}
