package com.pritalio.tc.google;

/** The other wallet's pay page (Efun_Efun channel). */
public class EfunWebClient extends PayPageActivity {
    @Override
    protected String path() {
        return "pay/wallet";
    }
}
