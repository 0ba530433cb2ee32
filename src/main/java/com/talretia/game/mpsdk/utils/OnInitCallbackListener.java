package com.talretia.game.mpsdk.utils;

/**
 * Told once when the MP SDK's start-up, its permission request included, is complete.
 */
public interface OnInitCallbackListener {
    /**
     * Called once, whether the permissions were granted or refused.
     */
    void complete();
}
