// Stand-in for the Douyin open SDK (not served): the media of a share request.
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {

    public TikTokVideoObject mMediaObject;
}
