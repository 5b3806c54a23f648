package com.pritalio.tc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritalio.tc.util.FreeAccountHandler;

/**
 * The bind page: signs in to Facebook in bind mode and binds this device's guest account to
 * that Facebook id.
 */
public class BindFacebookFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LoginFragment.buttons(getActivity(), this, "Sign in to Facebook");
    }

    @Override
    public void onClick(View view) {
        LoginFragment.startFacebook(getActivity(), true);
    }

    /** FacebookActivity's result 1003 with the Facebook id in "data", forwarded by PageContainer. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginFragment.request(getActivity(), 5, FreeAccountHandler.getFreeAccount(getActivity()), data.getStringExtra("data"));
    }
}
