package com.cyvenix.cardealers.bean;

/**
 * A reply read by hand from a raw body: {"code":"200","msg":"..."}.
 */
public class CodeMsg {
    public String code;
    public String msg;
}
