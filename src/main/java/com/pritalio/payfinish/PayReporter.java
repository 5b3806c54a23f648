package com.pritalio.payfinish;

import android.content.Context;

// SHELL (issue 4)
public class PayReporter {
    public static PayReporter getInstance(Context context) { return new PayReporter(); }
    public void addRecorder(Object recorder) { }
}
