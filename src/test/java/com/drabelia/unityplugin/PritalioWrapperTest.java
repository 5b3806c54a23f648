/*
 * Tests PritalioWrapper's static entry points on one set-up DMKActivity: initialization and the
 * channel it picks, the bInitialized guard on lifecycle calls, Firebase token logging, the
 * floating button and its visibility across lifecycle calls, the web pages it opens, Facebook
 * sharing, and cookies from seeds. Results are read from Robolectric logs by tag, from started
 * intents, and from the views added to the window manager.
 */
package com.drabelia.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.pritalio.core.AppCore;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.util.EfunHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PritalioWrapperTest {
    private DMKActivity activity;
    private SdkServer server;

    @Before
    public void initialize() {
        activity = Robolectric.buildActivity(DMKActivity.class).setup().get();
        new UnityPlayer(activity);
        // Overlays are allowed before Initialize so the button can be added; floatView turns this
        // off to test the permission request.
        ShadowSettings.setCanDrawOverlays(true);
        PritalioWrapper.Initialize("com.drabelia.game");
    }

    @After
    public void tearDown() {
        // The float view is a window outside the activity's view tree, so it is removed after each
        // test.
        PritalioPlatform.getInstance().destroyFloatView();
        if (server != null) {
            server.stop();
        }
    }

    private static String log(String tag) {
        // Each message is framed by newlines, so contains("\nX\n") only matches whole messages.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> "\n" + item.msg).collect(Collectors.joining()) + "\n";
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
    }

    @Test
    public void initializeThenLifecycle() throws Exception {
        assertEquals("Efun_Google", EfunHelper.getChannel(activity));
        assertTrue(log("AppsFlyer").contains("\ncustomerUserId My-Unique-ID\ncurrency USD\nstart "));
        // Clearing the private static flag by reflection makes the wrapper act uninitialized:
        // onPause logs nothing until Initialize runs again, here with a package that gives
        // Efun_Efun.
        Field initialized = PritalioWrapper.class.getDeclaredField("bInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        PritalioWrapper.onPause();
        assertFalse(log("Pritalio").contains("\nonPause\n"));
        PritalioWrapper.Initialize("com.drabelia.wp.game");
        assertEquals("Efun_Efun", EfunHelper.getChannel(activity));
        PritalioWrapper.onPause();
        assertTrue(log("Pritalio").contains("\nonPause\n"));
    }

    @Test
    public void firebaseTokenIsLogged() {
        PritalioPlatform.getInstance().logFirebaseToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log("pritalio").contains("\nFirebase InstanceId = " + FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken() + "\n"));
    }

    @Test
    public void floatView() throws Exception {
        server = SdkServer.start(AppCore.getInstance(activity).getSetting("server_url"));
        ShadowSettings.setCanDrawOverlays(false);
        int windows = windows().size();
        PritalioWrapper.CreateFloatView("42", "s1", "r7", "10", "Hero");
        // Without overlay permission no window is added. Instead the overlay settings screen for
        // this package is requested with code 1004.
        assertEquals(windows, windows().size());
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION + " package:" + activity.getPackageName() + " 1004",
                ask.intent.getAction() + " " + ask.intent.getDataString() + " " + ask.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        PritalioWrapper.CreateFloatView("42", "s1", "r7", "10", "Hero");
        Button button = (Button) windows().get(windows().size() - 1);
        assertEquals("CrystalHearts-TW", button.getText().toString());
        // Creating the button also reports a role login to the server off the main thread, so the
        // test waits for it.
        LoginFlowTest.waitUntil(() -> !server.getRoleLogins().isEmpty());
        assertEquals("{roleId=r7, roleName=Hero, serverCode=s1, uid=42}", new TreeMap<>(server.getRoleLogins().get(0)).toString());
        Runnable[] hideThenShow = {PritalioWrapper::CloseFloatView, PritalioWrapper::ShowFloatView, PritalioWrapper::onPause,
                PritalioWrapper::onResume, PritalioWrapper::onStop, PritalioWrapper::onResume, PritalioWrapper::onDestroy, PritalioWrapper::ShowFloatView};
        // The calls alternate hide and show: even indexes leave the button GONE and odd ones
        // VISIBLE. So CloseFloatView, onPause, onStop and onDestroy hide it, and ShowFloatView and
        // onResume show it.
        for (int i = 0; i < hideThenShow.length; i++) {
            hideThenShow[i].run();
            assertEquals(i % 2 == 0 ? View.GONE : View.VISIBLE, button.getVisibility());
        }
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The click opens the service URL with uid, serverCode, roleId, level and roleName as its
        // query.
        assertEquals(Intent.ACTION_VIEW + " https://service.example/?uid=42&serverCode=s1&roleId=r7&level=10&roleName=Hero",
                page.getAction() + " " + page.getDataString());
        PritalioPlatform.getInstance().destroyFloatView();
        assertFalse(windows().contains(button));
    }

    @Test
    public void pages() throws Exception {
        PritalioWrapper.GoFunPage();
        PritalioWrapper.GoBahamutPage();
        PritalioWrapper.GoOfficialPage();
        PritalioWrapper.GoServicePage();
        // Started intents come back newest first, so the names list the four calls in reverse.
        for (String name : new String[]{"service", "pritalio", "bahamut", "funs"}) {
            assertEquals("https://" + name + ".example/", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        Field field = AppCore.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(AppCore.getInstance(activity));
        // With funs_url removed, GoFunPage opens nothing; the value is put back before the assert
        // so other tests still see it.
        String funs = (String) settings.remove("funs_url");
        PritalioWrapper.GoFunPage();
        settings.setProperty("funs_url", funs);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fbShare() {
        PritalioWrapper.fbShare();
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fwww.google.com&quote=Crystal%20Hearts%20TW",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that nothing resolves throws. The log must
        // show code 1000 from the first share directly followed by 1001 from the second.
        shadowOf(activity.getApplication()).checkActivities(true);
        PritalioWrapper.fbShare();
        assertTrue(log("pritalio").contains("\ncallbacks code = 1000\ncallbacks code = 1001\n"));
    }

    @Test
    public void cookieFromSeed() {
        // Only that two different seeds give different cookies is checked.
        assertNotEquals(PritalioWrapper.GetCookieFromSeed("seed1"), PritalioWrapper.GetCookieFromSeed("seed2"));
    }
}
