package com.cyvenix.cardealers.bean.myinfo;

/**
 * A registered company found by name (cheShangAuth.php getCompany). type: "1".."4" = 资源公司/综合展厅/4S店/其它.
 */
public class AuthoedCompanyMo {
    private String name;
    private String city;
    private String type;

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getType() {
        return type;
    }

}
