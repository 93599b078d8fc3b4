/*
 * Gson fills the fields by name; all are text, and any left out of the reply stay null.
 */
package com.cyvenix.cardealers.bean.home;

/**
 * A car source of the discount activity (car.php getDiscountCarSource); create_time in epoch seconds.
 */
public class DiscountCarsBean {
    private String id;
    /**
     * Epoch seconds as text: parse it to a long and multiply by 1000 before building a
     * java.util.Date.
     */
    private String create_time;
    private String brand_name;
    private String type_name;
    private String name;
    /**
     * price and guide stay text, so compare them only after parsing.
     */
    private String price;
    private String guide;
    private String num;
    private String img;

    public String getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getType_name() {
        return type_name;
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

    public String getNum() {
        return num;
    }

    public String getImg() {
        return img;
    }
}
