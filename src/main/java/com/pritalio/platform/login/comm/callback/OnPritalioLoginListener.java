package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

/**
 * Told once when a login ends, or when the user backs out of the login page.
 */
public interface OnPritalioLoginListener {
    void onFinishLoginProcess(LoginParameters loginParameters);
}
