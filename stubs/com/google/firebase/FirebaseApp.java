package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase (a messaging server that cannot be had here): the app instance only.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
