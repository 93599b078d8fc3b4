package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * The raw reply of common.php getHotBrand.
 */
public class GetHotBrand {
    public String code;
    public ArrayList<CarBrandBean> data;
}
