/*
 * Tests AppActivity's start-up, the passing of Android callbacks to the SDK layer, and SdkBridge's
 * config getters, each on a fresh app from GameRun.start(). Results are read with last(), which
 * sees only what reached the native result methods after idle() has run the main looper. One test
 * swaps in the nested shadow so that the haveSdk key reads "0". Every other key still goes to the
 * real getMetaDataString through a reflector, so the same resources serve both layer types.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The start, the Android side's hooks and the config strings. */
public class AppActivityTest extends GameRun {

    @Test
    public void startMakesTheSdkLayerAndALuaCallReachesTheNativeSide() {
        AppActivity activity = start();
        assertTrue(activity.getSdk() instanceof KuaiShouSdk);
        // setup() plus idle() is enough for the init result: start-up alone sends code 0 with the
        // channel.
        assertEquals("0 {\"sdkChannel\":\"xiaomi\"}", last("nativeSdkInitResult"));
        SdkBridge.sdkGetProductItems();
        idle();
        assertEquals("5 {}", last("nativeSdkGetProductResult"));
        // A normal start sends no switch-account result, so the "10 " in
        // noNetworkAtStartReachesLua can only come from the offline check.
        assertNull(last("nativeSdkSwitchAccountResult"));
    }

    /** The game built without the SDK: the haveSdk string reads "0", the rest as the resources give. */
    @Implements(SdkBridge.class)
    public static class ShadowSdkBridgeWithoutSdk extends ShadowSdkBridge {
        @Implementation
        public static String getMetaDataString(String key) {
            // Only haveSdk is overridden; the reflector call runs the real getMetaDataString, so
            // the shadow does not call itself.
            return key.equals("haveSdk") ? "0" : reflector(SdkBridgeReflector.class).getMetaDataString(key);
        }
    }

    @ForType(SdkBridge.class)
    interface SdkBridgeReflector {
        @Static
        @Direct
        String getMetaDataString(String key);
    }

    @Test
    @Config(shadows = ShadowSdkBridgeWithoutSdk.class)
    public void withoutTheSdkTheDefaultLayerAnswersLua() {
        AppActivity activity = start();
        assertFalse(SdkBridge.isHaveSdk());
        assertEquals(SdkBase.class, activity.getSdk().getClass());
        SdkBridge.sdkInit();
        SdkBridge.sdkLogin();
        SdkBridge.sdkLogout();
        SdkBridge.sdkSwitchAccount();
        idle();
        assertEquals("0 ", last("nativeSdkInitResult"));
        // The default layer logs in with getMacAddress() as sdkuid and a fixed token of "1".
        assertEquals("0 {\"sdkuid\":\"" + SdkBridge.getMacAddress() + "\",\"token\":\"1\"}", last("nativeSdkLoginResult"));
        assertEquals("0 ", last("nativeSdkLogoutResult"));
        assertEquals("0 ", last("nativeSdkSwitchAccountResult"));
    }

    @Test
    public void noNetworkAtStartReachesLua() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before start() because AppActivity checks the network only in onCreate.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals("10 ", last("nativeSdkSwitchAccountResult"));
    }

    @Test
    public void backKeyReachesLuaAsABindResult() {
        AppActivity activity = start();
        activity.onBackPressed();
        idle();
        assertEquals("0 {\"onBackPressed\":1}", last("nativeSdkBindResult"));
        // The back key becomes a bind result for Lua, and the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleHooksReachTheSdk() {
        AppActivity activity = start();
        activity.onActivityResult(1, 0, null);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        activity.onRequestPermissionsResult(7, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        controller.pause().stop().restart().resume();
        // Each hook must appear as an AllInSDKClient log line starting with its name; the order of
        // the lines is not checked.
        List<String> logs = logs("AllInSDKClient");
        String[] hooks = {"onActivityResult", "onConfigurationChanged", "onNewIntent", "onRequestPermissionsResult 7", "onRestart"};
        for (String hook : hooks) {
            boolean seen = false;
            for (String log : logs) {
                seen |= log.startsWith(hook);
            }
            assertTrue(hook, seen);
        }
    }

    @Test
    public void configStringsComeFromTheResources() {
        start();
        assertTrue(SdkBridge.isHaveSdk());
        assertFalse(SdkBridge.isTest());
        assertTrue(SdkBridge.getTest());
        assertEquals("1001", SdkBridge.getGameId());
        assertEquals("Game", SdkBridge.getGameName());
        assertEquals("1", SdkBridge.getPfId());
        assertEquals("kuaishou", SdkBridge.getPfName());
        assertEquals("zh", SdkBridge.getLang());
        assertEquals("CNY", SdkBridge.getCurrency());
        // The pattern accepts either an empty string or six upper-case hex pairs joined by colons.
        assertTrue(SdkBridge.getMacAddress().matches("(([0-9A-F]{2}:){5}[0-9A-F]{2})?"));
        try {
            // An unknown key throws Resources.NotFoundException instead of returning null, so
            // callers may ask only for keys that the resources define.
            SdkBridge.getMetaDataString("noSuchKey");
            fail();
        } catch (Resources.NotFoundException expected) {
        }
    }
}
