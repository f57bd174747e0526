/*
 * Tests KuaiShouSdk through SdkBridge as Lua calls it: each call is followed by idle(), and then
 * the native results are read back as "code data" strings. Fields such as AllInSDKClient.loginCode
 * or ADApi.loadCode, set before a call, choose the SDK's answer, and GameRun resets them before
 * each test. Some tests fire events that the SDK raises by itself through its delegates and
 * listeners, to show that those also reach Lua without any Lua call.
 */
package org.cocos2dx.lua;

import com.kwai.allin.ad.ADApi;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.permission.PermissionLimitManager;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.user.User;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.AntiAddictClient;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackClient;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** KuaiShouSdk's jobs, through SdkBridge from a started AppActivity. */
public class KuaiShouSdkTest extends GameRun {
    /**
     * A recharge request holding every key the layer reads; rechargeUnpaidPaidAndMissingKey
     * renames orderSign to show that one missing key sends no result.
     */
    private static final String RECHARGE = "{\"productId\":\"p1\",\"orderId\":\"o1\",\"roleId\":\"r1\",\"price\":600,"
            + "\"productName\":\"gems\",\"roleName\":\"hero\",\"serverId\":\"s1\",\"serverName\":\"one\","
            + "\"clientIpStr\":\"127.0.0.1\",\"orderSign\":\"sig\",\"payBackUrl\":\"http://localhost/pay\"}";

    private static void report(String key, String value) {
        // value is spliced in raw, so it must already be JSON text such as {} or {"day":1}.
        SdkBridge.sdkReport("{\"key\":\"" + key + "\",\"value\":" + value + "}");
        idle();
    }

    @Test
    public void initFailureCodes() {
        // Init code 1004 at start sends no init result, and a later login then answers code 2; a
        // second init with code 7 reports 1.
        AllInSDKClient.initCode = 1004;
        start();
        assertNull(last("nativeSdkInitResult"));
        SdkBridge.sdkLogin();
        idle();
        assertEquals("2 ", last("nativeSdkLoginResult"));
        AllInSDKClient.initCode = 7;
        SdkBridge.sdkInit();
        idle();
        assertEquals("1 ", last("nativeSdkInitResult"));
    }

    @Test
    public void loginSendsTheAccount() throws Exception {
        start();
        SdkBridge.sdkLogin();
        idle();
        String result = last("nativeSdkLoginResult");
        assertTrue(result.startsWith("0 "));
        JSONObject json = new JSONObject(result.substring(2));
        assertFalse(json.getString("sdkUserId").isEmpty());
        assertFalse(json.getString("sdkToken").isEmpty());
        assertEquals("xiaomi", json.getString("sdkChannel"));
        assertEquals("xiaomi", json.getString("sdkPackageChannel"));
        assertEquals("YOUR_KUAISHOU_GAME_ID", json.getString("sdkGameUserId"));
        assertEquals("1.0", json.getString("appVersion"));
        assertEquals(0, json.getInt("sdkLoginMode"));
    }

