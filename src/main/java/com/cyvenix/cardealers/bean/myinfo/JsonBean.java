/*
 * Holds one province of the bundled address list: getName gives the province, getCityList its
 * cities, and each CityBean gives one city's name and the names of its districts, all read through
 * getters only.
 */
package com.cyvenix.cardealers.bean.myinfo;

import java.util.List;

/**
 * One province of assets/province.json: {"name":"广东省","cityList":[{"name":"广州市","area":["天河区",...]},...]}.
 */
public class JsonBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
