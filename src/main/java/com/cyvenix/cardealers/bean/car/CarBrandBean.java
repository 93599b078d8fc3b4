package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * A car brand (carMetadata.php getBrand, common.php getHotBrand). initial is the brand's index letter.
 * The brand index adds one made-up entry named "热门品牌" whose hotBrandList holds the hot brands.
 */
public class CarBrandBean {
    public String brandId;
    public String name;
    public String initial;
    public String logo;
    /** Sort flag read by PinyinComparatorCar. */
    public String flag;
    public ArrayList<CarBrandBean> hotBrandList;

    public CarBrandBean(String name) {
        this.name = name;
    }
}
