package com.rentevel.dszg.utils;

import android.app.Activity;
import android.widget.Toast;

public class UtilTools {

    /**
     * Shows a short toast; callable from any thread, the toast is posted to the UI thread.
     */
    public static void toastMessage(final Activity activity, final String text) {
        // On the UI thread this runs at once; from any other thread it is posted.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
