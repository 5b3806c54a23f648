package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

// SHELL (issue 3)
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) { }
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) { return null; }
    public void setParameters(Bundle parameters) { }
    public void setCallback(Callback callback) { }
    public void executeAsync() { }
}
