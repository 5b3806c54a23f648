package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance id result: the token of this app instance.
 */
public interface InstanceIdResult {
    String getToken();
}
