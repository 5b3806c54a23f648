/*
 * Reports a role's login to the server's "roleLogin" path. The constructor fills the form with the
 * server code, uid and role fields, and asyncExecute posts that form through PritalioHttp.
 */
package com.pritalio.da.api;

import android.content.Context;

import com.pritalio.core.tools.PritalioHttp;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a role's login to the SDK server, off the main thread.
 */
public class PritalioAPILoginRespond {
    private final Context context;
    private final Map<String, String> form = new HashMap<>();

    public PritalioAPILoginRespond(Context context, String serverCode, String uid, String roleId, String roleName) {
        this.context = context;
        form.put("serverCode", serverCode);
        form.put("uid", uid);
        form.put("roleId", roleId);
        form.put("roleName", roleName);
    }

    public void asyncExecute() {
        PritalioHttp.postAsync(context, "roleLogin", form, new PritalioHttp.Callback() {
            @Override
            public void done(JSONObject answer) {
                // The answer, which is null when the call failed, is only logged in debug; the
                // caller is not told and nothing is retried.
                PritalioLogUtil.logD("roleLogin: " + answer);
            }
        });
    }
}
