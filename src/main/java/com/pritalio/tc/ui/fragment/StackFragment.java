package com.pritalio.tc.ui.fragment;

import android.support.v4.app.Fragment;

import com.pritalio.tc.ui.view.ChildContent;

// SHELL (issue 3)
public class StackFragment extends Fragment {
    public ChildContent getChildFragment() { return null; }
    public void goBack() { }
}
