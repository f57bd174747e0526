/*
 * Tests the channel plug-in classes XmSDK, XmUser and XmPay by calling them directly, as the AllIn
 * SDK would, and checking what they pass on to MiCommplatform and AllInServer. AllInServer.reports
 * collects one line per report in order, and lastReport() reads the newest one. MiCommplatform's
 * static codes select each answer, and GameRun resets them before every test. logOut() also clears
 * XmSDK's static session and its once-only init flag through reflection, so login state and the
 * onUserAgreed count do not carry over between tests.
 */
package com.kwai.sdk;

import android.os.Bundle;
import android.os.Looper;

import com.kwai.common.AllInExitListener;
import com.kwai.common.AllInServer;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.DataUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lua.GameRun;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Xiaomi channel plug-in, called the way the AllIn SDK calls it, with the app started. */
public class XmPluginTest extends GameRun {

    @Before
    public void logOut() throws Exception {
        // mSession is static, so it is set on null, while mCallOnCreate belongs to the singleton;
        // both are reset so that pay and exit start from the logged-out state and init can call
        // onUserAgreed again.
        Field session = XmSDK.class.getDeclaredField("mSession");
        session.setAccessible(true);
        session.set(null, null);
        Field called = XmSDK.class.getDeclaredField("mCallOnCreate");
        called.setAccessible(true);
        called.set(XmSDK.getInstance(), false);
    }

    private static List<String> reports() {
        return AllInServer.getInstance().reports;
    }

    private static String lastReport() {
        return reports().isEmpty() ? null : reports().get(reports().size() - 1);
    }

    /**
     * Counts the MiCommplatform log lines that begin with onUserAgreed, which is how the tests see
     * whether the platform was told of the user's agreement.
     */
    private static int userAgreedCalls() {
        int count = 0;
        for (String log : logs("MiCommplatform")) {
            count += log.startsWith("onUserAgreed") ? 1 : 0;
        }
        return count;
    }

    private static void login() {
        new XmUser().login();
        idle();
    }

    private static PayModel order(int price) {
        PayModel model = new PayModel();
        model.setPrice(price);
        model.setProductId("p1");
        model.setRoleId("r1");
        model.setRoleName("hero");
        model.setRoleLevel("9");
        model.setServerName("one");
        model.setVip("vip1");
        // data holds JSON whose biz_content is itself JSON text, hence the double escaping; the
        // plug-in takes cpOrderNumber and extInfo from it, as buyInfoFromTheOrder checks.
        model.setData("{\"biz_content\":\"{\\\"cpOrderNumber\\\":\\\"cp7\\\",\\\"extInfo\\\":\\\"x\\\"}\"}");
        return model;
    }

    @Test
    public void initReachesOnUserAgreedOnce() {
        start();
        XmSDK.getInstance().initSDK(RuntimeEnvironment.getApplication());
        idle();
        // initSDK followed by onInit still gives one onUserAgreed call, because the mCallOnCreate
        // flag set by the first call stops the second one.
        XmSDK.getInstance().onInit();
        assertEquals(1, userAgreedCalls());
    }

