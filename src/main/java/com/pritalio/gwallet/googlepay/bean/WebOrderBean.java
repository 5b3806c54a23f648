package com.pritalio.gwallet.googlepay.bean;

// SHELL (issue 4)
public class WebOrderBean {
    public void setUserId(String v) { }
    public void setCreditId(String v) { }
    public void setServerCode(String v) { }
    public void setEfunLevel(String v) { }
    public void setEfunRole(String v) { }
    public void setRemark(String v) { }
    public void setAppPlatFrom(String v) { }
}
