/*
 * Cocos2d-x host activity that hands itself to the game's SDK managers in onCreate, then forwards
 * activity results to record_ and permission results to MpsdkNativeUtils.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.rentevel.dszg.applog.AppLogManager;
import com.rentevel.dszg.mpsdk.MpsdkManager;
import com.rentevel.dszg.record.record_;
import com.rentevel.dszg.sdkmgr.WechatManager;
import com.rentevel.dszg.umeng.UMeng;
import com.rentevel.dszg.utils.Util;
import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's main activity: starts each SDK manager with itself and hands them the results
 * they wait for.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the Cocos2dx activity is set up before any manager
        // receives it.
        super.onCreate(savedInstanceState);
        Util.init(this);
        WechatManager.init(this);
        UMeng.getInstance().init(this);
        record_.getInstance().init(this);
        MpsdkManager.getInstance().init(this);
        AppLogManager.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // record_ gets the result only from Lollipop on, where the MediaProjection APIs exist; on
        // older versions it is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            record_.getInstance().beginRecordResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded whatever its request code; MpsdkNativeUtils picks
        // which ones it answers, and the tests show it ignores code 1.
        MpsdkNativeUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
