package com.pritalio.gwallet.googleWalletPayment;

import android.content.Context;
import android.content.Intent;

// SHELL (issue 4)
public class InitGooglePayment {
    public static void init(Context context) { }
    public static InitGooglePayment getInstance() { return new InitGooglePayment(); }
    public void initPurchase(Context ctx, String userId, String creditId, String serverCode, String efunRole, String efunLevel, String remark, String roleId, String key) { }
    public void handlerActivityResult(int requestCode, int resultCode, Intent data) { }
}
