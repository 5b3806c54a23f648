package com.pritalio.tc.dao;

import android.content.Context;
import android.widget.Toast;

import com.pritalio.core.tools.PritalioHttp;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.platform.login.comm.bean.LoginParameters;
import com.pritalio.tc.control.SdkManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out a request against the SDK server's "login": 1 guest, 3 Facebook, 5 bind a guest to
 * Facebook, 13 app user id. A success tells the listener and sets the request type as status; a
 * refusal shows the server's message and sets status 14. Request 10 (back) only tells the listener.
 */
public class SdkListener extends SdkManager {

    @Override
    public void sdkRequest(final Context context, Request request) {
        final int type = request.getRequestType();
        if (type == 10) {
            loginListener.onFinishLoginProcess(new LoginParameters("1101", null, "back", null));
            return;
        }
        String[] fields = fields(type);
        Map<String, String> form = new HashMap<>();
        form.put("type", fields[0]);
        for (int i = 1; i < fields.length; i++) {
            form.put(fields[i], request.getContentValues()[i - 1]);
        }
        PritalioHttp.postAsync(context, "login", form, new PritalioHttp.Callback() {
            @Override
            public void done(JSONObject answer) {
                PritalioLogUtil.logD("pritalio", "sdkRequest " + type + " answer " + answer);
                String code = answer == null ? "" : answer.optString("code");
                if (code.equals(type == 5 ? "1006" : "1000")) {
                    loginListener.onFinishLoginProcess(new LoginParameters(code, answer.optLong("userId"),
                            answer.optString("message"), answer.optString("sign")));
                    response.setStatus(type);
                } else {
                    Toast.makeText(context, answer == null ? "No answer from the server" : answer.optString("message"),
                            Toast.LENGTH_SHORT).show();
                    response.setStatus(14);
                }
            }
        });
    }

    /** The server's login type and the form fields of the content values, by request type. */
    private static String[] fields(int type) {
        switch (type) {
            case 1:
                return new String[]{"guest", "account"};
            case 3:
                return new String[]{"facebook", "facebookId", "businessIds"};
            case 5:
                return new String[]{"bind", "account", "facebookId"};
            default:
                return new String[]{"app", "userId"};
        }
    }
}
