package com.talretia.game.mpsdk.utils;

import android.util.Log;

public class Statistic {

    private static final String TAG = "Statistic";
    private static final String KEY_ONLINE_TIME = "online_time";

    /**
     * Adds the seconds spent in the foreground to the total kept through SPManager.
     */
    public static void reportOnlineTime(long seconds) {
        // For example, a stored 120 plus 11 seconds stores 131 and logs "+11s, total 131s".
        long total = SPManager.getInstance().getLong(KEY_ONLINE_TIME) + seconds;
        SPManager.getInstance().putLong(KEY_ONLINE_TIME, total);
        Log.i(TAG, "online time +" + seconds + "s, total " + total + "s");
    }
}
