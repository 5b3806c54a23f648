/*
 * Builds each Graph answer locally from the token's ids, with no network call. Unlike the public
 * class, whose executeAsync returns a GraphRequestAsyncTask, executeAsync here returns nothing.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook's Graph API: answers "me" and "/me/ids_for_business" from the access
 * token (the signed-in user and the app), on the main thread. An empty token is refused.
 */
public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private Callback callback;

    /**
     * The parameters and method are dropped here, while the public class keeps them.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest(accessToken, "me", null, HttpMethod.GET);
        request.setCallback(new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
        return request;
    }

    /** The stand-in's users have no fields but their id, so the fields asked for change nothing. */
    public void setParameters(Bundle parameters) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        JSONObject object = null;
        FacebookException error = null;
        try {
            if (TextUtils.isEmpty(accessToken.token)) {
                throw new FacebookException("Invalid access token");
            }
            JSONObject user = new JSONObject().put("id", accessToken.userId);
            if (graphPath.equals("me")) {
                object = user;
            } else if (graphPath.equals("/me/ids_for_business")) {
                user.put("app", new JSONObject().put("id", accessToken.applicationId));
                object = new JSONObject().put("data", new JSONArray().put(user)).put("paging", new JSONObject());
            } else {
                throw new FacebookException("Unknown path " + graphPath);
            }
        } catch (JSONException e) {
            error = new FacebookException(e.getMessage());
        } catch (FacebookException e) {
            error = e;
        }
        final GraphResponse response = new GraphResponse(object, error);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(response);
            }
        });
    }
}
