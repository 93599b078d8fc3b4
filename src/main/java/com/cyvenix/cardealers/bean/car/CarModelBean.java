package com.cyvenix.cardealers.bean.car;

/**
 * One model of a car series (carMetadata.php getCar); price is the guide price in 万.
 */
public class CarModelBean {
    private String carId;
    private String name;
    private String price;

    public String getCarId() {
        return carId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
