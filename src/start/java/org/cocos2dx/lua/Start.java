/*
 * Drives the app from text commands so that it can be exercised by hand away from a device. main
 * runs the single JUnit test run() under RobolectricTestRunner and exits with 0 or 1 by its
 * outcome. run() starts AppActivity, then reads stdin until end of input, echoing each line,
 * splitting it into a name and an optional argument, and passing both to call(). call() tries
 * fixed command names first, then xm. plug-in calls, and finally looks up a SdkBridge static
 * method by reflection.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.AllInExitListener;
import com.kwai.common.AppForegroundStatusManager;
import com.kwai.common.antiaddict.AddictionInfo;
import com.kwai.common.pay.model.PayModel;
import com.kwai.common.permission.PermissionRemindManager;
import com.kwai.common.plugins.IUserImpl;
import com.kwai.opensdk.allin.client.AntiAddictClient;
import com.kwai.opensdk.kwaigame.client.feedback.AllInFeedBackClient;
import com.kwai.sdk.XmPay;
import com.kwai.sdk.XmSDK;
import com.kwai.sdk.XmUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs AppActivity under Robolectric, then takes calls on standard input, one a line:
 * a SdkBridge static method's name and its string argument, if it takes one, as Lua makes them;
 * an Android event (back, restart, newIntent, rotate); an event the AllIn SDK raises by itself
 * (agree, addict STATUS, forceLogout, feedbackReply, foreground true|false); or a call the AllIn
 * SDK makes on the channel plug-in (xm.init, xm.login, xm.logoff, xm.realNameRegister,
 * xm.pay PAYMODEL_JSON, xm.exit). After each line the main looper runs, so every result that
 * reaches the native side, the AllInServer or the log is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // The exit code shows whether run() finished without an exception; errors inside single
        // commands are caught in the loop and do not count.
        boolean ok = new JUnitCore().run(Start.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to stdout, which is how logs from the SDK side become
        // visible in the printed transcript.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built so that the manager sees AppActivity's own
        // create, start and resume callbacks.
        app.registerActivityLifecycleCallbacks(ActivityLifeCycleManager.getInstance());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Drains work that the activity posted during setup, such as the init result, before the
        // first command is read.
        idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            // For "playAd {"clientType":"shop"}" the name is playAd and the argument is the
            // trimmed rest; a line with no space gives a null argument, which later selects the
            // zero-argument overload.
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String arg = space < 0 ? null : line.substring(space + 1).trim();
            System.out.println("> " + line);
            try {
                call(controller, app, name, arg);
            } catch (Exception e) {
                // Reflection wraps a method's own failure in InvocationTargetException, so its
                // cause is printed when there is one.
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            idle();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(ActivityController<AppActivity> controller, Application app, String name, String arg) throws Exception {
        switch (name) {
            case "back": controller.get().onBackPressed(); return;
            // Walks the activity through pause, stop, restart and resume in that order, so the SDK
            // layer gets onRestart between its stop and start hooks.
            case "restart": controller.pause().stop().restart().resume(); return;
            case "newIntent": controller.newIntent(new Intent(Intent.ACTION_VIEW)); return;
            case "rotate":
                // Copies the current configuration and toggles it: portrait becomes landscape and
                // any other orientation becomes portrait.
                Configuration config = new Configuration(app.getResources().getConfiguration());
                config.orientation = config.orientation == Configuration.ORIENTATION_PORTRAIT
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                return;
            case "agree": PermissionRemindManager.getInstance().agree(); return;
            // The argument must be an integer; a missing or non-numeric one throws
            // NumberFormatException, which the loop prints.
            case "addict": AntiAddictClient.getAntiAddictDelegate().didAddictInfoUpdate(new AddictionInfo(Integer.parseInt(arg))); return;
            case "forceLogout": AntiAddictClient.getAntiAddictDelegate().forceLogout(); return;
            case "feedbackReply": AllInFeedBackClient.getAllInFeedBackListener().onNewReplyChange(true); return;
            // Boolean.parseBoolean gives false for anything other than "true" in any letter case,
            // including a missing argument.
            case "foreground": AppForegroundStatusManager.getInstance().notifyForegroundChanged(Boolean.parseBoolean(arg), controller.get()); return;
            case "xm.init": XmSDK.getInstance().initSDK(app); return;
            case "xm.pay": new XmPay().pay(payModel(arg)); return;
            case "xm.exit":
                boolean shown = XmSDK.getInstance().onExit(new AllInExitListener() {
                    @Override
                    public void onExit(int code) {
                        System.out.println("onExit " + code);
                    }
                });
                // The return value tells whether the plug-in took over the exit; its listener
                // prints the code later, once the looper has run.
                System.out.println("onExit -> " + shown);
                return;
            case "sdkCall":
                // sdkCall SEL ARG: the first word is sel, the rest, possibly empty, is arg.
                String[] selArg = (arg == null ? "" : arg).split(" ", 2);
                System.out.println("sdkCall -> " + SdkBridge.sdkCall(selArg[0], selArg.length > 1 ? selArg[1].trim() : ""));
                return;
        }
        if (name.startsWith("xm.")) {
            // The AllIn SDK makes only the user calls that the channel lists in IUserImpl.methods.
            XmUser user = new XmUser();
            // Strips the "xm." prefix, so "xm.login" invokes XmUser.login() with no arguments.
            String method = name.substring(3);
            if (!Arrays.asList(IUserImpl.methods).contains(method)) {
                throw new IllegalArgumentException("the channel has no " + method);
            }
            XmUser.class.getMethod(method).invoke(user);
            return;
        }
        // A command with no argument must match a zero-argument SdkBridge method, and one with an
        // argument must match a method taking one String: "sdkLogin" calls sdkLogin(), and
        // "sdkRecharge {...}" calls sdkRecharge(String). A missing match throws
        // NoSuchMethodException, which the loop prints.
        Method method = arg == null ? SdkBridge.class.getMethod(name) : SdkBridge.class.getMethod(name, String.class);
        Object result = method.invoke(null, arg == null ? new Object[0] : new Object[]{arg});
        // Void methods print nothing here; their answers arrive through the native result
        // callbacks once idle() runs the looper.
        if (method.getReturnType() != void.class) {
            System.out.println(name + " -> " + result);
        }
    }

    /** A PayModel from JSON, each key through its setter, e.g. {"price":600,"productId":"p1"}. */
    private static PayModel payModel(String json) throws Exception {
        PayModel model = new PayModel();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            // For the key "productId" the setter is setProductId; keys with no matching setter are
            // skipped silently, and an empty key throws from charAt(0).
            String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
            for (Method m : PayModel.class.getMethods()) {
                if (m.getName().equals(setter)) {
                    Class<?> type = m.getParameterTypes()[0];
                    // Only int and boolean parameters get typed reads, and every other parameter
                    // type receives getString; for example, "price":600 goes through getInt.
                    m.invoke(model, type == int.class ? object.getInt(key) : type == boolean.class ? object.getBoolean(key) : object.getString(key));
                }
            }
        }
        return model;
    }
}
