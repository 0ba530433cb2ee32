// Stand-in for Bytedance's AppLog SDK (not served): it sends nothing, it keeps and logs the
// configuration it is started with.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static final String TAG = "AppLog";
    private static boolean enableLog;
    private static InitConfig config;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + context.getPackageName() + ": " + config + ", enableLog=" + enableLog);
    }
}
