// Stand-in for the Douyin open SDK (not served): keeps the config and makes the share API.
package com.bytedance.sdk.open.aweme;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {

    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    public static TiktokOpenApi create(Activity activity, int targetApp) {
        return new TiktokOpenApi(activity, config);
    }
}
