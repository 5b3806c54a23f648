package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Facebook's app events (an ad service): the activation is only logged.
 */
public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("FacebookAppEvents", "activateApp " + application.getPackageName());
    }
}
