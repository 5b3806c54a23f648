/*
 * Base for the login page's request handler. A subclass carries out sdkRequest, tells the shared
 * static login listener how the login ended, and sets a status on the Response, which then
 * notifies its observers.
 */
package com.pritalio.tc.control;

import android.content.Context;

import com.pritalio.platform.login.comm.callback.OnPritalioLoginListener;

import java.util.Observable;

/**
 * Carries out the login page's requests. The listener is told how a login ends; the Response
 * tells the page's observers the request's status.
 */
public abstract class SdkManager {
    /**
     * Static, so one listener serves every instance, and setting it again replaces it.
     */
    protected static OnPritalioLoginListener loginListener;
    protected Response response;

    public static void setPritalioLoginListener(OnPritalioLoginListener listener) {
        loginListener = listener;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public abstract void sdkRequest(Context context, Request request);

    public static class Request {
        private int requestType;
        private String[] contentValues;

        public void setRequestType(int type) {
            requestType = type;
        }

        public int getRequestType() {
            return requestType;
        }

        public void setContentValues(String[] values) {
            contentValues = values;
        }

        public String[] getContentValues() {
            return contentValues;
        }
    }

    public static class Response extends Observable {
        private int status;

        public void setStatus(int status) {
            this.status = status;
            // Observable notifies nobody unless setChanged is called first. Observers run on the
            // thread that set the status.
            setChanged();
            notifyObservers();
        }

        public int getStatus() {
            return status;
        }
    }
}
