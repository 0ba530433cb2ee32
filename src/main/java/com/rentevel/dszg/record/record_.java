/*
 * Connects the game's script layer to the shared screen recorder helper. init must run first: it
 * stores the activity, takes the helper from GameApplication.app and sets up the record service on
 * Lollipop and later. beginRecord starts a recording on the UI thread. The resulting activity
 * result must be passed to beginRecordResult, which forwards it to the helper and, on success,
 * calls cc.vv.SDKMgr.beginRecordResult() on the GL thread. stopRecord ends the recording and shows
 * the file path. If the checked app package is installed, it hands that path to UMeng and opens
 * the video share board.
 */
package com.rentevel.dszg.record;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.Toast;

import com.galvilix.screenrecorderlibrary.ScreenRecorderHelper;
import com.rentevel.dszg.GameApplication;
import com.rentevel.dszg.umeng.UMeng;
import com.rentevel.dszg.umeng.UMengConsts;
import com.rentevel.dszg.utils.CheckAppInstalledUtil;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class record_ {

    private static record_ instance = null;
    private AppActivity activity = null;
    private ScreenRecorderHelper srHelper;

    public static record_ getInstance() {
        if (instance == null) {
            instance = new record_();
        }
        return instance;
    }

    /**
     * Needs GameApplication.onCreate to have run, since it reads GameApplication.app; below API 21
     * the record service is never initialized.
     */
    public void init(AppActivity activity){
        this.activity = activity;
        instance = this;
        srHelper = GameApplication.app.getSRHelper();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            srHelper.initRecordService(this.activity);
        }
    }

    /**
     * Static entry point that dereferences instance.activity, so it throws if init has not been
     * called; the toast and startRecord run on the UI thread.
     */
    public static void beginRecord(){
        instance.activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                Toast.makeText(instance.activity,"开始录制",Toast.LENGTH_SHORT).show();
                instance.srHelper.startRecord(instance.activity);
            }
        });

    }

    /**
     * Called with the result of the recording request; onChangeSuccess notifies the script side on
     * the GL thread, where Cocos2dx JavaScript must be evaluated, and failure is ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void beginRecordResult(int requestCode, final int resultCode, final Intent data){
        srHelper.onActivityResult(activity, requestCode , resultCode, data, new ScreenRecorderHelper.OnRecordStatusChangeListener() {
            @Override
            public void onChangeSuccess() {
                instance.activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("cc.vv.SDKMgr.beginRecordResult()");
                    }
                });
            }

            @Override
            public void onChangeFailed() {

            }
        });
    }

    /**
     * Like beginRecord, requires init to have run; stopping happens on the UI thread, and only a
     * successful stop leads to sharing.
     */
    public static void stopRecord(){
        instance.activity.runOnUiThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void run() {
                instance.srHelper.stopRecord(new ScreenRecorderHelper.OnRecordStatusChangeListener() {
                    @Override
                    public void onChangeSuccess() {

                        Toast.makeText(instance.activity,"录屏成功："+instance.srHelper.getRecordFilePath(),Toast.LENGTH_SHORT).show();
                        // When the checked package is missing, the user is told to install it or
                        // share via the photo album, and no share board opens.
                        if (!CheckAppInstalledUtil.checkAppInstalled(instance.activity, "com.ss.android.ugc.aweme")) {
                            Toast.makeText(instance.activity,"请安装抖音或通过相册分享",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The recorded file path is stored on the UMeng singleton first, then the
                        // video share board is shown.
                        UMeng.getInstance().videoUrl = instance.srHelper.getRecordFilePath();
                        UMeng.getInstance().showShareBoard(UMengConsts.SHARE_BOARD_TYPE_VIDEO);
                    }

                    @Override
                    public void onChangeFailed() {

                    }
                });
            }
        });
    }

}
