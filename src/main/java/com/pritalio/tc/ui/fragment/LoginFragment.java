package com.pritalio.tc.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

// SHELL (issue 3)
public class LoginFragment extends Fragment {
    public void onLoginFragmentActivityResult(int requestCode, int resultCode, Intent data) { }
}
