/*
 * Base for the Robolectric tests: it resets every shared static before each test, starts
 * AppActivity on request and destroys it afterwards. ShadowSdkBridge collects results as "method
 * code data" lines in one list, and results() and last() filter it by method name; logs() does the
 * same for android.util.Log output by tag. Tests call idle() after a bridge call and before
 * reading results, because answers are posted to the main looper.
 */
package org.cocos2dx.lua;

import android.os.Looper;

import com.kwai.allin.ad.ADApi;
import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInServer;
import com.kwai.common.AppForegroundStatusManager;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.utils.DataUtil;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackClient;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the start does, with every stand-in's answers and kept state reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    protected ActivityController<AppActivity> controller;

    @Before
    public void resetStandIns() {
        // These statics outlive a single test in the same JVM, so each one is cleared here; a new
        // static answer or list that is not reset here would carry into the next test.
        ShadowSdkBridge.results.clear();
        AllInSDKClient.reset();
        ADApi.reset();
        MiCommplatform.reset();
        AllInFeedBackClient.setFeedBackEnable(false);
        PermissionRemindManager.getInstance().reset();
        AppForegroundStatusManager.getInstance().reset();
        DataUtil.setGlobalConfig("");
        AllInServer.getInstance().reports.clear();
    }

    @After
    public void destroy() {
        // Tests that never call start() leave controller null.
        if (controller != null) {
            controller.destroy();
        }
    }

    protected AppActivity start() {
        // Registered before the build so that the manager receives AppActivity's creation and
        // later lifecycle callbacks.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    protected KuaiShouSdk sdk() {
        // Valid only after start() with haveSdk reading "1"; otherwise the cast fails or
        // s_appActiviy is still null.
        return (KuaiShouSdk) AppActivity.s_appActiviy.getSdk();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "code data" of each result that reached the native method, oldest first. */
    protected static List<String> results(String method) {
        List<String> found = new ArrayList<>();
        for (String line : ShadowSdkBridge.results) {
            // The trailing space keeps one method name from matching a longer one; for example,
            // "nativeSdkInitResult 0 {}" with method nativeSdkInitResult yields "0 {}".
            if (line.startsWith(method + " ")) {
                found.add(line.substring(method.length() + 1));
            }
        }
        return found;
    }

    protected static String last(String method) {
        List<String> found = results(method);
        // Returns null when nothing arrived, which tests assert to show that no result was sent.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    protected static List<String> logs(String tag) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            found.add(item.msg);
        }
        return found;
    }
}
