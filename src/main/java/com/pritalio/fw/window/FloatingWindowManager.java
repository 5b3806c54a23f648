/*
 * Holds at most one float view in a system window. addFloatView checks the draw-over-apps
 * permission, removes any earlier view, and adds the new one. setVisible hides or shows that view,
 * and windowManagerFinish removes it.
 */
package com.pritalio.fw.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.pritalio.permission.GetSystemAlertWindowUtil_actResult;

/**
 * Keeps the one float view in a window over the game.
 */
public class FloatingWindowManager {
    private static final FloatingWindowManager instance = new FloatingWindowManager();
    private WindowManager windowManager;
    private View floatView;

    public static FloatingWindowManager getInstance() {
        return instance;
    }

    /** Puts view in place of the previous one, or asks for the permission to. */
    public void addFloatView(Context context, View view) {
        // From Android 6 the user must grant drawing over other apps. Without that grant the view
        // is dropped and the settings screen is requested, so the caller has to add the view again
        // after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            GetSystemAlertWindowUtil_actResult.requestPermission();
            return;
        }
        // Removing first keeps a single view; the removal uses the window manager stored with the
        // old view.
        windowManagerFinish();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        floatView = view;
    }

    public void setVisible(boolean visible) {
        if (floatView != null) {
            floatView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void windowManagerFinish() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
