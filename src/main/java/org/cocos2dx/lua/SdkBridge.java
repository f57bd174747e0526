/*
 * Two-way bridge between Lua-side requests and the SdkBase held by AppActivity.s_appActiviy.
 * Request methods post a task to the UI thread, which fetches the current SdkBase and calls the
 * matching method. SdkBase then answers through a result method, which posts to the GL thread and
 * hands the ResultCode ordinal and a data string to a native method. Every path dereferences the
 * static activity reference, so it must be set before any method here runs. The class also reads
 * device data: a MAC address chosen by API level, string resources used as build settings, and a
 * JSON device description.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkBridge {
    // called on lua thread
    public static Object sdkCall(String sel, Object arg)
    {
        return null;
    }

    // called on ui thread
    public static void sdkPlayAdResult(final SdkBase.ResultCode code, final String data) {
        // Hops to the GL thread before entering native code, so results arrive on the thread
        // cocos2d-x runs Lua on rather than the UI thread. code and data are final so the Runnable
        // can capture them.
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sends the enum position, not its name, so native code must map integers back in
                // the same order as ResultCode.
                nativeSdkPlayAdResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkBindResult(final SdkBase.ResultCode code, final String data) {
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Like every result method here, the data string goes to native code unchanged,
                // with no parsing or validation on the Java side.
                nativeSdkBindResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkExitResult(final SdkBase.ResultCode code, final String data) {
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkExitResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkGetIsVisitorResult(final SdkBase.ResultCode code, final String data) {
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkGetIsVisitorResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkGetProductResult(final SdkBase.ResultCode code, final String data) {
        // SdkBase.getProductItems calls this with kGetProduct and "{}".
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkGetProductResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkInitResult(final SdkBase.ResultCode code, final String data) {
        // SdkBase.init calls this with kNone and an empty string straight after logging.
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkInitResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkLoginResult(final SdkBase.ResultCode code, final String data) {
        // Login data is the JSON text built by SdkBase.login, carrying sdkuid and token.
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkLoginResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkLogoutResult(final SdkBase.ResultCode code, final String data) {
        // SdkBase.logout calls this with kNone and empty data.
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkLogoutResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkRechargeResult(final SdkBase.ResultCode code, final String data) {
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkRechargeResult(code.ordinal(), data);
            }
        });
    }

    // called on ui thread
    public static void sdkSwitchAccountResult(final SdkBase.ResultCode code, final String data) {
        // SdkBase.switchAccount calls this with kNone and empty data.
        AppActivity.s_appActiviy.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeSdkSwitchAccountResult(code.ordinal(), data);
            }
        });
    }

    // called on lua thread
    public static void sdkInit() {
        // Posting to the UI thread makes SdkBase methods run there whatever thread called in. The
        // SdkBase is looked up when the task runs, not when sdkInit is called, so a SdkBase set in
        // between is still used.
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                // With no SdkBase the request is dropped silently, and no result method is called
                // from here, so the native side gets no reply.
                if(sdk != null) sdk.init();
            }
        });
    }

    // called on lua thread
    public static void sdkLogin() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                // A JSONException from login is only printed. No failure code is sent back, so the
                // native side hears nothing for this request.
                try {
                    if(sdk != null)
                        sdk.login();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    // called on lua thread
    public static void sdkLogout() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.logout();
            }
        });
    }

    // called on lua thread
    public static void playAd(final String info) {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // info is passed unchanged to SdkBase, which does any JSON parsing. A
                // JSONException is printed and produces no result callback.
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                try {
                    if(sdk != null)
                        sdk.playAd(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // called on lua thread
    public static void sdkBind() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same lookup-and-null-check pattern as the other entry points. A reply, if any,
                // comes later through sdkBindResult.
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.bind();
            }
        });
    }

    // called on lua thread
    public static void sdkExit() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.exit();
            }
        });
    }

    // called on lua thread
    public static void sdkGetIsVisitor() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.getIsVisitor();
            }
        });
    }

    // called on lua thread
    public static void sdkGetProductItems() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.getProductItems();
            }
        });
    }

    // called on lua thread
    public static void sdkLoadRoleData(final String info) {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The role data string is forwarded as is. SdkBase.loadRoleData declares no
                // JSONException, so no catch is needed here.
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null)
                    sdk.loadRoleData(info);
            }
        });
    }

    // called on lua thread
    public static void sdkRecharge(final String info) {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A recharge that throws JSONException is only printed. No kRechargeFailed result
                // is sent from here.
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                try {
                    if(sdk != null)
                        sdk.recharge(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // called on lua thread
    public static void sdkReport(final String info) {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Report text goes to SdkBase.reportInfo unchanged, and parse failures are printed
                // and swallowed.
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                try {
                    if(sdk != null)
                        sdk.reportInfo(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // called on lua thread
    public static void sdkSubmitRoleData(final String info) {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if (sdk != null)
                    sdk.submitRoleData(info);
            }
        });
    }

    // called on lua thread
    public static void sdkSwitchAccount() {
        AppActivity.s_appActiviy.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBase sdk = AppActivity.s_appActiviy.getSdk();
                if(sdk != null) sdk.switchAccount();
            }
        });
    }

    /**
     * Chooses the lookup by API level. Below 23 it asks WifiManager, at 23 it reads the sysfs
     * file, and from 24 up it walks network interfaces; on API 26, for example, getMacFromHardware
     * runs. Most failures fall back to 02:00:00:00:00:00, though the helpers can also return an
     * empty string or null.
     */
    public static String getMacAddress() {
        String macAddress= "02:00:00:00:00:00";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getMacDefault(AppActivity.s_appActiviy);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                macAddress = getMacFromFile();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                macAddress = getMacFromHardware();
            }
        }
        return macAddress;
    }

    /**
     * 6.0以前获取mac地址的方式
     */
    private static String getMacDefault(Context context) {
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }

        // The WiFi service is taken from the application context. A null service returns the
        // fallback.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        // Any exception from getConnectionInfo is swallowed and handled like a missing connection,
        // returning the fallback.
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return mac;
        }
        // The value can be null or empty. It is uppercased only when non-empty and otherwise
        // returned as is, so this path can yield null.
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * 6.0-7.0获取mac地址的方式
     */
    private static String getMacFromFile() {
        String WifiAddress = "02:00:00:00:00:00";
        try {
            // Reads the first line of the wlan0 sysfs address file, and try-with-resources closes
            // the reader. An IOException keeps the fallback, while an empty file makes readLine
            // return null, which is then returned.
            try (BufferedReader reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                WifiAddress = reader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return WifiAddress;
    }

    /**
     * 7.0及以上获取mac地址的方式
     */
    private static String getMacFromHardware() {
        try {
            // Only the interface named wlan0, in any letter case, is used. If none exists or
            // enumeration throws, the loop ends and the fallback is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // An interface that exists but has no hardware address gives an empty string,
                    // not the fallback.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes formatted as unsigned. Bytes 0x0A and (byte)0xBC give "0A:BC:",
                        // and the trailing colon is then removed to give "0A:BC".
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取配置的字符串
     */
    public static String getMetaDataString(String key) {
        // Looks up a string resource by name in the app's package. An unknown name gives
        // identifier 0, and getString then throws Resources.NotFoundException, so every getter
        // below needs its resource defined.
        Resources resources = AppActivity.s_appActiviy.getResources();
        return resources.getString(resources.getIdentifier(key, "string", AppActivity.s_appActiviy.getPackageName()));
    }

    public static boolean isHaveSdk() {
        // True only when the haveSdk resource is exactly "1"; values such as "true" or " 1" give
        // false.
        return getMetaDataString("haveSdk").equals("1");
    }

    public static boolean getTest(){
        // Returns true regardless of resources, unlike isTest, which reads the test string.
        return true;
    }

    public static boolean isTest() {
        return getMetaDataString("test").equals("1");
    }

    /**
     * These getters return the resource text unchanged, with no trimming or default value.
     */
    public static String getGameId() {
        return getMetaDataString("gameId");
    }

    public static String getGameName() {
        return getMetaDataString("gameName");
    }

    public static String getPfId() {
        return getMetaDataString("pfId");
    }

    public static String getPfName() {
        return getMetaDataString("pfName");
    }

    public static String getLang() {
        return getMetaDataString("lang");
    }

    public static String getCurrency() {
        return getMetaDataString("currency");
    }

    /**
     * Returns device details as a JSON string with the keys lang, systemver, device, brand and
     * manufacturer, plus imei when READ_PHONE_STATE is granted.
     */
    public static String getDeviceInfo() throws JSONException {
        JSONObject deviceInfo=new JSONObject();
        deviceInfo.put("lang", Locale.getDefault().getLanguage());
        deviceInfo.put("systemver", Build.VERSION.RELEASE);
        deviceInfo.put("device", Build.DEVICE);
        deviceInfo.put("brand", Build.BRAND);
        deviceInfo.put("manufacturer", Build.MANUFACTURER);
        // The imei key is tried only on API 23 and up, where checkSelfPermission exists, and only
        // with the phone-state permission granted. If getDeviceId returns null, JSONObject.put
        // removes the key instead of storing null.
        TelephonyManager tm = (TelephonyManager) AppActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppActivity.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                String imei = tm.getDeviceId();
                deviceInfo.put("imei", imei);
            }
        }
        return deviceInfo.toString();
    }

    /**
     * Implemented in native code; each is called from the GL-thread task of the matching result
     * method above.
     */
    public static native void nativeSdkBindResult(int code, String data);
    public static native void nativeSdkExitResult(int code, String data);
    public static native void nativeSdkGetIsVisitorResult(int code, String data);
    public static native void nativeSdkGetProductResult(int code, String data);
    public static native void nativeSdkInitResult(int code, String data);
    public static native void nativeSdkLoginResult(int code, String data);
    public static native void nativeSdkLogoutResult(int code, String data);
    public static native void nativeSdkPlayAdResult(int code, String data);
    public static native void nativeSdkRechargeResult(int code, String data);
    public static native void nativeSdkSwitchAccountResult(int code, String data);
}
