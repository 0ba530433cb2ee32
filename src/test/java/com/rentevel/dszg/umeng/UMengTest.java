/*
 * Robolectric tests for UMeng's static helpers: share opens a titled board whose first item starts
 * a share intent carrying the title, the description with the link appended, and the thumbnail URI
 * as the stream; showText toasts when called off the UI thread; clickEvent hands its key to
 * MobclickAgent.
 */
package com.rentevel.dszg.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UMengTest {

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void shareHandsWebPageToWechat() {
        UMeng.share("https://example.com/room/1", "https://example.com/thumb.png", "Title", "Come and play");

        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The board's title is the fixed text checked here.
        assertEquals("大宋掌柜", shadowOf(board).getTitle());
        shadowOf(board).clickOnItem(0);

        Intent share = shadowOf(activity).getNextStartedActivity();
        // The intent is aimed at a single fixed package.
        assertEquals("com.tencent.mm", share.getPackage());
        assertEquals("Title", share.getStringExtra(Intent.EXTRA_TITLE));
        // The text is the description, a newline, then the page URL.
        assertEquals("Come and play\nhttps://example.com/room/1", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("https://example.com/thumb.png"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void showTextFromScriptThreadToasts() throws Exception {
        // showText runs on its own thread; joining it and then idling the main looper lets the
        // posted toast appear before the check.
        Thread script = new Thread(() -> UMeng.showText("hello"));
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickEventReachesUmengEvents() {
        // Debug mode makes MobclickAgent log under its tag, so a valid id is shown to log nothing
        // there.
        MobclickAgent.setDebugMode(true);
        UMeng.clickEvent("share_click");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        // UMeng refuses an empty event id, which shows that the key reached it.
        UMeng.clickEvent("");
        assertEquals("Event id is empty or too long in tracking Event", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }
}
