/*
 * Gson fills every field by name as text; a key missing from the reply leaves its field null, so
 * code showing a row must allow for null.
 */
package com.cyvenix.cardealers.bean.home;

/**
 * A recommended car source on the home tab (index.php getCarRecommend). Prices are in 万 as text.
 */
public class HomeCarBean {
    private String id;
    private String brand_name;
    private String type_name;
    private String name;
    private String color;
    /**
     * procedure and label are free text here; this class fixes no set of values for them.
     */
    private String procedure;
    private String label;
    private String sale_num;
    /**
     * price and guide share the 万 unit, e.g. "20" and "22" put the car 2万 under guide.
     */
    private String price;
    private String guide;
    private String num;
    private String img;

    public String getId() {
        return id;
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

    public String getColor() {
        return color;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getLabel() {
        return label;
    }

    public String getSale_num() {
        return sale_num;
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
