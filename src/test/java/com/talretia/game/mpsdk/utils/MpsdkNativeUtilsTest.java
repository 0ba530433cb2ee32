/*
 * Robolectric tests for MpsdkNativeUtils: permission handling during init, the stored player id,
 * launch options passed through the clipboard, manifest metadata and device ids, launching other
 * apps, online-time reporting and the script interfaces registered on EgretNativeAndroid. Before
 * each test, AppActivity is launched with external storage marked mounted, and its controller is
 * kept so lifecycle steps such as pause can be driven.
 */
package com.talretia.game.mpsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.cocos2dx.javascript.AppActivity;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MpsdkNativeUtilsTest {

    private static final String PARTNER = "com.example.partner";
    private static final String LAUNCH_JSON = "{\"room\":\"42\"}";
    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private ClipboardManager clipboard;

    @Before
    public void launch() {
        // Set before the activity is built, so everything run during onCreate already sees mounted
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Collects only the message texts for one tag, in log order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void copy(String text) {
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Registers a launcher activity for PARTNER so that a launch intent can be resolved for it.
     */
    private void installPartner() {
        ComponentName main = new ComponentName(PARTNER, PARTNER + ".MainActivity");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void permissionResultsCompleteInitOnce() throws Exception {
        // A one-element array lets the lambdas count completions.
        int[] completed = {0};
        MpsdkNativeUtils.initMPSDK(activity, "YOUR_MPSDK_APP_ID", () -> completed[0]++);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // One granted and two denied results for the three permissions asked; the log check below
        // requires WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE among the denied.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // Request code 999 is the one the SDK answers; this first result runs the completion
        // callback once.
        activity.onRequestPermissionsResult(999, asked, results);
        assertEquals(1, completed[0]);
        assertTrue(logs(MpsdkNativeUtils.TAG).containsAll(Arrays.asList(
                "MPSDK权限申请未通过:" + Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "MPSDK权限申请未通过:" + Manifest.permission.READ_PHONE_STATE)));

        // Repeating the same result does not complete again.
        activity.onRequestPermissionsResult(999, asked, results);
        assertEquals(1, completed[0]);
        // The index of the last completion log line proves that the next two calls add none: an
        // empty result and a foreign request code are both ignored.
        int completions = logs(MpsdkNativeUtils.TAG).lastIndexOf("权限申请完成");
        activity.onRequestPermissionsResult(999, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, asked, results);
        assertEquals(completions, logs(MpsdkNativeUtils.TAG).lastIndexOf("权限申请完成"));

        // Everything granted: complete at once, no request.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // Saved to show that init with every permission granted makes no new request.
        ShadowActivity.PermissionsRequest lastRequest = shadowOf(activity).getLastRequestedPermission();
        MpsdkNativeUtils.initMPSDK(activity, "YOUR_MPSDK_APP_ID", () -> completed[0]++);
        assertSame(lastRequest, shadowOf(activity).getLastRequestedPermission());
        // The completion line is logged, yet the counter stays at 1, so the listener given to this
        // second init is not run.
        assertEquals("权限申请完成", logs(MpsdkNativeUtils.TAG).get(logs(MpsdkNativeUtils.TAG).size() - 1));
        assertEquals(1, completed[0]);
    }

    @Test
    public void playerIdIsStoredOncePerGame() {
        // After launch, getGameId returns the id checked here; before any open id is stored the
        // user is new and the local id is empty.
        assertEquals("YOUR_MPSDK_APP_ID", MpsdkNativeUtils.getGameId());
        assertTrue(MpsdkNativeUtils.isNewUser());
        assertEquals("", MpsdkNativeUtils.getLocalOpenId());

        // The first non-empty id is stored and returned from then on; later ids, even an empty
        // one, get the stored id back.
        assertEquals("player-1", MpsdkNativeUtils.getNativeAppOpenId("player-1"));
        assertEquals("player-1", MpsdkNativeUtils.getNativeAppOpenId("player-2"));
        assertEquals("player-1", MpsdkNativeUtils.getNativeAppOpenId(""));
        assertEquals("player-1", MpsdkNativeUtils.getLocalOpenId());
        assertFalse(MpsdkNativeUtils.isNewUser());
    }

    @Test
    public void launchOptionsComeFromQmkeyClipboardAndSkipParamsGoToIt() {
        // The clip is qmkey followed by Base64 of the JSON; getAppLaunchOptions returns the JSON
        // and clears the clip's text.
        copy("qmkey" + Base64.encodeToString(LAUNCH_JSON.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertEquals(LAUNCH_JSON, MpsdkNativeUtils.getAppLaunchOptions());
        assertNull(clipboard.getPrimaryClip().getItemAt(0).getText());

        // Text without the prefix, or the prefix followed by invalid Base64, leaves the last
        // launch options in place.
        copy("hello");
        assertEquals(LAUNCH_JSON, MpsdkNativeUtils.getAppLaunchOptions());
        copy("qmkey%%%");
        assertEquals(LAUNCH_JSON, MpsdkNativeUtils.getAppLaunchOptions());

        // setSkipParams copies its text to the clipboard; an empty value leaves the clipboard as
        // it was.
        MpsdkNativeUtils.setSkipParams("{\"from\":\"dszg\"}");
        assertEquals("{\"from\":\"dszg\"}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        MpsdkNativeUtils.setSkipParams("");
        assertEquals("{\"from\":\"dszg\"}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void metaDataByKey() {
        // MPSDK_CHANNEL is read from the application's manifest metadata.
        assertEquals("dszg_official", MpsdkNativeUtils.getMetaDataByKey("MPSDK_CHANNEL"));
        // A device serves this key from Settings.Secure when asked through Settings.System;
        // Robolectric keeps the two apart.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", MpsdkNativeUtils.getMetaDataByKey("MPSDK_ANDROID_ID"));
        // With READ_PHONE_STATE granted, MPSDK_IMEI gives the telephony device id.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", MpsdkNativeUtils.getMetaDataByKey("MPSDK_IMEI"));
        // Unknown and empty keys give an empty string.
        assertEquals("", MpsdkNativeUtils.getMetaDataByKey("MPSDK_OTHER"));
        assertEquals("", MpsdkNativeUtils.getMetaDataByKey(""));
        assertEquals(Build.MODEL, MpsdkNativeUtils.getPhoneModel());

        // With the channel removed from the package's metadata, the lookup throws an Error or a
        // subclass of it rather than returning empty.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("MPSDK_CHANNEL");
        assertThrows(Error.class, () -> MpsdkNativeUtils.getMetaDataByKey("MPSDK_CHANNEL"));
    }

    @Test
    public void clickAppLaunchesInstalledAppOrOpensPage() {
        installPartner();
        // An installed app is started through its launch intent and clickApp returns true.
        assertTrue(MpsdkNativeUtils.clickApp(PARTNER, "https://example.com/partner"));
        assertEquals(PARTNER, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        // A missing app opens the page URL with ACTION_VIEW instead, still returning true.
        assertTrue(MpsdkNativeUtils.clickApp("com.example.missing", "https://example.com/get"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://example.com/get"), page.getData());

        // An empty package or an empty URL returns false.
        assertFalse(MpsdkNativeUtils.clickApp("", "https://example.com/get"));
        assertFalse(MpsdkNativeUtils.clickApp("com.example.missing", ""));
    }

    /** Instrumented so that the SDK's wall clock follows the looper's clock. */
    @Test
    @Config(instrumentedPackages = "com.talretia.game.mpsdk.utils")
    public void onlineTimeIsReportedPerMinuteAndOnPause() {
        // The looper clock drives the reports: after 1 s and then 130 s more, two per-minute
        // reports of 60 s have fired; pause reports the remaining 11 s (131 − 120), and the second
        // after pause adds nothing.
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        mainLooper.idleFor(Duration.ofSeconds(1));
        mainLooper.idleFor(Duration.ofSeconds(130));
        controller.pause();
        mainLooper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("online time +60s, total 60s", "online time +60s, total 120s", "online time +11s, total 131s"),
                logs("Statistic"));
    }

    @Test
    public void egretScriptCallsAreAnswered() {
        EgretNativeAndroid egret = new EgretNativeAndroid();
        // Passing an EgretNativeAndroid to initMPSDK registers the script interfaces on it;
        // answers keeps each interface's last reply by name.
        MpsdkNativeUtils.initMPSDK(activity, "YOUR_MPSDK_APP_ID", () -> { }, egret);

        egret.externalInterfaces.get("getPhoneModel").callback("");
        assertEquals(Build.MODEL, egret.answers.get("getPhoneModel"));
        // Setting an open id sends no answer; a later call with an empty argument answers with the
        // stored id.
        egret.externalInterfaces.get("getNativeAppOpenId").callback("player-7");
        assertFalse(egret.answers.containsKey("getNativeAppOpenId"));
        egret.externalInterfaces.get("getNativeAppOpenId").callback("");
        assertEquals("player-7", egret.answers.get("getNativeAppOpenId"));

        copy("qmkey" + Base64.encodeToString(LAUNCH_JSON.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        egret.externalInterfaces.get("getAppLaunchOptions").callback("");
        assertEquals(LAUNCH_JSON, egret.answers.get("getAppLaunchOptions"));
        egret.externalInterfaces.get("getMetaDataByKey").callback("MPSDK_CHANNEL");
        assertEquals("dszg_official", egret.answers.get("getMetaDataByKey"));
        egret.externalInterfaces.get("setSkipParams").callback("{\"from\":\"dszg\"}");
        assertEquals("{\"from\":\"dszg\"}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // clickApp takes JSON with appid and page and answers "1" for true; text that is not JSON
        // answers "0".
        egret.externalInterfaces.get("clickApp").callback("{\"appid\":\"com.example.missing\",\"page\":\"https://example.com/get\"}");
        assertEquals("1", egret.answers.get("clickApp"));
        egret.externalInterfaces.get("clickApp").callback("not json");
        assertEquals("0", egret.answers.get("clickApp"));
    }
}
