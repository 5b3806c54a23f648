package com.wellbia.xigncode;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the XIGNCODE anti-cheat client. initialize checks a licence and, with no licence
 * to be had here, always refuses with a non-zero code. Cookies are derived from the seed.
 */
public class XigncodeClient {
    /** The code of a refused licence. */
    public static final int E_LICENSE_REFUSED = 0xE0010001;
    private static final XigncodeClient instance = new XigncodeClient();

    public static XigncodeClient getInstance() {
        return instance;
    }

    public int initialize(Activity activity, String license, String param, XigncodeClientSystem.Callback callback) {
        return E_LICENSE_REFUSED;
    }

    /** A cookie for the seed: the hex SHA-256 digest of it. */
    public String getCookie2(String seed) {
        try {
            StringBuilder cookie = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8))) {
                cookie.append(String.format("%02x", b));
            }
            return cookie.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void cleanup() {
    }
}
