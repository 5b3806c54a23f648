package com.pritalio.entrance;

import android.content.Context;

// SHELL (issue 5)
public class PritalioPlatformFloatViewManager {
    public static PritalioPlatformFloatViewManager getInstance() { return new PritalioPlatformFloatViewManager(); }
    public void pritalioCreateFloatView(Context context, String uid, String serverCode, String roleId, String level, String appName, String roleName) { }
    public void pritalioPauseAndStopFloatView(Context context) { }
    public void pritalioResumeFloatView(Context context) { }
}
