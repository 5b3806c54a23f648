package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;

import java.util.Observable;

// SHELL (issue 3)
public abstract class SdkManager {
    public static void setPritalioLoginListener(OnPritalioLoginListener listener) { }
    public abstract void sdkRequest(Context context, Request request);

    public static class Request {
        public void setRequestType(int type) { }
        public void setContentValues(String[] values) { }
    }

    public static class Response extends Observable {
        private int status;
        public void setStatus(int status) { this.status = status; }
        public int getStatus() { return status; }
    }
}
