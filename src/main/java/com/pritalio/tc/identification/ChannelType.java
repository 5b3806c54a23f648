package com.pritalio.tc.identification;

/** The payment channel: Google Play's pay page, or the other wallet's. */
public enum ChannelType {
    Efun_Google, Efun_Efun
}
