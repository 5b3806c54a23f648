package com.android.vending.billing;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing service (the store). The store in place answers every
 * request unpaid: it refuses every sale, owns nothing, and knows no token to consume. Only code
 * among the tests installs another store, as a subclass calling {@link #install}.
 */
public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static InAppBillingService current = new InAppBillingService();

    public static InAppBillingService getInstance() {
        return current;
    }

    protected static void install(InAppBillingService store) {
        current = store;
    }

    /** The store's purchase screen for the product, null when the store refuses the sale. */
    public Intent getBuyIntent(String sku, String developerPayload) {
        return null;
    }

    /** The data (JSON) of each purchase owned and not consumed yet. */
    public List<String> getPurchases() {
        return Collections.emptyList();
    }

    public int consumePurchase(String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
