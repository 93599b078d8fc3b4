package com.cyvenix.cardealers.bean.chat;

/**
 * One row of the chat list: the text, which side it is drawn on (msg_type 18 own, 19 received),
 * when it was sent, its message type and its sender.
 */
public class ListMo {
    private String msg;
    private int msg_type;
    private long time;
    private int type;
    private String fromUser;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }
}
