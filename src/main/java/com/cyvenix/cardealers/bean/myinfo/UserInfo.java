/*
 * Login profile of the current user, which SharedInfo holds and HttpUtils removes from SharedInfo
 * when the refresh token is refused. It nests a UserInfoBean with identity, avatar and company
 * data, and two AuthStatusBean objects: one for the personal review and one for the company
 * review.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * Reply of user.php getUserInfo: the profile, and the states of the real-name and the company reviews
 * (status: 0 none, 1 under review, 2 approved, 3 refused).
 */
public class UserInfo {
    private UserInfoBean userInfo;
    /**
     * Both reviews use AuthStatusBean, and nothing here supplies a default, so check each bean for
     * null before calling getStatus().
     */
    private AuthStatusBean authStatus;
    private AuthStatusBean businessAuthStatus;

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public AuthStatusBean getAuthStatus() {
        return authStatus;
    }

    public AuthStatusBean getBusinessAuthStatus() {
        return businessAuthStatus;
    }

    /**
     * The user; isManager "1" = manager of the company; cheshangNameType "1".."4" = the company's type.
     */
    public static class UserInfoBean {
        private String id;
        private String realName;
        private String phone;
        private String avatar;
        private String isManager;
        private String csId;
        private String cheshangName;
        private String cheshangNameCity;
        private String cheshangNameType;

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIsManager() {
            return isManager;
        }

        public String getCsId() {
            return csId;
        }

        public String getCheshangName() {
            return cheshangName;
        }

        public String getCheshangNameCity() {
            return cheshangNameCity;
        }

        public String getCheshangNameType() {
            return cheshangNameType;
        }
    }

    public static class AuthStatusBean {
        /**
         * Unlike the string codes elsewhere this is an int, so compare with ==, for example
         * getStatus() == 2 for approved; an object parsed without the key keeps Java's default of
         * 0, which reads as none.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
