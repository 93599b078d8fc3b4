package com.cyvenix.cardealers.bean.myinfo;

import java.util.List;

/**
 * Reply of cheShangAuth.php showWorkers: the company's six-character business code and its workers,
 * applicants included.
 */
public class StaffManageMo {
    private String businessCode;
    private List<WorkersBean> workers;

    public String getBusinessCode() {
        return businessCode;
    }

    public List<WorkersBean> getWorkers() {
        return workers;
    }

    /**
     * One worker; status "1" = applying to join, "2" = staff.
     */
    public static class WorkersBean {
        private String id;
        private String status;
        private UserInfoBean userInfo;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfoBean {
        private String realName;
        private String phone;

        public String getRealName() {
            return realName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
