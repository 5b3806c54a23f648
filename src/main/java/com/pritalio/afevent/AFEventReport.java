package com.pritalio.afevent;

import android.app.Activity;

// SHELL (issue 4)
public class AFEventReport {
    public AFEventReport(Activity activity) { }
    public static void init(Activity activity) { }
}
