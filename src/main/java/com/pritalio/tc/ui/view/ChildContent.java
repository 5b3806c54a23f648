package com.pritalio.tc.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that pages are shown in, known by its id.
 */
public class ChildContent extends FrameLayout {
    public ChildContent(Context context, int id) {
        super(context);
        setId(id);
    }

    public int getLayoutId() {
        return getId();
    }
}
