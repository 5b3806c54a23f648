package com.pritalio.payfinish;

import android.content.Context;

// SHELL (issue 4)
public class PayFinishReporter {
    public static PayFinishReporter getInstance(Context context) { return new PayFinishReporter(); }
    public static PayFinishReporter getInstance() { return new PayFinishReporter(); }
    public void setListener(PayFinishListener listener) { }
}
