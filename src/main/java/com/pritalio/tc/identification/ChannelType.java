package com.pritalio.tc.identification;

// SHELL (issue 4)
public enum ChannelType {
    Efun_Google, Efun_Efun
}
