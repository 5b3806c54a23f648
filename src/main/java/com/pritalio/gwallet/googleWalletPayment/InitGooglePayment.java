/*
 * Runs a Google Play purchase from request to result. initPurchase stores the key and starts the
 * store's buy screen for a result. The activity must pass its results to handlerActivityResult,
 * which verifies the signed purchase, consumes it, tells PayReporter, and reports the payment's
 * end to PayFinishReporter.
 */
package com.pritalio.gwallet.googleWalletPayment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.pritalio.core.tools.PritalioLogUtil;
import com.pritalio.payfinish.PayFinishListener.PayResult;
import com.pritalio.payfinish.PayFinishReporter;
import com.pritalio.payfinish.PayReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

/**
 * Buys a Google Play product and ends the purchase: a purchase whose signature the game's key
 * verifies is consumed and reported paid.
 */
public class InitGooglePayment {
    private static final int REQUEST_PURCHASE = 10001;
    private static InitGooglePayment instance;
    private final Context context;
    private String key;

    private InitGooglePayment(Context context) {
        this.context = context;
    }

    /**
     * Later calls keep the first instance and its context.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new InitGooglePayment(context.getApplicationContext());
        }
    }

    /**
     * Null until init has been called.
     */
    public static InitGooglePayment getInstance() {
        return instance;
    }

    /** Asks the store to sell creditId with the other fields as payload; ctx is the Activity that gets the result. */
    public void initPurchase(Context ctx, String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId, String key) {
        // The key is kept for the result check, so a second purchase started before the first
        // result replaces it.
        this.key = key;
        // The fields go in this order as a JSON array, e.g. ["u1","s1","role","10","note","r9"].
        String payload = new JSONArray(Arrays.asList(userId, serverCode, efunRole, efunLevel, remark, roleId)).toString();
        Intent buy = InAppBillingService.getInstance().getBuyIntent(creditId, payload);
        if (buy == null) {
            // With no buy intent the payment ends at once as failed.
            PayFinishReporter.getInstance().reportPayFinish(new PayResult("1001", "refused by the store"));
            return;
        }
        ((Activity) ctx).startActivityForResult(buy, REQUEST_PURCHASE);
    }

    public void handlerActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests are left to other handlers.
        if (requestCode != REQUEST_PURCHASE) {
            return;
        }
        // The result starts as cancelled. RESULT_OK moves it to "1001", and only a verified
        // signature moves it to paid; any exception on the way leaves "1001".
        PayResult result = new PayResult("1101", "cancelled");
        if (resultCode == Activity.RESULT_OK) {
            result = new PayResult("1001", "unverified purchase");
            try {
                String json = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
                Signature check = Signature.getInstance("SHA1withRSA");
                // key is the Base64 form of an X.509-encoded RSA public key, and the signature is
                // checked over the exact UTF-8 bytes of the purchase JSON.
                check.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
                check.update(json.getBytes("UTF-8"));
                if (check.verify(Base64.decode(data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE), Base64.DEFAULT))) {
                    JSONObject purchase = new JSONObject(json);
                    // The purchase is consumed before the paid report, so an exception after
                    // consuming still leaves the result at "1001".
                    InAppBillingService.getInstance().consumePurchase(purchase.getString("purchaseToken"));
                    PayReporter.getInstance(context).reportPaid(purchase.getString("productId"), purchase.optString("orderId"));
                    result = new PayResult("1000", "paid");
                }
            } catch (Exception e) {
                PritalioLogUtil.logE(e);
            }
        }
        // Each result of REQUEST_PURCHASE ends in exactly one report, whichever path was taken.
        PayFinishReporter.getInstance().reportPayFinish(result);
    }
}
