package com.cyvenix.cardealers.bean.chat;

/**
 * A "uid" frame: {"sign":"uid","data":{"uid":..}}, the uid the socket gave this connection.
 */
public class ReceivedSystem {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
