/*
 * Tests the payment paths: the web pay page chosen by channel, the Google Play in-app purchase
 * through a fake billing store, and the consuming at initialization of purchases still owned.
 * PaidStore replaces the billing service for a test, and unpaidStore puts a plain
 * InAppBillingService back after each test. Pay pages are checked by the query parameters of the
 * URL they load and by the OnPayPageClosed message sent to the game. Purchases are checked by what
 * the pay-finish listener records.
 */
package com.drabelia.unityplugin;

import static com.drabelia.unityplugin.DMKActivityTest.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingService;
import com.pritalio.core.AppCore;
import com.pritalio.payfinish.PayFinishListener;
import com.pritalio.tc.entrance.PritalioPlatform;
import com.pritalio.tc.google.EfunWebClient;
import com.pritalio.tc.google.EfunWebGoogleActivity;
import com.pritalio.tc.util.EfunHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * A single purchase record; its purchaseToken t1 is the key PaidStore owns it under and the
     * token that consuming removes.
     */
    private static final String PAID = "{\"orderId\":\"o1\",\"productId\":\"gems\",\"purchaseToken\":\"t1\"}";
    private final List<String> finished = new ArrayList<>();
    /**
     * Space-separated name and value pairs that every pay page URL must carry; each page's own
     * pairs are added after them.
     */
    private static final String ORDER = "userId 42 creditId r9 serverCode s1 efunRole Hero efunLevel 7 remark note ";
    private DMKActivity activity;

    /** A store that sells: what it sells stays owned until consumed. */
    static class PaidStore extends InAppBillingService {
        final Map<String, String> owned = new HashMap<>();

        PaidStore() {
            // The store hands itself to install, so the code under test gets it from
            // InAppBillingService.getInstance, as initConsumesWhatIsStillOwned shows.
            install(this);
        }

        static void remove() {
            install(new InAppBillingService());
        }

        @Override
        public Intent getBuyIntent(String sku, String developerPayload) {
            // Whatever the sku, the purchase is recorded as owned under t1, and the returned
            // intent stands for the store screen.
            owned.put("t1", PAID);
            return new Intent("buy").putExtra("sku", sku);
        }

        @Override
        public List<String> getPurchases() {
            return new ArrayList<>(owned.values());
        }

        @Override
        public int consumePurchase(String purchaseToken) {
            // An unknown token, or t1 consumed a second time, reports RESULT_ITEM_NOT_OWNED.
            return owned.remove(purchaseToken) == null ? RESULT_ITEM_NOT_OWNED : RESULT_OK;
        }
    }

    @After
    public void unpaidStore() {
        PaidStore.remove();
    }

    private void initialize(String packageName) {
        activity = Robolectric.setupActivity(DMKActivity.class);
        new UnityPlayer(activity);
        // The package name picks the channel: the .wp package used here leads to the wallet page,
        // and the others lead to Google.
        PritalioWrapper.Initialize(packageName);
    }

    /** Opens the page the wrapper started, checks what it loads, and ends it with the URL given or with back. */
    private void payOnPage(Class<? extends Activity> page, String fields, String finish, String result) {
        PritalioWrapper.OpenPayment("42", "7", "s1", "Hero", "r9", "note");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(page.getName(), started.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(page, started).setup().get();
        WebView web = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // For example, ORDER plus "roleId r9" splits into 14 tokens, which is 7 pairs, so the URL
        // must have exactly 7 query parameters with these values.
        String[] order = (ORDER + fields).split(" ");
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals(order.length / 2, loaded.getQueryParameterNames().size());
        for (int i = 0; i < order.length; i += 2) {
            assertEquals(order[i + 1], loaded.getQueryParameter(order[i]));
        }
        // The logs are cleared so that index 0 of the Unity log and index 1 of the Pritalio log
        // hold what closing the page writes.
        ShadowLog.clear();
        if (finish == null) {
            shown.onBackPressed();
        } else {
            String server = AppCore.getInstance(activity).getSetting("server_url");
            // The page's client takes over a URL under the server's pay/finish path (it returns
            // true), and that URL's code and message become the result. Back instead gives 1101
            // and closed.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server + finish));
        }
        assertTrue(shown.isFinishing());
        assertEquals("PritalioGameObject.OnPayPageClosed(" + result + ")", unityLog().get(0));
        assertEquals("payPageClose", ShadowLog.getLogsForTag("Pritalio").get(1).msg);
    }

    @Test
    public void googlePageEndsWithItsResultOrBack() {
        initialize("com.drabelia.unityplugin");
        // Both calls run on one activity, and each consumes its own started intent.
        payOnPage(EfunWebGoogleActivity.class, "roleId r9", "pay/finish?code=1000&message=ok", "1000[@;]ok");
        payOnPage(EfunWebGoogleActivity.class, "roleId r9", null, "1101[@;]closed");
    }

    @Test
    public void walletPageGetsTheOrderWithoutRoleId() {
        initialize("com.drabelia.unityplugin.wp");
        // The wallet page sends appPlatFrom in place of roleId.
        payOnPage(EfunWebClient.class, "appPlatFrom e00000", "pay/finish?code=1001&message=no", "1001[@;]no");
    }

    @Test
    public void emptyChannelPaysOnGoogleAndUnknownOpensNothing() {
        initialize("com.drabelia.unityplugin");
        // An empty stored channel still pays on Google, while an unknown one starts no page.
        EfunHelper.saveChannel(activity, "");
        PritalioWrapper.OpenPayment("42", "7", "s1", "Hero", "r9", "note");
        assertEquals(EfunWebGoogleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        EfunHelper.saveChannel(activity, "Other");
        PritalioWrapper.OpenPayment("42", "7", "s1", "Hero", "r9", "note");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Starts a purchase of "gems" with the key; the request code of the store's screen, 0 when none opened. */
    private int buy(String key) {
        initialize("com.drabelia.unityplugin");
        PritalioPlatform.getInstance().setPayFinishListener(result -> finished.add(result.toString()));
        PritalioPlatform.getInstance().pritalioGooglePlay(activity, "42", "gems", "s1", "Hero", "7", "note", "r9", key);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A return of 0 means the purchase ended before any store screen was started.
        return started == null ? 0 : started.requestCode;
    }

    private Intent signed(KeyPair signer) throws Exception {
        // Signs the purchase data as the store would, with SHA1withRSA over its UTF-8 bytes and
        // Base64 encoding; buy receives the matching public key.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(PAID.getBytes("UTF-8"));
        return new Intent().putExtra(InAppBillingService.INAPP_PURCHASE_DATA, PAID)
                .putExtra(InAppBillingService.INAPP_DATA_SIGNATURE, Base64.encodeToString(signature.sign(), Base64.DEFAULT));
    }

    private static String publicKey(KeyPair keys) {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
    }

    @Test
    public void unpaidStoreFailsAtOnce() {
        // The plain service sells nothing, so the listener gets 1001 at once and no screen opens.
        assertEquals(0, buy("key"));
        assertEquals("[1001[@;]refused by the store]", finished.toString());
    }

    @Test
    public void signedPurchaseIsConsumedRecordedAndPaid() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        PaidStore store = new PaidStore();
        int request = buy(publicKey(keys));
        ShadowLog.clear();
        activity.onActivityResult(request, Activity.RESULT_OK, signed(keys));
        assertEquals("[1000[@;]paid]", finished.toString());
        // A verified purchase is consumed, so the store no longer owns t1, and an af_purchase
        // event is logged with the product id.
        assertTrue(store.owned.isEmpty());
        String event = ShadowLog.getLogsForTag("AppsFlyer").get(0).msg;
        assertTrue(event.startsWith("event af_purchase") && event.contains("af_content_id=gems"));
    }

    @Test
    public void wrongSignatureOrCancelIsNotPaid() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        PaidStore store = new PaidStore();
        int request = buy(publicKey(generator.generateKeyPair()));
        // Three results follow. A wrong request code is ignored. The right code signed by another
        // key is unverified. A cancel gives 1101. None of them consumes t1.
        activity.onActivityResult(request + 1, Activity.RESULT_OK, signed(generator.generateKeyPair()));
        activity.onActivityResult(request, Activity.RESULT_OK, signed(generator.generateKeyPair()));
        activity.onActivityResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("[1001[@;]unverified purchase, 1101[@;]cancelled]", finished.toString());
        assertFalse(store.owned.isEmpty());
    }

    @Test
    public void initConsumesWhatIsStillOwned() {
        // t1 is owned before initialization, like a purchase that was paid but never consumed, and
        // Initialize must consume it.
        PaidStore store = new PaidStore();
        store.owned.put("t1", PAID);
        initialize("com.drabelia.unityplugin");
        assertTrue(store.owned.isEmpty());
    }
}
