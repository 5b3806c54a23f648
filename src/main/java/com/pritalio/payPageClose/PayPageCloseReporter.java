/*
 * Forwards the closing of a pay page to the single listener set by the game; when no listener is
 * set, the report is dropped.
 */
package com.pritalio.payPageClose;

import android.content.Context;

/** Passes the closing of a pay page to the game's listener. */
public class PayPageCloseReporter {
    private static final PayPageCloseReporter instance = new PayPageCloseReporter();
    private PayPageCloseListener listener;

    /**
     * Every caller gets the same instance, whatever context it passes.
     */
    public static PayPageCloseReporter getInstance(Context context) {
        return instance;
    }

    public void setListener(PayPageCloseListener listener) {
        this.listener = listener;
    }

    public void reportPayPageClose() {
        if (listener != null) {
            listener.payPageClose();
        }
    }
}
