/*
 * Read-only holder for one row of the user's purchase-order list. It carries the car's brand,
 * type, name, colour and image, the deposit and price with payment data, and the linked work
 * order's state and id, all as raw strings.
 */
package com.cyvenix.cardealers.bean.myinfo;

/**
 * One purchase order of the user (order.php getMineOrderList).
 */
public class OrderBuyMo {
    private String id;
    private String state;
    private String pay_type;
    private String out_trade_no;
    private String brand_name;
    private String type_name;
    private String name;
    /**
     * Deposit and price arrive as text and nothing here parses them, so convert both before any
     * arithmetic or comparison.
     */
    private String deposit;
    private String price;
    private String color;
    private String img;
    private String work_order_states;
    private String work_order_id;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOut_trade_no() {
        return out_trade_no;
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

    public String getDeposit() {
        return deposit;
    }

    public String getPrice() {
        return price;
    }

    public String getColor() {
        return color;
    }

    public String getImg() {
        return img;
    }

    public String getWork_order_states() {
        return work_order_states;
    }

    public String getWork_order_id() {
        return work_order_id;
    }

}