    @Test
    public void loginErrorsAndAntiAddiction() {
        start();
        // -100300100 and -100300101 both give errorCode 3, 1004 sends nothing, and another code
        // such as 9 gives a bare 2; results are cleared each round, so null means nothing was sent
        // for that code.
        int[] codes = {-100300100, -100300101, 1004, 9};
        String[] expected = {"2 {\"errorCode\":3}", "2 {\"errorCode\":3}", null, "2 "};
        for (int i = 0; i < codes.length; i++) {
            ShadowSdkBridge.results.clear();
            AllInSDKClient.loginCode = codes[i];
            SdkBridge.sdkLogin();
            idle();
            assertEquals(expected[i], last("nativeSdkLoginResult"));
        }
        AllInSDKClient.loginCode = 0;
        // Addiction status 1 blocks login with errorCode 4, and the block is kept until status 0
        // is reported.
        AntiAddictClient.getAntiAddictDelegate().didAddictInfoUpdate(new AddictionInfo(1));
        SdkBridge.sdkLogin();
        idle();
        assertEquals("2 {\"errorCode\":4}", last("nativeSdkLoginResult"));
        AntiAddictClient.getAntiAddictDelegate().didAddictInfoUpdate(new AddictionInfo(0));
        SdkBridge.sdkLogin();
        idle();
        assertTrue(last("nativeSdkLoginResult").startsWith("0 {"));
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        start();
        SdkBridge.sdkLogout();
        idle();
        assertEquals("0 ", last("nativeSdkLogoutResult"));
        SdkBridge.sdkLogin();
        idle();
        // The result text is "0 " followed by JSON, so substring(2) drops the code and its space.
        String first = new JSONObject(last("nativeSdkLoginResult").substring(2)).getString("sdkUserId");
        SdkBridge.sdkSwitchAccount();
        idle();
        JSONObject switched = new JSONObject(last("nativeSdkSwitchAccountResult").substring(2));
        assertNotEquals(first, switched.getString("sdkUserId"));
    }

    @Test
    public void playAdToCloseAndALoadFailure() {
        start();
        SdkBridge.playAd("{\"clientType\":\"shop\",\"playerLv\":\"3\"}");
        idle();
        List<String> played = results("nativeSdkPlayAdResult");
        assertEquals(4, played.size());
        // A full play gives four results: first 6 with a videoId, then 0 with data, and 9 last; a
        // load code of 3 gives a single 8.
        assertEquals("6 {\"channel\":\"kwai\",\"videoId\":\"video", played.get(0).substring(0, 36));
        assertTrue(played.get(1).startsWith("0 {"));
        assertEquals("9 ", played.get(3));
        ADApi.loadCode = 3;
        SdkBridge.playAd("{\"clientType\":\"shop\",\"playerLv\":\"3\"}");
        idle();
        assertEquals("8 ", last("nativeSdkPlayAdResult"));
        // Report steps from both plays in order: 3, 7, 20, 30, 99 for the full play, then 3, 5 for
        // the failed load.
        assertEquals(Arrays.asList(3, 7, 20, 30, 99, 3, 5), ReportTest.adSteps());
    }

    @Test
    public void exitConfirmedAndCancelled() {
        start();
        // Exit code 4002 sends nothing to Lua, while 4001 reports 0.
        AllInSDKClient.exitCode = 4002;
        SdkBridge.sdkExit();
        idle();
        assertNull(last("nativeSdkExitResult"));
        AllInSDKClient.exitCode = 4001;
        SdkBridge.sdkExit();
        idle();
        assertEquals("0 ", last("nativeSdkExitResult"));
    }

    @Test
    public void visitorAndInSureUserInfo() throws Exception {
        start();
        SdkBridge.sdkGetIsVisitor();
        idle();
        // The visitor answer follows the current user: anonymous false gives 0, true gives 1, and
        // no user gives an empty object.
        AllInSDKClient.user.anonymous = true;
        SdkBridge.sdkGetIsVisitor();
        idle();
        AllInSDKClient.user = null;
        SdkBridge.sdkGetIsVisitor();
        idle();
        assertEquals(Arrays.asList("0 {\"isVisitor\":0}", "0 {\"isVisitor\":1}", "0 {}"), results("nativeSdkGetIsVisitorResult"));
        JSONObject account = new JSONObject("{\"sdkUserId\":\"u\"}");
        // With no user, inSureUserInfo sends nothing. A user with status 1 gets errorCode 4, and
        // status 0 passes the given account JSON through unchanged.
        sdk().inSureUserInfo(account);
        idle();
        assertNull(last("nativeSdkLoginResult"));
        AllInSDKClient.user = new User();
        AllInSDKClient.user.status = 1;
        sdk().inSureUserInfo(account);
        idle();
        AllInSDKClient.user.status = 0;
        sdk().inSureUserInfo(account);
        idle();
        assertEquals(Arrays.asList("2 {\"errorCode\":4}", "0 {\"sdkUserId\":\"u\"}"), results("nativeSdkLoginResult"));
        sdk().realNameRegister();
        idle();
        assertTrue(logs("cocos2d").contains("realNameRegister onSuccess: "));
        assertTrue(sdk().checkAppContext());
    }

