/*
 * Stores and reads single values in the SharedPreferences file named by dbName, which is private
 * to the app; reading a missing key gives "".
 */
package com.pritalio.core.db;

import android.content.Context;

/**
 * Simple key/value storage: one SharedPreferences file per database name.
 */
public class EfunDatabase {

    public static String getSimpleString(Context context, String dbName, String key) {
        return context.getSharedPreferences(dbName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveSimpleInfo(Context context, String dbName, String key, String value) {
        // apply writes to disk in the background, but a later read in the same process already
        // sees the new value.
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void saveSimpleInfo(Context context, String dbName, String key, boolean value) {
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
