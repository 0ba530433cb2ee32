/*
 * Launches AppActivity under Robolectric and checks the state that start-up leaves behind: the
 * activity's application is registered as GameApplication.app with an SR helper, the clipboard
 * holds an empty text, WechatManager points at the activity, a permission request was made, and
 * AppLog wrote log output.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.rentevel.dszg.GameApplication;
import com.rentevel.dszg.sdkmgr.WechatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launchInitializesEveryManager() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertSame(activity.getApplication(), GameApplication.app);
        assertNotNull(GameApplication.app.getSRHelper());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip() must not be null here, so launching has to put a clip on the clipboard;
        // the test expects the text of its first item to be empty.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertSame(activity, WechatManager.mContext);
        // Only the most recent permission request is checked, so the three permissions have to
        // arrive in one request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The comparison is between two lists, so the permissions must come in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(request.requestedPermissions));
        // AppLog.init logs under AppLog.TAG, so a non-empty log list shows that init was called
        // during launch.
        assertFalse(ShadowLog.getLogsForTag(AppLog.TAG).isEmpty());
    }
}
