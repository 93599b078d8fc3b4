/*
 * Parsed from the whole frame; the sign key is ignored since no field takes it.
 */
package com.cyvenix.cardealers.bean.chat;

/**
 * A "rec_msg" frame: {"sign":"rec_msg","data":{"msg":..,"time":..,"type":..}}.
 */
public class ReceviedMsg {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;
        /**
         * The same long type as ListMo's time, and type is the same int type as ListMo's type.
         */
        private long time;
        private int type;

        public String getMsg() {
            return msg;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }
}
