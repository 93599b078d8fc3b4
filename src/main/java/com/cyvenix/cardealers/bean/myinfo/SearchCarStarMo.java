/*
 * Read-only row of the user's favourite wanted cars: model naming, guide and asked prices, colour,
 * status and creation time, all as strings.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * A favourite wanted car (collect.php getSearchCollectList); collect_id is the wanted car's id.
 */
public class SearchCarStarMo {
    private String collect_id;
    private String brand_name;
    private String type_name;
    private String name;
    /**
     * The field name must equal the reply's key guide_price for reflection-based parsing to fill
     * it; renaming it would leave it null.
     */
    private String guide_price;
    private String price;
    private String create_time;
    private String color;
    private String status;

    public String getCollect_id() {
        return collect_id;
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

    public String getGuide_price() {
        return guide_price;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getColor() {
        return color;
    }

    public String getStatus() {
        return status;
    }

}
