/*
 * Builds the login page as a column of buttons and decides what a click does from the button's
 * text. Guest sends an SDK request of type 1 with the device's free account. Facebook starts
 * FacebookActivity. The third button pushes the bind page onto the container. The static helpers
 * buttons, startFacebook and request are shared with BindFacebookFragment, and request needs the
 * host activity to be a PageContainer, whose SdkManager sends the request.
 */
package com.pritalio.tc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.FreeAccountHandler;

/**
 * The login page: guest login, Facebook login, and the way to the page that binds the guest to
 * Facebook.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return buttons(getActivity(), this, "Guest", "Facebook", "Bind Facebook");
    }

    @Override
    public void onClick(View view) {
        // A click is matched by its visible text, so the strings here must stay equal to those
        // given to buttons in onCreateView; any other text falls through to the bind page.
        String text = ((Button) view).getText().toString();
        if (text.equals("Guest")) {
            request(getActivity(), 1, FreeAccountHandler.getFreeAccount(getActivity()));
        } else if (text.equals("Facebook")) {
            startFacebook(getActivity(), false);
        } else {
            ((PageContainer) getActivity()).addFragment(new BindFacebookFragment(), "BIND_FB");
        }
    }

    /** FacebookActivity's result 1002 with the Facebook id in "data". */
    public void onLoginFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        request(getActivity(), 3, data.getStringExtra("data"),
                EfunDatabase.getSimpleString(getActivity(), "Efun.db", "EFUN_APP_BUSINESS_IDS"));
    }

    /** A column of buttons with these texts. */
    static View buttons(Context context, View.OnClickListener listener, String... texts) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String text : texts) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(listener);
            layout.addView(button);
        }
        return layout;
    }

    /** Starts FacebookActivity from the activity, so that PageContainer gets its result. */
    static void startFacebook(Activity activity, boolean bind) {
        // The bind extra tells FacebookActivity which mode to run in; the bind page expects result
        // 1003 and the login page 1002.
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class).putExtra("bind", bind), 1);
    }

    /**
     * Values become the request's content values in the order given and go to the container's
     * SdkManager; a host that is not a PageContainer throws ClassCastException. Types used here: 1
     * for guest, 3 for Facebook login, 5 for bind (guest account, then Facebook id).
     */
    static void request(Activity activity, int type, String... values) {
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        ((PageContainer) activity).getSdkManager().sdkRequest(activity, request);
    }
}
