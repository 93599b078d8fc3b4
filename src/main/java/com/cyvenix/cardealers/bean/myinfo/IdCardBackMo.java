package com.cyvenix.cardealers.bean.myinfo;

/**
 * What common.php checkIdCard reads from the emblem side of an ID card (the reply's body): the issuing
 * office, and where the picture was kept.
 */
public class IdCardBackMo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;
        private InfoBean info;

        public String getPath() {
            return path;
        }

        public InfoBean getInfo() {
            return info;
        }
    }

    public static class InfoBean {
        private String issue;

        public String getIssue() {
            return issue;
        }
    }
}
