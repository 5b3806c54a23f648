package com.pritalio.socialnetwork;

import android.app.Activity;

// SHELL (issue 5)
public class SocialNetworkUtil {
    public interface Listener {
        void done(String code);
    }
    public static SocialNetworkUtil getInstance() { return new SocialNetworkUtil(); }
    public void doShare(Activity activity, String quote, String caption, String url, String picUrl, Listener listener) { }
}
