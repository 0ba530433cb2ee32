/*
 * Checks that WechatManager.share_call_back passes its code into the script as a share_call_back
 * call carrying that code.
 */
package com.rentevel.dszg.sdkmgr;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.ScriptBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WechatManagerTest {

    @Test
    public void shareCallBackReachesScript() throws Exception {
        // ScriptBridge.scriptCalls is read for a given activity, so one is launched first.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        WechatManager.share_call_back(1);
        assertEquals(Collections.singletonList("cc.vv.SDKMgr.share_call_back(1);"), ScriptBridge.scriptCalls(activity));
    }
}
