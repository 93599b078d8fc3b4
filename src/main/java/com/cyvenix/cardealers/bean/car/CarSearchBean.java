/*
 * Gson fills each field by name from a row; absent keys stay null, and all values, even prices and
 * times, are text.
 */
package com.cyvenix.cardealers.bean.car;

/**
 * A row of the wanted-car list (carShop/car.php searchCarSearch). Prices are in 万 as text;
 * specification "1" 中规/国产, "2" 平行进口.
 */
public class CarSearchBean {
    private String id;
    private String brand_name;
    private String type_name;
    private String name;
    /**
     * price and guide share the 万 unit, so e.g. "30" against "32.5" means 2.5万 under guide.
     */
    private String price;
    private String guide;
    private String color;
    private String area;
    /**
     * Read as text; compare with "1" or "2", not with numbers.
     */
    private String specification;
    private String create_time;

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

    public String getCreate_time() {
        return create_time;
    }
}
