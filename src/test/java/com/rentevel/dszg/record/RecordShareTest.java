/*
 * Robolectric tests for the record_ flow, driven as the script would drive it: a start request,
 * the consent reply, then a stop that shows either a share board or a toast depending on whether
 * the DOUYIN package is installed. beginRecord answers the consent with a Binder token whose local
 * interface is an IMediaProjection.Default, so MediaProjectionManager can build a projection
 * without a system service. Each test launches a fresh AppActivity, whose onCreate initializes
 * record_.
 */
package com.rentevel.dszg.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;

import com.rentevel.dszg.umeng.UMeng;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RecordShareTest {

    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The script asks to record and the user answers the consent; the system's projection token comes with a yes. */
    private void beginRecord(int resultCode) {
        record_.beginRecord();
        // beginRecord toasts the expected text and launches the consent activity, which is matched
        // by the component of the system's capture intent.
        assertEquals("开始录制", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new MediaProjectionManager(activity).createScreenCaptureIntent().getComponent(), consent.intent.getComponent());
        Bundle token = new Bundle();
        // getMediaProjection reads the binder under EXTRA_MEDIA_PROJECTION; returning an
        // IMediaProjection.Default from queryLocalInterface makes it resolve as a local object.
        token.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return new IMediaProjection.Default();
            }
        });
        // The same reply intent is sent for yes and no; only resultCode differs.
        shadowOf(activity).receiveResult(consent.intent, resultCode, new Intent().putExtras(token));
    }

    private void installDouyin() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = DOUYIN;
        shadowOf(activity.getPackageManager()).installPackage(douyin);
    }

    @Test
    public void recordingTellsScriptAndStopOpensVideoBoard() throws Exception {
        beginRecord(Activity.RESULT_OK);
        // A granted consent makes exactly one script call.
        assertEquals(Collections.singletonList("cc.vv.SDKMgr.beginRecordResult()"), ScriptBridge.scriptCalls(activity));

        installDouyin();
        record_.stopRecord();
        // stop stores the recorded file's path in UMeng's videoUrl, which the toast then repeats
        // after its fixed text.
        String path = UMeng.getInstance().videoUrl;
        assertTrue(path.endsWith(".mp4"));
        assertEquals("录屏成功：" + path, ShadowToast.getTextOfLatestToast());
        // With the DOUYIN package installed, the board has exactly one item.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void refusedConsentNoDouyinAndNothingRecording() throws Exception {
        // Stopping before any start shows no toast.
        record_.stopRecord();
        assertEquals(0, ShadowToast.shownToastCount());

        beginRecord(Activity.RESULT_CANCELED);
        // A refused consent makes no script call.
        assertEquals(Collections.emptyList(), ScriptBridge.scriptCalls(activity));

        beginRecord(Activity.RESULT_OK);
        record_.stopRecord();
        // Without the DOUYIN package, stopping toasts and shows no board.
        assertEquals("请安装抖音或通过相册分享", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void douyinButtonSharesRecordedVideo() {
        installDouyin();
        beginRecord(Activity.RESULT_OK);
        record_.stopRecord();

        AlertDialog board = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the board's only item shares the recording.
        shadowOf(board).clickOnItem(0);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(DOUYIN, share.getPackage());
        // The stream extra is a one-item list holding the file URI of the recorded path.
        assertEquals(Collections.singletonList(Uri.fromFile(new File(UMeng.getInstance().videoUrl))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }
}
