package com.pritalio.permission;

import android.app.Activity;

// SHELL (issue 5)
public class GetSystemAlertWindowUtil_actResult {
    public static void init(Activity activity, int requestCode) {
    }
}