    @Test
    public void rechargeUnpaidPaidAndMissingKey() {
        start();
        SdkBridge.sdkRecharge(RECHARGE);
        idle();
        // The default pay code fails with rechargeErrorCode 3003; pay code 0 succeeds and also
        // reports a consumption of 600.
        assertEquals("4 {\"rechargeErrorCode\":3003}", last("nativeSdkRechargeResult"));
        AllInSDKClient.payCode = 0;
        SdkBridge.sdkRecharge(RECHARGE);
        idle();
        assertEquals("0 ", last("nativeSdkRechargeResult"));
        assertTrue(logs("AllInSDKClient").contains("reportGameConsumption 600"));
        SdkBridge.sdkRecharge(RECHARGE.replace("\"orderSign\"", "\"sign\""));
        idle();
        // Still two results after the third call, because a request without orderSign sends none.
        assertEquals(2, results("nativeSdkRechargeResult").size());
    }

    @Test
    public void reportKeys() {
        start();
        // showFeedBack does nothing before initFeedBack; after it, one AllInFeedBackClient log is
        // written.
        report("showFeedBack", "{}");
        assertTrue(logs("AllInFeedBackClient").isEmpty());
        report("initFeedBack", "{}");
        report("showFeedBack", "{}");
        assertEquals(1, logs("AllInFeedBackClient").size());
        AllInFeedBackClient.getAllInFeedBackListener().onNewReplyChange(true);
        idle();
        assertEquals("0 {\"feedBackReply\":1}", last("nativeSdkBindResult"));
        report("exitAccount", "{}");
        assertEquals("0 {\"sdkExitAccount\":1}", last("nativeSdkSwitchAccountResult"));
        report("reportRoleData", "{\"serverName\":\"one\",\"serverId\":\"s1\",\"roleName\":\"hero\",\"roleId\":\"r1\",\"roleLevel\":\"9\",\"diamond\":5}");
        assertTrue(logs("AllInSDKClient").get(logs("AllInSDKClient").size() - 1).contains("roleLevel=9"));
        // PaySentEvent logs only after a recharge has stored an order, and its log then carries
        // that order's orderId o1.
        report("PaySentEvent", "{}");
        assertTrue(logs("AllinActiveMonitorClient").isEmpty());
        SdkBridge.sdkRecharge(RECHARGE);
        report("PaySentEvent", "{}");
        assertTrue(logs("AllinActiveMonitorClient").get(0).contains("orderId=o1"));
        // NextStay and SevenStay write no Report log, while Level is logged with PackageChannel
        // added.
        report("NextStay", "{\"day\":1}");
        report("SevenStay", "{\"day\":7}");
        assertTrue(logs("Report").isEmpty());
        report("Level", "{\"lv\":3}");
        assertEquals(Arrays.asList("Level {PackageChannel=xiaomi, lv=3}"), logs("Report"));
    }

    @Test
    public void sdkRaisedPrivacyAgreementAndForcedLogout() {
        start();
        PermissionRemindManager.getInstance().agree();
        idle();
        assertEquals("1 {\"permissionAgreed\":1}", last("nativeSdkSwitchAccountResult"));
        // Agreement both reaches Lua with code 1 and sets PermissionLimitManager's limit time.
        assertEquals(172800000L, PermissionLimitManager.getInstance().getPermissionLimitTime());
        ShadowSdkBridge.results.clear();
        // A forced logout from the anti-addiction delegate reaches Lua in the same form as the
        // exitAccount report key.
        AntiAddictClient.getAntiAddictDelegate().forceLogout();
        idle();
        assertEquals("0 {\"sdkExitAccount\":1}", last("nativeSdkSwitchAccountResult"));
    }
}
