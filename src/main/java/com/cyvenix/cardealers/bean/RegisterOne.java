package com.cyvenix.cardealers.bean;

/**
 * Reply of the registration steps (user.php registerA / registerB): the phone and the sign that
 * lets step 2 go on from step 1.
 */
public class RegisterOne {
    private String phone;
    private String sign;

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }
}
