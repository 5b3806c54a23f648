/*
 * Runs the login pages end to end against a local SdkServer. Each test opens PageContainer through
 * PritalioWrapper.Login, clicks page buttons by their text and plays back FacebookActivity's
 * result. It then waits for the OnLogin message the game receives in the Unity log, whose fields
 * are separated by [@;]: a result code, the user id and more. The tests cover guest and user-id
 * logins keeping one id, Facebook login, binding a guest to Facebook, back navigation, refused and
 * failed requests, and how the free account is stored.
 */
package com.drabelia.unityplugin;

import static com.drabelia.unityplugin.DMKActivityTest.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;

import com.pritalio.core.AppCore;
import com.pritalio.core.db.EfunDatabase;
import com.pritalio.tc.control.SdkManager;
import com.pritalio.tc.ui.FacebookActivity;
import com.pritalio.tc.ui.PageContainer;
import com.pritalio.tc.util.FreeAccountHandler;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private static final String ON_LOGIN = "PritalioGameObject.OnLogin(";
    private DMKActivity game;
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        // isIntoLoginPage is static, so it is reset here; otherwise a page left open by one test
        // would carry into the next.
        PageContainer.isIntoLoginPage = false;
        game = Robolectric.setupActivity(DMKActivity.class);
        new UnityPlayer(game);
        // The server listens at the app's server_url setting, so the SDK's requests reach it
        // unchanged.
        server = SdkServer.start(AppCore.getInstance(game).getSetting("server_url"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all, idling the main looper each time
     * so callbacks posted by network threads can run. The last assert fails the test if the
     * condition never held.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void waitForGame(int messages) throws InterruptedException {
        waitUntil(() -> unityLog().size() == messages);
    }

    private static String userId(String message) {
        // Splitting OnLogin(1000[@;]123[@;]OK...) on [@;] gives "PritalioGameObject.OnLogin(1000"
        // at index 0 and the user id "123" at index 1.
        return message.split("\\[@;\\]")[1];
    }

    private PageContainer login() {
        PritalioWrapper.Login();
        // Login starts PageContainer from the game activity, and that intent is replayed into a
        // real PageContainer so its pages can be clicked.
        return Robolectric.buildActivity(PageContainer.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static Fragment page(PageContainer container, String tag) {
        return container.getCurrentStackFragment().getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Clicks every button on that page whose text matches, then idles the main looper so fragment
     * transactions and posted work finish.
     */
    private static void click(PageContainer container, String tag, String text) {
        ViewGroup buttons = (ViewGroup) page(container, tag).getView();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((Button) buttons.getChildAt(i)).getText().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the FacebookActivity that the page started, with this answer of the sign-in host. */
    private static void facebook(PageContainer container, int result, String facebookId) {
        // The intent the page started is built into a real FacebookActivity. Its own sign-in
        // request is answered with the given result, and its result is then handed back to the
        // container as the system would.
        Intent started = shadowOf(container).getNextStartedActivityForResult().intent;
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, started).setup().get();
        shadowOf(facebook).receiveResult(shadowOf(facebook).getNextStartedActivityForResult().intent, result,
                new Intent().putExtra("user_id", facebookId).putExtra("access_token", "token").putExtra("application_id", "app1"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(container).receiveResult(started, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    private static void request(PageContainer container, int type, String... values) {
        SdkManager.Request request = new SdkManager.Request();
        request.setRequestType(type);
        request.setContentValues(values);
        container.getSdkManager().sdkRequest(container, request);
    }

    @Test
    public void guestAndAppUserIdLoginsKeepTheDevicesUserId() throws Exception {
        PageContainer container = login();
        click(container, "LOGIN", "Guest");
        waitForGame(1);
        // The message holds code 1000, a numeric user id, OK, and 32 lowercase hex characters.
        assertTrue(unityLog().get(0).matches("PritalioGameObject\\.OnLogin\\(1000\\[@;]\\d+\\[@;]OK\\[@;][0-9a-f]{32}\\)"));
        assertTrue(container.isFinishing());
        assertFalse(PageContainer.isIntoLoginPage);
        click(login(), "LOGIN", "Guest");
        waitForGame(2);
        // A second guest login on the same device yields the identical message, so the free
        // account maps to the same user id.
        assertEquals(unityLog().get(0), unityLog().get(1));
        container = login();
        // Type 13 logs in with a user id directly; given the guest's id it must yield the guest's
        // message.
        request(container, 13, userId(unityLog().get(0)));
        waitForGame(3);
        assertEquals(unityLog().get(0), unityLog().get(2));
        assertTrue(container.isFinishing());
    }

    @Test
    public void facebookLoginSavesBusinessIdsAndLogsIn() throws Exception {
        PageContainer container = login();
        click(container, "LOGIN", "Facebook");
        // A cancelled sign-in leaves the login page showing and sends nothing to the game.
        facebook(container, Activity.RESULT_CANCELED, null);
        assertTrue(page(container, "LOGIN").isVisible());
        click(container, "LOGIN", "Facebook");
        facebook(container, Activity.RESULT_OK, "fb1");
        waitForGame(1);
        assertTrue(unityLog().get(0).startsWith(ON_LOGIN + "1000[@;]"));
        // The business ids are stored as the Facebook id and the application id joined by an
        // underscore: fb1 and app1 give fb1_app1.
        assertEquals("fb1_app1", EfunDatabase.getSimpleString(container, "Efun.db", "EFUN_APP_BUSINESS_IDS"));
        assertTrue(container.getSharedPreferences("PritaLio.db", Context.MODE_PRIVATE).getBoolean("IS_FACEBOOK_LOGIN", false));
        assertTrue(container.isFinishing());
    }

    @Test
    public void bindGivesTheFacebookIdTheGuestsUserId() throws Exception {
        click(login(), "LOGIN", "Guest");
        waitForGame(1);
        PageContainer container = login();
        click(container, "LOGIN", "Bind Facebook");
        click(container, "BIND_FB", "Sign in to Facebook");
        facebook(container, Activity.RESULT_OK, "fb2");
        waitForGame(2);
        // Code 1006 marks the bind, and the user id is the guest's from the first login; a later
        // Facebook login with fb2 then gets the guest's first message again.
        assertTrue(unityLog().get(1).startsWith(ON_LOGIN + "1006[@;]" + userId(unityLog().get(0))));
        assertTrue(container.isFinishing());
        container = login();
        click(container, "LOGIN", "Facebook");
        facebook(container, Activity.RESULT_OK, "fb2");
        waitForGame(3);
        assertEquals(unityLog().get(0), unityLog().get(2));
    }

    @Test
    public void backLeavesTheBindPageThenTheLoginPage() {
        PageContainer container = login();
        click(container, "LOGIN", "Bind Facebook");
        // The first back pops BIND_FB off the child stack without telling the game. The second
        // back, with only login left, sends OnLoginBack, finishes the container and clears
        // isIntoLoginPage.
        container.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(container, "LOGIN").isVisible());
        assertTrue(unityLog().isEmpty());
        container.onBackPressed();
        assertEquals(Collections.singletonList("PritalioGameObject.OnLoginBack()"), unityLog());
        assertTrue(container.isFinishing());
        assertFalse(PageContainer.isIntoLoginPage);
    }

    @Test
    public void refusalsAndFailuresReachNoListenerAndKeepThePage() throws Exception {
        click(login(), "LOGIN", "Guest");
        waitForGame(1);
        PageContainer container = login();
        click(container, "LOGIN", "Facebook");
        // fb3 first logs in on its own and gets its own account, so binding the guest to it
        // afterwards is refused.
        facebook(container, Activity.RESULT_OK, "fb3");
        waitForGame(2);
        container = login();
        click(container, "LOGIN", "Bind Facebook");
        click(container, "BIND_FB", "Sign in to Facebook");
        facebook(container, Activity.RESULT_OK, "fb3");
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("This Facebook account is bound to another account", ShadowToast.getTextOfLatestToast());
        assertTrue(page(container, "BIND_FB").isVisible());
        container.onBackPressed();
        request(container, 1, "");
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unknown or empty account", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the next request gets no answer.
        server.stop();
        request(container, 1, "guest");
        waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("No answer from the server", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(container, "LOGIN").isVisible());
        assertFalse(container.isFinishing());
        // Only the two earlier successful logins reached the game; the three failures sent
        // nothing, and the page stays open with isIntoLoginPage still set.
        assertEquals(2, unityLog().size());
        assertTrue(PageContainer.isIntoLoginPage);
    }

    @Test
    public void freeAccountIsStoredScrambledAndKept() {
        // The stored value is Base64 of the UUID with its dash-separated groups reversed, so a-b-c
        // is stored as the encoding of c-b-a. A second call returns the same UUID.
        String uuid = FreeAccountHandler.getFreeAccount(game);
        List<String> groups = Arrays.asList(uuid.split("-"));
        Collections.reverse(groups);
        String stored = EfunDatabase.getSimpleString(game, "Efun.db", "PRITALIO_FREE_ACCOUNT");
        assertEquals(String.join("-", groups), new String(Base64.decode(stored, Base64.DEFAULT)));
        assertEquals(uuid, FreeAccountHandler.getFreeAccount(game));
    }
}
