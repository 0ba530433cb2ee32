/*
 * Application subclass that, at process start, sets up the TikTok open SDK with a client key. It
 * then publishes itself through the static app field and creates the shared screen recorder helper
 * that other code reads through getSRHelper.
 */
package com.rentevel.dszg;

import android.app.Application;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.galvilix.screenrecorderlibrary.ScreenRecorderHelper;

public class GameApplication extends Application {

    private ScreenRecorderHelper srHelper;
    public static GameApplication app;


    @Override
    public void onCreate() {
        super.onCreate();

        // 传入TikTokOpenApiFactory初始化抖音移动端开放能力
        TikTokOpenApiFactory.init(new TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY"));

        // app is assigned in onCreate, so code that reads GameApplication.app, such as
        // record_.init, must run after the Application has been created.
        app = this;
        srHelper = ScreenRecorderHelper.getInstance(this);
    }
    public ScreenRecorderHelper getSRHelper(){
        return srHelper;
    }
}
