package com.pritalio.openurl;

import android.content.Context;

// SHELL (issue 5)
public class OUOpenURL {
    public enum Type { funs, bahamut, pritalio, service }
    public static void init(Context context) { }
    public static String getUrl(Type type) { return ""; }
}
