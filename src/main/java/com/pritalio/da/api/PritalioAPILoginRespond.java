package com.pritalio.da.api;

import android.content.Context;

// SHELL (issue 5)
public class PritalioAPILoginRespond {
    public PritalioAPILoginRespond(Context context, String serverCode, String uid, String roleId, String roleName) { }
    public void asyncExecute() { }
}
