/*
 * Hosts a child fragment back stack inside a frame it creates with a fixed id, so pages replaced
 * into that id show inside this fragment's view.
 */
package com.pritalio.tc.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.tc.ui.view.ChildContent;

/**
 * Holds the login pages in its child fragment manager, starting with the login page.
 */
public class StackFragment extends Fragment {
    private static final int CONTENT_ID = 789457;
    private ChildContent content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because after a restore the child manager already
        // holds the restored pages and replacing would reset to login.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(CONTENT_ID, new LoginFragment(), "LOGIN").commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new ChildContent(getActivity(), CONTENT_ID);
        return content;
    }

    public ChildContent getChildFragment() {
        return content;
    }

    public void goBack() {
        getChildFragmentManager().popBackStack();
    }
}
