/*
 * Gson maps the reply's data array to DataBean rows in the order given.
 */
package com.cyvenix.cardealers.bean.chat;

import java.util.List;

/**
 * Chat history between two users, oldest first: {"data":[{"uid":sender,"content":text}, ...]}.
 */
public class ChatRecordMo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The sender's uid is text here, while SendMsg sends uids as ints.
         */
        private String uid;
        private String content;

        public String getUid() {
            return uid;
        }

        public String getContent() {
            return content;
        }
    }
}
