package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

// SHELL (issue 3)
public class LoginManager {
    public static LoginManager getInstance() { return new LoginManager(); }
    public void logOut() { }
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) { }
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { }
}
