/*
 * Hosts the game as a Cocos2dxActivity and builds one SDK layer in onCreate. Every Android
 * callback is then forwarded to that layer after the superclass has handled it. Only onBackPressed
 * skips the superclass, so the layer alone decides what back does. Every hook dereferences m_sdk,
 * so none may run before onCreate has built the layer.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The program's start. Creates the SDK layer (KuaiShouSdk when the haveSdk string is "1", the
 * default SdkBase otherwise) and hands every lifecycle hook on to it.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static handle to the newest created activity, which GameRun.sdk() reads to reach the layer;
     * it is never reset, so after onDestroy it still refers to the destroyed instance.
     */
    public static AppActivity s_appActiviy = null;
    private SdkBase m_sdk = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the SDK layer is made: its results reach Lua through s_appActiviy.
        s_appActiviy = this;
        if (SdkBridge.isHaveSdk()) {
            m_sdk = new KuaiShouSdk(this);
        } else {
            m_sdk = new SdkBase(this);
        }
        // The network is checked only here, once at creation, so a later loss of network raises no
        // event; in the tests an absent active network makes the layer send "10 " to
        // nativeSdkSwitchAccountResult.
        if (!isNetworkConnected()) {
            m_sdk.noNetWorkEvent();
        }
    }

    public SdkBase getSdk() {
        return m_sdk;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline, so the
        // no-network event fires in either case.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK layer decides; the activity is not finished here.
        m_sdk.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        m_sdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        m_sdk.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        m_sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        m_sdk.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        m_sdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_sdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        m_sdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_sdk.onDestroy();
    }
}
