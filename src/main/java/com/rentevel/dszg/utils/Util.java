/*
 * Static helpers for the Cocos2d-x activity: clipboard read and write, battery level, bitmap to
 * PNG bytes, and logging. init stores the activity in a static field that the clipboard and
 * battery helpers use, so init must be called before them. init also writes an empty string to the
 * clipboard.
 */
package com.rentevel.dszg.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Util {
    private static final String TAG = "Util";
    private static Cocos2dxActivity mContext;
    private static String webRoomId;
    private static String clipBoardStr;


    public static void init(Cocos2dxActivity context){
        mContext = context;
        copyToClipboard("");
    }


    /**
     * Bitmap对象转成byte[]
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Recycling comes after compress
        // because the pixels must still be valid while encoding.
        bmp.compress( Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so the catch only prints a stack
            // trace.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setWebRoomId(String id){
        webRoomId = id;
    }

    public static void copyToClipboard(final String text) {
        // The write is posted to the UI thread, so it may land after this method returns.
        mContext.runOnUiThread(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void run() {
                // Below API 11 nothing is copied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("text", text);
                    cmb.setPrimaryClip(clipData);
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getFromClipboard() {
        String result = "";
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Runs on the caller's thread and returns "" below API 11 or when there is no primary
        // clip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (cmb != null && cmb.hasPrimaryClip()) {
                ClipData clipData = cmb.getPrimaryClip();
                // Only the first clip item is read; an item with no text gives "".
                CharSequence text = clipData.getItemAt(0).getText();
                result = text == null ? "" : text.toString();
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static float getBatteryPercent() {
        BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
        // Capacity is an integer percentage from 0 to 100, so a value of 85 returns 0.85.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f;
    }

    public static void getDeviceId() {
        // Only writes a log line; no id is read or returned.
        Log.i(TAG, "getDeviceId: ");
    }

    public static void javaLog(String str) {
        Log.i(TAG, str);
    }

}
