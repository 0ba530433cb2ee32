// Stand-in for the Douyin open SDK (not served): the app's client key.
package com.bytedance.sdk.open.aweme;

public class TikTokOpenConfig {

    public final String clientKey;

    public TikTokOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
