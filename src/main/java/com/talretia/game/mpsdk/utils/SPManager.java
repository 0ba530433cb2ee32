/*
 * Holds one lazily created wrapper around a private SharedPreferences file for the SDK, which init
 * opens and the getters and setters then use for long values.
 */
package com.talretia.game.mpsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The MP SDK's own SharedPreferences; init must run first.
 */
public class SPManager {

    private static final String DEFAULT_NAME = "mpsdk_sp";
    private static SPManager instance = null;
    private SharedPreferences preferences;

    public static SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }
        return instance;
    }

    /**
     * A null name takes the SDK's default file.
     */
    public void init(Context context, String name) {
        preferences = context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        // A missing key reads as 0, so a counter kept here starts from zero.
        return preferences.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        // apply writes to disk asynchronously, but the next getLong already sees the new value.
        preferences.edit().putLong(key, value).apply();
    }
}
