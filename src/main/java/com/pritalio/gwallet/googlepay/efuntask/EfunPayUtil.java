package com.pritalio.gwallet.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;

import com.pritalio.gwallet.googlepay.bean.WebOrderBean;

/** Starts the other wallet's pay page. */
public class EfunPayUtil {
    /** Puts the order's fields on the intent as extras, as the Google pay page gets them, and starts it. */
    public static void startOtherWallet(Context context, WebOrderBean order, Intent intent) {
        intent.putExtra("userId", order.getUserId())
                .putExtra("creditId", order.getCreditId())
                .putExtra("serverCode", order.getServerCode())
                .putExtra("efunRole", order.getEfunRole())
                .putExtra("efunLevel", order.getEfunLevel())
                .putExtra("remark", order.getRemark())
                .putExtra("appPlatFrom", order.getAppPlatform());
        context.startActivity(intent);
    }
}
