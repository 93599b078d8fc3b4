/*
 * Read-only row of the user's favourite car sources: picture, brand, type and model names, a
 * label, and the guide and selling prices as strings.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * A favourite car source (collect.php getSourceCollectList); collect_id is the source's id.
 */
public class SourceCarStarMo {
    private String collect_id;
    private String img;
    private String brand_name;
    private String type_name;
    private String name;
    private String label;
    /**
     * Parse guide and price before working out a difference; for example 20 minus 18.5 gives 1.5.
     */
    private String guide;
    private String price;

    public String getCollect_id() {
        return collect_id;
    }

    public String getImg() {
        return img;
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

    public String getLabel() {
        return label;
    }

    public String getGuide() {
        return guide;
    }

    public String getPrice() {
        return price;
    }

}
