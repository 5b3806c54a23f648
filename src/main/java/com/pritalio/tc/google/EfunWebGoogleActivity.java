package com.pritalio.tc.google;

/** The pay page of the Efun_Google channel. */
public class EfunWebGoogleActivity extends PayPageActivity {
    @Override
    protected String path() {
        return "pay/google";
    }
}
