/*
 * code is read as an int, unlike CodeMsg's text code; data stays null when the reply has no list.
 */
package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * The raw reply of carShop/car.php searchCarSearch.
 */
public class GetSearchCarBean {
    private int code;
    private ArrayList<CarSearchBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<CarSearchBean> getData() {
        return data;
    }
}
