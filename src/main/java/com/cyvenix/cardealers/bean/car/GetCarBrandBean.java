package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * The raw reply of carMetadata.php getBrand: data.list holds the brands ordered by initial.
 */
public class GetCarBrandBean {
    public String code;
    public Data data;

    public static class Data {
        public ArrayList<CarBrandBean> list;
    }
}
