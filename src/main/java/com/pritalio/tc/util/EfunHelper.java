package com.pritalio.tc.util;

import android.content.Context;

// SHELL (issues 3, 4)
public class EfunHelper {
    public static void initThirdPlatform() { }
    public static void saveChannel(Context context, String channel) { }
    public static String getChannel(Context context) { return ""; }
}
