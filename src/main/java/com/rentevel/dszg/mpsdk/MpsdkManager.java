/*
 * Lazily created singleton that starts the MPSDK when init is given the game activity. It passes
 * an app id and a listener whose complete callback receives the initialization result. The
 * listener is a field, so it already exists when init runs.
 */
package com.rentevel.dszg.mpsdk;

import com.talretia.game.mpsdk.utils.MpsdkNativeUtils;
import com.talretia.game.mpsdk.utils.OnInitCallbackListener;

import org.cocos2dx.javascript.AppActivity;

public class MpsdkManager {
    private static MpsdkManager instance = null;
    private AppActivity appActivity = null;

    public static MpsdkManager getInstance() {
        if (instance == null) {
            instance = new MpsdkManager();
        }
        return instance;
    }

    public void init(AppActivity activity){
        appActivity = activity;
        // Makes getInstance return this initialized object even if it was constructed directly.
        instance = this;
        MpsdkNativeUtils.initMPSDK(appActivity, "YOUR_MPSDK_APP_ID", onInitCallbackListener, null);
    }


    /**
     * Listener handed to initMPSDK; its complete callback takes no action.
     */
    private OnInitCallbackListener onInitCallbackListener = new OnInitCallbackListener() {

        @Override
        public void complete() {

        }

    };


}
