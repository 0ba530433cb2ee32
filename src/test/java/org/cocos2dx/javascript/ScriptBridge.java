/*
 * Collects the script texts sent through Cocos2dxJavascriptJavaBridge, after first waiting for the
 * GL thread to go idle so that calls queued before this point are counted.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What reached the game's script through the engine's bridge, once the GL thread is idle. */
public class ScriptBridge {

    public static List<String> scriptCalls(Cocos2dxActivity activity) throws InterruptedException {
        CountDownLatch idle = new CountDownLatch(1);
        // GL-thread tasks run one at a time, in the order they were posted, so this countdown runs
        // only after every task posted earlier; the five-second limit fails the test instead of
        // letting it hang.
        activity.runOnGLThread(idle::countDown);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
        List<String> calls = new ArrayList<>();
        // The bridge logs each evaluated text under its TAG, so the log messages are the calls, in
        // the order they arrived.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }
}
