package com.pritalio.core;

import android.content.Context;

import com.pritalio.core.tools.PritalioLogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's one core instance: keeps the application context and the settings of
 * assets/pritalio.properties, read once.
 */
public class AppCore {
    private static AppCore instance;
    private final Context context;
    private final Properties settings = new Properties();

    private AppCore(Context context) {
        this.context = context;
        try (InputStream in = context.getAssets().open("pritalio.properties")) {
            settings.load(in);
        } catch (IOException e) {
            PritalioLogUtil.logE(e);
        }
    }

    public static synchronized AppCore getInstance(Context context) {
        if (instance == null) {
            instance = new AppCore(context.getApplicationContext());
        }
        return instance;
    }

    /** A setting of pritalio.properties, "" when the key is missing. */
    public String getSetting(String key) {
        return settings.getProperty(key, "");
    }
}
