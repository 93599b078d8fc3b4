package com.cyvenix.cardealers.bean.home;

/**
 * A coupon of the discount activity that can be claimed (car.php getDiscount).
 */
public class DiscountCardBean {
    private String id;
    private String amount;
    private String name;

    public String getId() {
        return id;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }
}
