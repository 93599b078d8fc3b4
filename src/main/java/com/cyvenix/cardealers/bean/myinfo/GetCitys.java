package com.cyvenix.cardealers.bean.myinfo;

import java.util.List;

/**
 * Reply of common.php getCitys: every city the platform serves.
 */
public class GetCitys {
    public List<City> citys;
}
