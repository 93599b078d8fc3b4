package com.cyvenix.cardealers.bean.car;

import java.util.List;

/**
 * Suggestions for typed words (carShop/car.php carSourceSearch2): the brand and the series the words
 * name (empty id when none), and the matching series. A carType row with an empty fullName is a
 * header row.
 */
public class CarListSearchBean {
    private Named brand;
    private Named type;
    private List<CarTypeBean> carType;

    public Named getBrand() {
        return brand;
    }

    public Named getType() {
        return type;
    }

    public List<CarTypeBean> getCarType() {
        return carType;
    }

    public static class Named {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class CarTypeBean {
        private String carTypeId;
        private String name;
        private String fullName;

        public String getCarTypeId() {
            return carTypeId;
        }

        public String getName() {
            return name;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
