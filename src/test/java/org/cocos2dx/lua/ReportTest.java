/*
 * Robolectric tests, started through GameRun, of what SdkBridge puts in the device-info JSON and
 * in the Report log while rewarded ads play. The ad tests steer the ADApi stub through its static
 * codes, which ADHandler.show reads at the moment it is called. The ad's load and playback arrive
 * as tasks posted to the main looper, so they run only when that looper runs. adSteps turns the
 * Report log into the list of AdStep numbers that the assertions compare.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Application;

import com.kwai.allin.ad.ADApi;
import com.kwai.common.AppForegroundStatusManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What reaches the reports and the device info: getDeviceInfo's permission and the ad's steps. */
public class ReportTest extends GameRun {

    /** The AdStep of each AdPath report sent, oldest first. */
    static List<Integer> adSteps() {
        List<Integer> steps = new ArrayList<>();
        for (String log : logs("Report")) {
            // Only lines whose key is AdPath count. The Report stub logs the key, a space and the
            // map, so "AdPath {AdStep=7, ...}" gives 7 while "Level {...}" is skipped.
            Matcher m = Pattern.compile("^AdPath .*AdStep=(\\d+)").matcher(log);
            if (m.find()) {
                steps.add(Integer.parseInt(m.group(1)));
            }
        }
        return steps;
    }

    @Test
    public void deviceInfoHasImeiOnlyWithThePermission() throws Exception {
        start();
        JSONObject info = new JSONObject(SdkBridge.getDeviceInfo());
        for (String key : new String[]{"lang", "systemver", "device", "brand", "manufacturer"}) {
            assertTrue(key, info.has(key));
        }
        // Before the permission is granted, the imei key must be absent, not merely empty.
        assertFalse(info.has("imei"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", new JSONObject(SdkBridge.getDeviceInfo()).getString("imei"));
    }

    @Test
    public void aPlayedAdSendsEveryStep() {
        start();
        int[][] codes = {{0, 0}, {1, 104}, {0, 2}};
        List<Integer> expected = new ArrayList<>();
        for (int[] code : codes) {
            ADApi.rewardCode = code[0];
            ADApi.completionCode = code[1];
            SdkBridge.playAd("{\"clientType\":\"shop\",\"playerLv\":\"3\"}");
            // idle() lets this ad's posted load and playback run before the next pair of codes is
            // set.
            idle();
        }
        // Three runs, one per pair of codes. Each run begins 3, 7, 20 and ends 99. In between, {0,
        // 0} adds 30, {1, 104} adds 40 and 45, and {0, 2} adds 35.
        assertEquals(Arrays.asList(3, 7, 20, 30, 99, 3, 7, 20, 40, 45, 99, 3, 7, 20, 35, 99), adSteps());
        List<String> played = results("nativeSdkPlayAdResult");
        assertEquals("7 ", played.get(5).substring(0, 2));
        assertEquals("8 ", played.get(9).substring(0, 2));
    }

    @Test
    public void whileAnAdPlaysForegroundChangesAreSentAndLuaReportsHeldBack() {
        AppActivity activity = start();
        SdkBridge.playAd("{\"clientType\":\"shop\",\"playerLv\":\"3\"}");
        // Runs only the onAdLoad task that ADApi.showAD posted, and later tasks wait for idle().
        // This is why steps 23 and 27, from the two changes below, sit between 7 and 20.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        AppForegroundStatusManager.getInstance().notifyForegroundChanged(false, activity);
        AppForegroundStatusManager.getInstance().notifyForegroundChanged(true, activity);
        SdkBridge.sdkReport("{\"key\":\"Level\",\"value\":{\"lv\":3}}");
        idle();
        assertEquals(Arrays.asList(3, 7, 23, 27, 20, 30, 99), adSteps());
        // A Level report made while the ad is playing is still absent after idle() has run the ad
        // to its close.
        assertFalse(logs("Report").contains("Level {PackageChannel=xiaomi, lv=3}"));
        SdkBridge.sdkReport("{\"key\":\"Level\",\"value\":{\"lv\":3}}");
        // After the close, the same report is logged at once with no idle() needed, and
        // PackageChannel is added to its map.
        assertTrue(logs("Report").contains("Level {PackageChannel=xiaomi, lv=3}"));
    }
}
