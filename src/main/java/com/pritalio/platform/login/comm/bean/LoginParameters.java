package com.pritalio.platform.login.comm.bean;

// SHELL (issue 3)
public class LoginParameters {
    public String getCode() { return null; }
    public Long getUserId() { return null; }
    public String getMessage() { return null; }
    public String getSign() { return null; }
}
