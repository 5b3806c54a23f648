package com.pritalio.tc.google.consumeretry;

import android.content.Context;

import com.android.vending.billing.InAppBillingService;
import com.pritalio.core.tools.PritalioLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Consumes the purchases that billing still lists as owned (paid, never consumed). */
public class GWalletConsumeRetry {

    private GWalletConsumeRetry() {
        InAppBillingService billing = InAppBillingService.getInstance();
        for (String purchase : billing.getPurchases()) {
            try {
                billing.consumePurchase(new JSONObject(purchase).getString("purchaseToken"));
            } catch (JSONException e) {
                PritalioLogUtil.logE(e);
            }
        }
    }

    /** Each call makes one retry. */
    public static GWalletConsumeRetry getInstance(Context context) {
        return new GWalletConsumeRetry();
    }
}
