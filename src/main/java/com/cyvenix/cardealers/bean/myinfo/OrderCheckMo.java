/*
 * Checklist of a financed order's settlement: the car and quantity, deposit, logistics cost,
 * discount, coupon, service fee, loan and invoicing data, all as strings. Serializable lets the
 * whole object travel in an Intent or Bundle between screens. car_name, car_number and color are
 * the only fields with setters, so a caller can overwrite just those three after parsing.
 */
package com.cyvenix.cardealers.bean.myinfo;

import java.io.Serializable;

/**
 * The settlement checklist of a financed order (order.php getOrderChecklist). Amounts in 元 except
 * price, guide and loan_total (万); car_number is a "," list, wuliu_thumb a JSON string array.
 */
public class OrderCheckMo implements Serializable {
    private String car_name;
    private String out_trade_no;
    private String pay_type;
    private String thumb;
    private String num;
    private String deposit;
    private String wuliu_price;
    /**
     * Mind the units when combining fields: price and guide are in 万 while deposit, wuliu_price
     * and total are in 元, so 12.5 in price equals 125000 in total's unit.
     */
    private String price;
    private String guide;
    private String create_time;
    private String wuliu;
    private String total;
    private String discount;
    private String coupon;
    private String service_price;
    private String contract_time;
    private String over_total;
    private String loan_total;
    private String ticketing;
    /**
     * Split on commas before use; for example "A1,B2" gives two car numbers with
     * String.split(",").
     */
    private String car_number;
    private String color;
    /**
     * This is JSON array text such as ["a.jpg","b.jpg"], not a single path, so parse it with a
     * JSON library before loading any picture.
     */
    private String wuliu_thumb;

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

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

    public String getPrice() {
        return price;
    }

    public String getGuide() {
        return guide;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getWuliu() {
        return wuliu;
    }

    public String getTotal() {
        return total;
    }

    public String getDiscount() {
        return discount;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getService_price() {
        return service_price;
    }

    public String getContract_time() {
        return contract_time;
    }

    public String getOver_total() {
        return over_total;
    }

    public String getLoan_total() {
        return loan_total;
    }

    public String getTicketing() {
        return ticketing;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWuliu_thumb() {
        return wuliu_thumb;
    }
}
