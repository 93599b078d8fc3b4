package com.cyvenix.cardealers.bean.myinfo;

/**
 * What common.php checkIdCard reads from the portrait side of an ID card (the reply's body): the name,
 * number and address, and where the picture was kept.
 */
public class IdCardFaceMo {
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
        private String name;
        private String num;
        private String address;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getAddress() {
            return address;
        }
    }
}