    @Test
    public void privacyGate() {
        start();
        // With privacy_remind false, onInit calls onUserAgreed at once. With it true, the call
        // waits for PermissionRemindManager.agree(), and 1.5 s of idle without agreement adds
        // nothing. After agreement the call arrives within 0.5 s, and a further 1.5 s shows that
        // it is not repeated.
        DataUtil.setGlobalConfig("{\"privacy_remind\":false}");
        XmSDK.getInstance().onInit();
        assertEquals(1, userAgreedCalls());
        DataUtil.setGlobalConfig("{\"privacy_remind\":true}");
        XmSDK.getInstance().onInit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, userAgreedCalls());
        PermissionRemindManager.getInstance().agree();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, userAgreedCalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(2, userAgreedCalls());
    }

    @Test
    public void loginSuccessAndCodeMapping() throws Exception {
        start();
        login();
        String report = lastReport();
        assertTrue(report.startsWith("checkUserInfo xiaomi {"));
        // The report reads "checkUserInfo xiaomi JSON false"; cutting off the prefix and the
        // trailing " false" leaves the user JSON.
        JSONObject user = new JSONObject(report.substring("checkUserInfo xiaomi ".length(), report.length() - " false".length()));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("session").isEmpty());
        assertFalse(user.getString("nickName").isEmpty());
        assertTrue(XmSDK.getInstance().isLogin());
        // Each MiCommplatform login code maps to a fixed onLoginFail text: for example, -102 gives
        // "2002 login fail", 2002 gives 2002 with an empty message, and an unlisted 5 gives "2002
        // Channel sdk error code:5".
        int[] codes = {-18006, -102, -12, 2002, 5};
        String[] mapped = {"1007 login action executed", "2002 login fail", "2007 login cancel", "2002 ", "2002 Channel sdk error code:5"};
        for (int i = 0; i < codes.length; i++) {
            MiCommplatform.loginCode = codes[i];
            login();
            assertEquals("onLoginFail " + mapped[i], lastReport());
        }
    }

    @Test
    public void noActivity() {
        // Without start() there is no last activity, so login and real-name both fail at once with
        // that message and need no idle().
        login();
        assertEquals("onLoginFail 2002 Last Activity is null", lastReport());
        new XmUser().realNameRegister();
        assertEquals("onRealNameResult 5001 Last Activity is null", lastReport());
    }

    @Test
    public void logoffAndRealName() {
        start();
        new XmUser().logoff();
        assertEquals("onLoginOut", lastReport());
        new XmUser().realNameRegister();
        idle();
        assertEquals("onRealNameResult 0 success", lastReport());
        // A real-name code of 1 from MiCommplatform turns the report into 5001 fail, while the
        // default reports 0 success.
        MiCommplatform.realNameCode = 1;
        new XmUser().realNameRegister();
        idle();
        assertEquals("onRealNameResult 5001 fail", lastReport());
    }

    @Test
    public void payChecksAndCodes() {
        start();
        // Paying before login is refused with 3016 before anything reaches MiCommplatform.
        new XmPay().pay(order(600));
        assertEquals("onPayFail 3016 please log in first", lastReport());
        login();
        // A price of 650 ends as cancel 3003 before any MiBuyInfo is made, while 600 reaches the
        // platform and becomes amount 6 in buyInfoFromTheOrder.
        new XmPay().pay(order(650));
        assertEquals("onPayFail 3003 pay cancel(3003)", lastReport());
        assertNull(MiCommplatform.lastBuyInfo);
        // Of these pay codes, only 0 leads on to the server check, reported as checkPayInfo; the
        // others map to the onPayFail texts listed.
        int[] codes = {-18004, -18006, -18005, 7, 0};
        String[] mapped = {"onPayFail 3003 pay cancel(3003)", "onPayFail 1007 pay call repeated",
                "onPayFail 3017 repeat purchase", "onPayFail 3002 pay fail", "checkPayInfo xiaomi {\"result\":\"success\"}"};
        for (int i = 0; i < codes.length; i++) {
            MiCommplatform.payCode = codes[i];
            new XmPay().pay(order(600));
            idle();
            assertEquals(mapped[i], lastReport());
        }
    }

    @Test
    public void buyInfoFromTheOrder() {
        start();
        login();
        PayModel model = order(600);
        new XmPay().pay(model);
        MiBuyInfo info = MiCommplatform.lastBuyInfo;
        assertEquals("cp7", info.getCpOrderId());
        assertEquals("cp7", model.getOrderId());
        assertEquals("x", info.getCpUserInfo());
        assertEquals(6, info.getAmount());
        Bundle extras = info.getExtraInfo();
        String[] keys = {"vip", "lv", "roleName", "roleId", "serverName"};
        String[] values = {"vip1", "9", "hero", "r1", "one"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], extras.getString(keys[i]));
        }
        model = order(600);
        // With point set, the buy info carries the product code and a count taken from pointCount,
        // with no extras, so getExtraInfo is null.
        model.setPoint(true);
        model.setPointCount("3");
        new XmPay().pay(model);
        assertEquals("p1", MiCommplatform.lastBuyInfo.getProductCode());
        assertEquals(3, MiCommplatform.lastBuyInfo.getCount());
        assertNull(MiCommplatform.lastBuyInfo.getExtraInfo());
    }

    @Test
    public void exitWithAndWithoutASession() {
        start();
        final List<Integer> exits = new ArrayList<>();
        AllInExitListener listener = new AllInExitListener() {
            @Override
            public void onExit(int code) {
                exits.add(code);
            }
        };
        // With no session onExit returns false; after login it returns true, the listener gets
        // 4001, and a MiCommplatform exit code of 3 gives 4002.
        assertFalse(XmSDK.getInstance().onExit(listener));
        login();
        assertTrue(XmSDK.getInstance().onExit(listener));
        idle();
        MiCommplatform.exitCode = 3;
        XmSDK.getInstance().onExit(listener);
        idle();
        assertEquals(List.of(4001, 4002), exits);
    }
}
