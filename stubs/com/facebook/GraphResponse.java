package com.facebook;

import org.json.JSONObject;

// SHELL (issue 3)
public class GraphResponse {
    public Object getError() { return null; }
    public JSONObject getJSONObject() { return null; }
}
