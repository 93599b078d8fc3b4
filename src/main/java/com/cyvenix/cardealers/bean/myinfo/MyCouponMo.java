/*
 * Read-only record of one coupon the user holds, with every value kept as the server's string, so
 * state codes, amounts and times must be parsed by the caller before use.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * A coupon the user holds (car.php getMineDiscount / getMineUsefulCoupon). state: "1" unused,
 * "2" used, "3" expired; times in epoch seconds.
 */
public class MyCouponMo {
    private String id;
    private String number;
    private String title;
    private String discountType;
    private String amount;
    private String source;
    private String state;
    /**
     * Both times are epoch seconds as text, so parse and multiply by 1000 before building a
     * java.util.Date; for example "1500000000" becomes 1500000000000 milliseconds.
     */
    private String start_time;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getAmount() {
        return amount;
    }

    public String getSource() {
        return source;
    }

    public String getState() {
        return state;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
