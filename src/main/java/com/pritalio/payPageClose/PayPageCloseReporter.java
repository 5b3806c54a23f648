package com.pritalio.payPageClose;

import android.content.Context;

// SHELL (issue 4)
public class PayPageCloseReporter {
    public static PayPageCloseReporter getInstance(Context context) { return new PayPageCloseReporter(); }
    public void setListener(PayPageCloseListener listener) { }
}
