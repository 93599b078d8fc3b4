/*
 * Filled through setters only and turned by Gson into the shown frame; there are no getters, so
 * nothing in the app reads it back.
 */
package com.cyvenix.cardealers.bean.chat;

/**
 * The frame sent to the chat socket: {"url":"send_msg","data":{"msg":..,"toUser":..,"uid":..}}.
 */
public class SendMsg {
    private String url;
    private DataBean data;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String msg;
        /**
         * toUser and uid are ints, so they go out as JSON numbers even though chat records hold
         * uids as text.
         */
        private int toUser;
        private int uid;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setToUser(int toUser) {
            this.toUser = toUser;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
