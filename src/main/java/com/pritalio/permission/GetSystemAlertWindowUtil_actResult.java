package com.pritalio.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks for the permission to draw over other apps through the system's screen, for the activity
 * and with the request code given to init.
 */
public class GetSystemAlertWindowUtil_actResult {
    private static Activity activity;
    private static int requestCode;

    public static void init(Activity act, int code) {
        activity = act;
        requestCode = code;
    }

    public static void requestPermission() {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), requestCode);
    }
}
