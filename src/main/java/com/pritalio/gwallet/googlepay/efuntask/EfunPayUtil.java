package com.pritalio.gwallet.googlepay.efuntask;

import android.content.Context;
import android.content.Intent;

import com.pritalio.gwallet.googlepay.bean.WebOrderBean;

// SHELL (issue 4)
public class EfunPayUtil {
    public static void startOtherWallet(Context context, WebOrderBean order, Intent intent) { }
}
