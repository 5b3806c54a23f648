/*
 * Sends each paid purchase to every recorder that was added, in the order they were added.
 */
package com.pritalio.payfinish;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Tells every recorder of a paid purchase. */
public class PayReporter {
    /** Records a paid purchase somewhere. */
    public interface Recorder {
        void record(String productId, String orderId);
    }

    private static final PayReporter instance = new PayReporter();
    /**
     * Recorders are never removed, and a recorder added twice records each purchase twice.
     */
    private final List<Recorder> recorders = new ArrayList<>();

    public static PayReporter getInstance(Context context) {
        return instance;
    }

    public void addRecorder(Recorder recorder) {
        recorders.add(recorder);
    }

    public void reportPaid(String productId, String orderId) {
        for (Recorder recorder : recorders) {
            // An exception thrown by one recorder stops the recorders after it.
            recorder.record(productId, orderId);
        }
    }
}
