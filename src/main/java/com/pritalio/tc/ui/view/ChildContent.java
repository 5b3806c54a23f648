package com.pritalio.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

// SHELL (issue 3)
public class ChildContent extends FrameLayout {
    public ChildContent(Context context, int id) { super(context); }
    public int getLayoutId() { return 0; }
}
