package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * The raw reply of carShop/car.php searchCarSource (and getCarSourceForCarInfo).
 */
public class GetSourceCarBean {
    private int code;
    private ArrayList<CarBean> data;

    public int getCode() {
        return code;
    }

    public ArrayList<CarBean> getData() {
        return data;
    }
}
