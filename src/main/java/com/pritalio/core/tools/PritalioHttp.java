/*
 * Posts a form to a path under the server_url setting and hands back the JSON answer. postAsync
 * builds the address, runs post on a new thread, and posts the answer, or null, to a handler on
 * the main looper, so the callback runs on the main thread. post URL-encodes the form as UTF-8,
 * sends it, and parses the whole response body as one JSON object.
 */
package com.pritalio.core.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pritalio.core.AppCore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Calls the SDK server: a form POST to server_url + path, answered with JSON. The call runs off
 * the main thread and its answer comes back on it.
 */
public class PritalioHttp {

    public interface Callback {
        /** The server's answer, or null when it could not be reached or read. */
        void done(JSONObject answer);
    }

    public static void postAsync(Context context, String path, final Map<String, String> form, final Callback callback) {
        // The address is read on the calling thread, before the worker thread starts.
        final String url = AppCore.getInstance(context).getSetting("server_url") + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                try {
                    answer = post(url, form);
                } catch (IOException | JSONException e) {
                    PritalioLogUtil.logE(e);
                }
                // A final copy is needed so the inner Runnable can capture the answer.
                final JSONObject result = answer;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result);
                    }
                });
            }
        }).start();
    }

    private static JSONObject post(String url, Map<String, String> form) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            // Every pair after the first is preceded by "&", and URLEncoder turns a space into
            // "+", so {a: "x y", b: "1"} becomes "a=x+y&b=1" (pair order follows the map).
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\A" delimiter matches only the start of input, so next returns the whole
                // body as one token. An HTTP error status makes getInputStream throw IOException,
                // and the callback then gets null.
                return new JSONObject(scanner.useDelimiter("\\A").next());
            }
        } finally {
            // disconnect is in finally so the connection is released when writing or parsing fails
            // too.
            connection.disconnect();
        }
    }
}
