/*
 * Shows a floating button over the game. Creating it builds the service page address with the
 * role's fields as query parameters, makes a button titled with the app name that opens that
 * address on a tap, and hands the button to FloatingWindowManager. Pause and resume only change
 * the button's visibility there.
 */
package com.pritalio.entrance;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.pritalio.fw.window.FloatingWindowManager;
import com.pritalio.openurl.OUOpenURL;

/**
 * The float view: a small button with the app's name; a tap opens the service page with the
 * role's fields as query parameters.
 */
public class PritalioPlatformFloatViewManager {
    private static final PritalioPlatformFloatViewManager instance = new PritalioPlatformFloatViewManager();

    public static PritalioPlatformFloatViewManager getInstance() {
        return instance;
    }

    public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName, String roleName) {
        // appendQueryParameter encodes each value, so a roleName of "A B" is sent as "A%20B".
        final Uri page = Uri.parse(OUOpenURL.getUrl(OUOpenURL.Type.service)).buildUpon()
                .appendQueryParameter("uid", uid).appendQueryParameter("serverCode", serverCode)
                .appendQueryParameter("roleId", roleId).appendQueryParameter("level", level)
                .appendQueryParameter("roleName", roleName).build();
        Button button = new Button(context);
        button.setText(appName);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens in whichever app handles the address, started through the context
                // the button was built with.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, page));
            }
        });
        FloatingWindowManager.getInstance().addFloatView(context, button);
    }

    public void pritalioPauseAndStopFloatView(Context context) {
        // The button stays in the window and is only set to GONE.
        FloatingWindowManager.getInstance().setVisible(false);
    }

    public void pritalioResumeFloatView(Context context) {
        FloatingWindowManager.getInstance().setVisible(true);
    }
}
