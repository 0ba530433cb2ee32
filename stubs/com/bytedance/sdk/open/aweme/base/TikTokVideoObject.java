// Stand-in for the Douyin open SDK (not served): the videos to share, by path.
package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

public class TikTokVideoObject {

    public ArrayList<String> mVideoPaths;
}
