package com.cyvenix.cardealers.utils;

import com.cyvenix.cardealers.bean.myinfo.City;

import java.util.Collections;
import java.util.List;

/**
 * Prepares the cities of the picker: each gets its index letter (the first letter of its name's
 * pinyin, "#" when that is not A-Z) and the list is ordered by letter.
 */
public class CitysUtil {
    public static List<City> integrationCitys(List<City> citys) {
        for (City city : citys) {
            String pinyin = PinYinUtils.getPinYin(city.name);
            String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            city.flag = letter.matches("[A-Z]") ? letter : "#";
        }
        Collections.sort(citys, new PinyinComparatorCity());
        return citys;
    }
}
