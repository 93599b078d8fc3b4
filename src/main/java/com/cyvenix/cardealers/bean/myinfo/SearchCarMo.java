/*
 * Read-only record of one car the user asked the platform to find. It holds the wanted brand, type
 * and model with their ids, the asked and guide prices, colour, area and specification, timing
 * fields, and counters of searches and offers. Serializable lets a screen pass the whole record
 * on, and every value is a string, so status codes and counts need parsing by the caller.
 */
package com.cyvenix.cardealers.bean.myinfo;

import java.io.Serializable;

/**
 * One wanted car of the user (car.php getMineCarSearch). status: "1" searching, "2" success, "3" expired, "4" cancelled.
 */
public class SearchCarMo implements Serializable {
    private String id;
    /**
     * Compare the code as text, for example "2".equals(getStatus()) for a successful search; == on
     * strings would not match values read from a reply.
     */
    private String status;
    private String brand_id;
    private String brand_name;
    private String type_id;
    private String type_name;
    private String car_id;
    private String name;
    private String price;
    private String guide;
    private String color;
    private String area;
    private String specification;
    private String effective_time;
    private String cycle;
    private String extra;
    private String create_time;
    private String search_number;
    private String offer_num;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getGuide() {
        return guide;
    }

    public String getColor() {
        return color;
    }

    public String getArea() {
        return area;
    }

    public String getSpecification() {
        return specification;
    }

    public String getEffective_time() {
        return effective_time;
    }

    public String getCycle() {
        return cycle;
    }

    public String getExtra() {
        return extra;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSearch_number() {
        return search_number;
    }

    public String getOffer_num() {
        return offer_num;
    }

}
