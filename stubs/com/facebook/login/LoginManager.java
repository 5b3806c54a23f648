package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for Facebook's sign-in: starts the sign-in host (action "com.facebook.LOGIN") for
 * result; CallbackManager turns its answer into the registered callback.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 64206;

    public static LoginManager getInstance() {
        return new LoginManager();
    }

    /** The stand-in keeps no session, so there is nothing to clear. */
    public void logOut() {
        Log.i("Facebook", "logOut");
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
