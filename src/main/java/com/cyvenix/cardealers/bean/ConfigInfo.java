package com.cyvenix.cardealers.bean;

/**
 * Reply of android.php getAndroidVersion: the app's settings on the server, of which the app keeps
 * the service phone.
 */
public class ConfigInfo {
    private String servicePhone;

    public String getServicePhone() {
        return servicePhone;
    }
}
