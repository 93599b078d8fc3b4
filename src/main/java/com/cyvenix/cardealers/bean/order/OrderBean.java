/*
 * Full detail of one order. It covers car, colour, type and city data, the money figures (deposit,
 * logistics cost, price, guide, discount, service charge), delivery and contact data, remark and
 * invoicing. Everything is a string except coupon, a nested Coupon whose only value is the amount.
 */
package com.cyvenix.cardealers.bean.order;

/**
 * One order as order.php getOrderInfo sends it. Numbers come as numeric strings; coupon is the
 * coupon used (amount), coupon_id "0" when none.
 */
public class OrderBean {
    private String out_trade_no;
    private String pay_type;
    private String thumb;
    /**
     * num and the money fields are numeric strings, so parse each before arithmetic; for example
     * "2" and "5000" become 2 and 5000.
     */
    private String num;
    private String deposit;
    private String wuliu_price;
    private String car_name;
    private String price;
    private String guide;
    private String create_time;
    private String color;
    private String type;
    private String car_type;
    private String procedure;
    private String city;
    private String get_area;
    private String car_area;
    private String wuliu;
    private String link;
    private String address;
    private String remark;
    private String discount;
    private String service_charge;
    /**
     * Test coupon_id before reading coupon: "0" means no coupon was used, and nothing here
     * guarantees that the nested object exists in that case.
     */
    private String coupon_id;
    private Coupon coupon;
    /**
     * ticketing and ticketing_time are copied from the reply unchanged, and nothing here formats
     * the time.
     */
    private String ticketing;
    private String ticketing_time;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getNum() {
        return num;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getWuliu_price() {
        return wuliu_price;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getPrice() {
        return price;
    }

    public String getGuide() {
        return guide;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getColor() {
        return color;
    }

    public String getType() {
        return type;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getCity() {
        return city;
    }

    public String getGet_area() {
        return get_area;
    }

    public String getCar_area() {
        return car_area;
    }

    public String getWuliu() {
        return wuliu;
    }

    public String getLink() {
        return link;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getDiscount() {
        return discount;
    }

    public String getService_charge() {
        return service_charge;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getTicketing() {
        return ticketing;
    }

    public String getTicketing_time() {
        return ticketing_time;
    }

    /**
     * Mirrors the reply's nested coupon object; amount is text, so for example "500" must be
     * parsed to 500 before it is subtracted from a total.
     */
    public static class Coupon {
        private String amount;

        public String getAmount() {
            return amount;
        }
    }
}
