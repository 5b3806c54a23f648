package com.pritalio.tc.util;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.pritalio.core.db.EfunDatabase;

/**
 * Small helpers of the login and payment flows.
 */
public class EfunHelper {
    private static final String DB_NAME = "Efun.db";
    private static final String KEY_CHANNEL = "EFUN_CHANNEL";

    /** Logs out of Facebook, so the login page starts with no third-party session. */
    public static void initThirdPlatform() {
        LoginManager.getInstance().logOut();
    }

    public static void saveChannel(Context context, String channel) {
        EfunDatabase.saveSimpleInfo(context, DB_NAME, KEY_CHANNEL, channel);
    }

    /** The stored channel, "" when none is set. */
    public static String getChannel(Context context) {
        return EfunDatabase.getSimpleString(context, DB_NAME, KEY_CHANNEL);
    }
}
