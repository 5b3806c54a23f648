package com.pritalio.platform.login.comm.bean;

/**
 * The end of a login: the code, and for a login the server's user id, message and sign.
 */
public class LoginParameters {
    private final String code;
    private final Long userId;
    private final String message;
    private final String sign;

    public LoginParameters(String code, Long userId, String message, String sign) {
        this.code = code;
        this.userId = userId;
        this.message = message;
        this.sign = sign;
    }

    public String getCode() {
        return code;
    }

    public Long getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public String getSign() {
        return sign;
    }
}
