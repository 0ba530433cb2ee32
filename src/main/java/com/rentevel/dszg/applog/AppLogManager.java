/*
 * Lazily created singleton that configures and starts the AppLog analytics SDK when init is given
 * the game activity. The config carries an app id and the channel name dszg, with play tracking on
 * and SDK logging off. Register and Purchase are static, so callers do not go through the
 * instance.
 */
package com.rentevel.dszg.applog;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import org.cocos2dx.javascript.AppActivity;

public class AppLogManager {
    private static AppLogManager instance = null;
    private AppActivity appActivity = null;

    public static AppLogManager getInstance() {
        if (instance == null) {
            instance = new AppLogManager();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        appActivity = activity;
        // Replaces the singleton with this object, so getInstance returns the initialized manager
        // even if init was called on a separately constructed one.
        instance = this;
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "dszg");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        AppLog.setEnableLog(false);
        // Uses the application context rather than the activity itself.
        AppLog.init(appActivity.getApplicationContext(), config);
    }

    public static void Register(){
    }

    public static void Purchase(String currency, String productName, String orderId, int amount,int isSuccess){
    }
}
