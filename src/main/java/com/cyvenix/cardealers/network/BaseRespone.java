package com.cyvenix.cardealers.network;

/**
 * A whole server reply {code, msg, data}, for the calls declared with this type. body is the
 * reply's JSON text, for callers that parse it into their own bean.
 */
public class BaseRespone {
    private String msg;
    private Object data;
    private transient String body;

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public String getBody() {
        return body;
    }

    void setBody(String body) {
        this.body = body;
    }
}
