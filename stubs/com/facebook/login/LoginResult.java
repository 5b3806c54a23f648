package com.facebook.login;

import com.facebook.AccessToken;

// SHELL (issue 3)
public class LoginResult {
    public AccessToken getAccessToken() { return null; }
}
