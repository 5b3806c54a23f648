/*
 * Sends analytics events through the AppsFlyer library. init logs a launch event with no values,
 * and as a PayReporter recorder this class turns each paid purchase into a purchase event that
 * carries its product id and order id.
 */
package com.pritalio.afevent;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.pritalio.payfinish.PayReporter;

import java.util.HashMap;
import java.util.Map;

/** Reports the launch and each paid purchase to AppsFlyer. */
public class AFEventReport implements PayReporter.Recorder {
    private final Context context;

    public AFEventReport(Activity activity) {
        // Only the application context is kept, so a recorder that lives long does not hold on to
        // the activity.
        context = activity.getApplicationContext();
    }

    public static void init(Activity activity) {
        AppsFlyerLib.getInstance().trackEvent(activity, "af_launch", new HashMap<String, Object>());
    }

    @Override
    public void record(String productId, String orderId) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_content_id", productId);
        values.put("af_order_id", orderId);
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", values);
    }
}
