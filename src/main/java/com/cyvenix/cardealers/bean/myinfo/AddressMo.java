/*
 * The address comes split into province, city, area and the street-level address; nothing here
 * joins them.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * One delivery address of the user (address.php getAddressList). status: "1" default, "0" normal.
 */
public class AddressMo {
    private String id;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Text flag: test with "1".equals(status) to find the default; a null status then counts as
     * normal.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }

}
