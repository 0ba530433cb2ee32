/*
 * Tests Util's clipboard and battery helpers on a launched AppActivity.
 */
package com.rentevel.dszg.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.BatteryManager;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    private AppActivity activity;

    @Before
    public void launch() {
        // Launching AppActivity runs Util.init in onCreate, and the static helpers below need it
        // to have run.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void clipboardGivesCopiedTextOrEmpty() {
        // An empty clipboard and a clip with no text, such as a raw URI, both read as an empty
        // string.
        assertEquals("", Util.getFromClipboard());
        Util.copyToClipboard("room 42");
        assertEquals("room 42", Util.getFromClipboard());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("content://shop/item/7")));
        assertEquals("", Util.getFromClipboard());
    }

    @Test
    public void batteryPercentIsCapacityOverHundred() {
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        // A capacity of 73 reads back as 0.73, the property divided by 100.
        assertEquals(0.73f, Util.getBatteryPercent(), 1e-6f);
    }
}
