package com.cyvenix.cardealers.bean.chat;

/**
 * Any frame the chat socket pushes: its sign says what kind it is ("rec_msg", "uid").
 */
public class ReceviedCommon {
    public String sign;
}
