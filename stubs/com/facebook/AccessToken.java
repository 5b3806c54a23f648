package com.facebook;

/**
 * Stand-in for Facebook's access token: what the sign-in host handed back, which Graph reads.
 */
public class AccessToken {
    final String token;
    final String applicationId;
    final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }
}
