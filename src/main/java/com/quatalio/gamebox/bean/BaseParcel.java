package com.quatalio.gamebox.bean;

/**
 * The envelope every account and community response shares: the result code (see
 * ResponseCode), the server's message for the user, and a renewed token when the server issues
 * one.
 */
public class BaseParcel {

    private int code;
    private String msg;
    private String token;

    public BaseParcel() {
    }

    /** The envelope of another response. */
    protected BaseParcel(BaseParcel other) {
        // All three fields are copied, so a subclass built from another envelope keeps its code,
        // message and renewed token.
        code = other.code;
        msg = other.msg;
        token = other.token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
