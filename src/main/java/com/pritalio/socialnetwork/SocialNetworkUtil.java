package com.pritalio.socialnetwork;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a link with a quote through Facebook's web share page: the listener gets "1000" when it
 * opened, "1001" when nothing could open it.
 */
public class SocialNetworkUtil {
    private static final SocialNetworkUtil instance = new SocialNetworkUtil();

    public interface Listener {
        void done(String code);
    }

    public static SocialNetworkUtil getInstance() {
        return instance;
    }

    public void doShare(Activity activity, String quote, String caption, String url, String picUrl, Listener listener) {
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php").buildUpon()
                .appendQueryParameter("u", url).appendQueryParameter("quote", quote).build();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
            listener.done("1000");
        } catch (ActivityNotFoundException e) {
            listener.done("1001");
        }
    }
}
