package com.cyvenix.cardealers.bean;

/**
 * A reply read by hand from a raw body: {"code":"200","msg":"...","data":"..."} where data is a text
 * (a new id, a freight price).
 */
public class CodeMsgData {
    public String code;
    public String msg;
    public String data;
}
