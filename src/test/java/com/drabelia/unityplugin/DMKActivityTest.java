/*
 * Robolectric tests of DMKActivity. They check the permission dialog's title for each default
 * locale, the order of runtime permission requests after the dialog is confirmed and the restart
 * that follows, a repeated denial, and the forwarding of hack reports, lifecycle calls and input
 * to the Unity player. The helper unityLog collects the messages logged under the tag "Unity";
 * LoginFlowTest and PaymentTest read them too.
 */
package com.drabelia.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DMKActivityTest {
    /**
     * The locale is captured per test instance so restoreLocale can undo the Locale.setDefault
     * calls of dialogSpeaksTheDevicesLanguage; without that they would reach later tests in the
     * same JVM.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Messages are returned in logging order, so index 0 is the first message the game received in
     * this test.
     */
    static List<String> unityLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void dialogSpeaksTheDevicesLanguage() {
        // Each row is a language code and the title expected for it; for "fr" the test expects the
        // English text.
        String[][] expected = {{"zh", "[应用程式权限同意确认]"}, {"id", "[Periksa izin aplikasi]"},
                {"th", "[ตรวจสอบการอนุญาตแอพ]"}, {"fr", "[App permissions check]"}};
        for (String[] language : expected) {
            Locale.setDefault(new Locale(language[0]));
            // A fresh activity is built per language because the dialog is created at setup, and
            // getLatestAlertDialog then returns the newest dialog.
            Robolectric.setupActivity(DMKActivity.class);
            assertEquals(language[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    @Test
    public void confirmAsksForEachPermissionThenRestarts() {
        DMKActivity activity = Robolectric.setupActivity(DMKActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the click queued on the main looper, so the first permission request has
        // been made.
        shadowOf(Looper.getMainLooper()).idle();
        String[] order = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS};
        for (String permission : order) {
            // Each granted answer triggers the next request, so the last requested permission must
            // follow this order, one at a time.
            assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(activity.getApplication()).grantPermissions(permission);
            answerPermissionRequest(activity, PackageManager.PERMISSION_GRANTED);
        }
        // After the third grant the activity starts itself again. Only the two task flags are
        // compared, with any other flags masked out.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DMKActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void denialAsksAgainUntilTheUserChoosesNeverToBeAsked() {
        DMKActivity activity = Robolectric.setupActivity(DMKActivity.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While a rationale may be shown, a denial makes the activity ask again. Once it returns
        // false, the second denial must start no further request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        answerPermissionRequest(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Plays the system's answer. The pending permission request's intent is fed back as a result
     * carrying the requested names and a single result code. Reading that request also consumes
     * it, so a later getNextStartedActivityForResult only sees new requests.
     */
    private static void answerPermissionRequest(Activity activity, int result) {
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void hackMessageReachesTheGameOnceThePlayerExists() {
        DMKActivity activity = Robolectric.setupActivity(DMKActivity.class);
        // Before mUnityPlayer is set the report is dropped, so nothing reaches the Unity log.
        activity.OnHackDetected(305419896, "InitFail");
        assertTrue(unityLog().isEmpty());
        activity.mUnityPlayer = new UnityPlayer(activity);
        activity.OnHackDetected(305419896, "InitFail");
        // The code and the reason arrive as one HackUI.OnHack message, with the reason after a
        // newline.
        assertEquals("HackUI.OnHack(Hack detect : code + 12345678\nInitFail)", unityLog().get(0));
    }

    @Test
    public void lifecycleAndInputReachThePlayer() {
        ActivityController<DMKActivity> controller = Robolectric.buildActivity(DMKActivity.class).setup();
        DMKActivity activity = controller.get();
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        // A key press made before the player exists is not forwarded.
        assertTrue(unityLog().isEmpty());

        activity.mUnityPlayer = new UnityPlayer(activity);
        // Each call below adds at most one player message, in call order. TRIM_MEMORY_UI_HIDDEN
        // adds none, since lowMemory sits right after the MotionEvent, and destroy adds quit.
        controller.pause().resume();
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onTrimMemory(DMKActivity.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(DMKActivity.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        controller.destroy();
        List<String> log = unityLog();
        assertEquals("pause", log.get(0));
        assertEquals("resume", log.get(1));
        assertTrue(log.get(2).startsWith("injectEvent KeyEvent"));
        assertTrue(log.get(3).startsWith("injectEvent MotionEvent"));
        assertEquals("lowMemory", log.get(4));
        assertEquals("configurationChanged", log.get(5));
        assertEquals("windowFocusChanged true", log.get(6));
        assertEquals("quit", log.get(7));
    }
}
