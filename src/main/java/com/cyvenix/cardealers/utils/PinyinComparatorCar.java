package com.cyvenix.cardealers.utils;

import com.cyvenix.cardealers.bean.car.CarBrandBean;

import java.util.Comparator;

/**
 * Flag "@" sorts before all others and "#" after them; equal flags compare as equal. Other flags
 * compare as plain strings, and flags must be non-null.
 */
public class PinyinComparatorCar implements Comparator<CarBrandBean> {
    @Override
    public int compare(CarBrandBean o1bean, CarBrandBean o2bean) {
        String o1 = o1bean.flag;
        String o2 = o2bean.flag;
        if (o1.equals(o2)) {
            return 0;
        } else if (o1.equals("@") || o2.equals("#")) {
            return -1;
        } else if (o1.equals("#") || o2.equals("@")) {
            return 1;
        } else {
            return o1.compareTo(o2);
        }

    }
}
