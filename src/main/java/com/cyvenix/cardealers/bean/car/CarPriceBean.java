package com.cyvenix.cardealers.bean.car;

/**
 * A price bracket keyword (index.php getPriceList); its id is sent as searchCarSource's price_id.
 */
public class CarPriceBean {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
