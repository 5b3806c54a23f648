/*
 * Holds an order's fields for the wallet pay page, written by setters and read back by getters. No
 * field is checked or given a default, so each one stays null until it is set.
 */
package com.pritalio.gwallet.googlepay.bean;

/** An order for the other wallet's pay page. */
public class WebOrderBean {
    /**
     * EfunPayUtil copies these fields onto the intent as extras of the same names, and the pay
     * page then sends each extra as a query parameter.
     */
    private String userId;
    private String creditId;
    private String serverCode;
    private String efunLevel;
    private String efunRole;
    private String remark;
    /**
     * Sent as the extra "appPlatFrom", not "appPlatform".
     */
    private String appPlatform;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreditId() {
        return creditId;
    }

    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getEfunLevel() {
        return efunLevel;
    }

    public void setEfunLevel(String efunLevel) {
        this.efunLevel = efunLevel;
    }

    public String getEfunRole() {
        return efunRole;
    }

    public void setEfunRole(String efunRole) {
        this.efunRole = efunRole;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppPlatform() {
        return appPlatform;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }
}
