package com.pritalio.tc.dao;

import android.content.Context;

import com.pritalio.tc.control.SdkManager;

// SHELL (issue 3)
public class SdkListener extends SdkManager {
    @Override
    public void sdkRequest(Context context, Request request) { }
}
