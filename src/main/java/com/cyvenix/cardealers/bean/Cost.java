package com.cyvenix.cardealers.bean;

/**
 * What an order total costs on top (order.php getCost): the total in words, service charge and discount.
 */
public class Cost {
    private String words;
    private String service_charge;
    private String discount;

    public String getWords() {
        return words;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getDiscount() {
        return discount;
    }
}
