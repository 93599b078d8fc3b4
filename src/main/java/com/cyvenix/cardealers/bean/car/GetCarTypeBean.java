package com.cyvenix.cardealers.bean.car;

import java.util.ArrayList;

/**
 * The raw reply of carMetadata.php getCarType: the series of one brand.
 */
public class GetCarTypeBean {
    public String code;
    public ArrayList<CarTypeBean> data;
}
