// Stand-in for the Douyin open SDK (not served): share() hands the request's videos to
// Douyin's app as an Intent.
package com.bytedance.sdk.open.aweme.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.bytedance.sdk.open.aweme.TikTokOpenConfig;
import com.bytedance.sdk.open.aweme.share.Share;

import java.io.File;
import java.util.ArrayList;

public class TiktokOpenApi {

    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    private final Activity activity;
    private final TikTokOpenConfig config;

    public TiktokOpenApi(Activity activity, TikTokOpenConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public boolean share(Share.Request request) {
        if (request.mMediaContent == null || request.mMediaContent.mMediaObject == null) {
            return false;
        }
        ArrayList<Uri> videos = new ArrayList<>();
        for (String path : request.mMediaContent.mMediaObject.mVideoPaths) {
            videos.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setPackage(DOUYIN_PACKAGE)
                .setType("video/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos)
                .putExtra("client_key", config == null ? null : config.clientKey);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e("TiktokOpenApi", "Douyin is not installed", e);
            return false;
        }
    }
}
