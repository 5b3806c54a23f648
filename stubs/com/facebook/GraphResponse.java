package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for Facebook's Graph answer: the JSON object, or the error.
 */
public class GraphResponse {
    private final JSONObject object;
    private final FacebookException error;

    GraphResponse(JSONObject object, FacebookException error) {
        this.object = object;
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }

    public JSONObject getJSONObject() {
        return object;
    }
}
