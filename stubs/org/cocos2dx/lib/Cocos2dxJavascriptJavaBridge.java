// Stand-in for the Cocos2d-x engine's bridge to the game's script (the engine is not part of
// this project). There is no script engine here: each script text that arrives is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
