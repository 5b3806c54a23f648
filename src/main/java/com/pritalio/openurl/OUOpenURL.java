package com.pritalio.openurl;

import android.content.Context;

import com.pritalio.core.AppCore;

/**
 * The SDK's web pages: each Type reads the setting "<type>_url".
 */
public class OUOpenURL {
    public enum Type { funs, bahamut, pritalio, service }

    private static AppCore core;

    public static void init(Context context) {
        core = AppCore.getInstance(context);
    }

    /** "" when unset. */
    public static String getUrl(Type type) {
        return core.getSetting(type + "_url");
    }
}
