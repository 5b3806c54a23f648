/*
 * Runs the host path once under Robolectric and prints each step's result. The steps are the alert
 * dialog shown at start, a login against a local SdkServer, a payment page left with Back, and a
 * cookie. It ends by printing every INFO line that the UnityPlayer stub logged under "Unity".
 */
package com.drabelia.unityplugin;

import static org.robolectric.Shadows.shadowOf;

import android.util.Log;
import android.view.ViewGroup;

import com.pritalio.core.AppCore;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.ui.PageContainer;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * The start (README): the host launches DMKActivity, does its part behind the XIGNCODE licence
 * check as InitEngine would, and the game's scripts call the wrapper. Prints what the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        DMKActivity activity = Robolectric.setupActivity(DMKActivity.class);
        // Reads the latest alert dialog, so one must have been shown while the activity was set
        // up; otherwise shadowOf gets null.
        System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle() + "\n"
                + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // The player is stored on the activity and also becomes its content view. Constructing it
        // sets UnityPlayer.currentActivity as well.
        activity.mUnityPlayer = new UnityPlayer(activity);
        activity.setContentView(activity.mUnityPlayer);
        PritalioWrapper.Initialize(activity.getPackageName());
        activity.bDoneInitEngine = true;

        // The server binds to the port of the app's server_url setting, so the login requests
        // reach it. The finally block stops it even if the login fails, which frees the port.
        SdkServer server = SdkServer.start(AppCore.getInstance(activity).getSetting("server_url"));
        try {
            PritalioWrapper.Login();
            // Login is expected to start PageContainer. Its intent is taken from the shadow and
            // the page is built from it, and then the first child of the LOGIN fragment's view is
            // clicked.
            PageContainer page = Robolectric.buildActivity(PageContainer.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            ((ViewGroup) page.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN")
                    .getView()).getChildAt(0).performClick();
            // Finishing the page marks the end of the login round trip with the server.
            LoginFlowTest.waitUntil(page::isFinishing);
        } finally {
            server.stop();
        }
        // The page started by OpenPayment is built from the next started intent and closed with
        // Back, so no purchase goes through.
        PritalioWrapper.OpenPayment("10001", "12", "S1", "Hero", "R7", "first pack");
        Robolectric.buildActivity(EfunWebGoogleActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().onBackPressed();
        System.out.println("GetCookieFromSeed(\"seed\") = " + PritalioWrapper.GetCookieFromSeed("seed"));

        // Only INFO items are printed; in the UnityPlayer stub these come only from
        // UnitySendMessage, while the lifecycle calls log at DEBUG.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.type == Log.INFO) {
                System.out.println("The game receives " + item.msg);
            }
        }
    }
}
