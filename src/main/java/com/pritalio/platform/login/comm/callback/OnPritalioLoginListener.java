package com.pritalio.platform.login.comm.callback;

import com.pritalio.platform.login.comm.bean.LoginParameters;

// SHELL (issue 3)
public interface OnPritalioLoginListener {
    void onFinishLoginProcess(LoginParameters loginParameters);
}
