package com.pritalio.tc.google.consumeretry;

import android.content.Context;

// SHELL (issue 4)
public class GWalletConsumeRetry {
    public static GWalletConsumeRetry getInstance(Context context) { return new GWalletConsumeRetry(); }
}
