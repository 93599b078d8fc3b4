package com.cyvenix.cardealers.bean.car;

/**
 * A car series of a brand (carMetadata.php getCarType). A row with an empty fullName is a letter row
 * whose name is the letter.
 */
public class CarTypeBean {
    public String carTypeId;
    public String name;
    public String fullName;
    public String logo;
    public String initial;
}
