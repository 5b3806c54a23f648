/*
 * Forwards each payment result to the listener that was set last. Results reported before any
 * listener is set are lost.
 */
package com.pritalio.payfinish;

import android.content.Context;

/** Passes the end of a payment to the game's listener. */
public class PayFinishReporter {
    private static final PayFinishReporter instance = new PayFinishReporter();
    private PayFinishListener listener;

    /**
     * Both getInstance forms return the same instance, whatever the context.
     */
    public static PayFinishReporter getInstance(Context context) {
        return instance;
    }

    public static PayFinishReporter getInstance() {
        return instance;
    }

    public void setListener(PayFinishListener listener) {
        this.listener = listener;
    }

    public void reportPayFinish(PayFinishListener.PayResult result) {
        if (listener != null) {
            listener.payfinish(result);
        }
    }
}
