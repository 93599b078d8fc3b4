/*
 * Read-only record of one car source the user listed. It holds the model with its brand, type and
 * car ids, colour, price and guide price, validity, production and specification data, deposit,
 * areas, procedure, remark, pictures, creation time and a source number. Serializable lets a
 * detail or edit screen receive the whole listing, and every value is the server's string.
 */
package com.cyvenix.cardealers.bean.myinfo;

import java.io.Serializable;

/**
 * One car source of the user (order.php getMineCarSource). status: "1" under review, "2" refused, "3" published, "4" cancelled, "5" expired.
 */
public class SourceCarMo implements Serializable {
    private String id;
    /**
     * Compare the code as text, for example "3".equals(getStatus()) for a published source; it is
     * never parsed here.
     */
    private String status;
    private String brand_id;
    private String brand_name;
    private String type_id;
    private String type_name;
    private String car_id;
    private String name;
    private String color;
    /**
     * Price and guide stay text, so parse both before comparing them: as strings "9.8" sorts after
     * "12", but as numbers it is smaller.
     */
    private String price;
    private String guide;
    private String type;
    private String valid;
    private String product;
    private String specification;
    private String deploy;
    private String deposit;
    /**
     * area, location and sale_area are three independent strings, and nothing here checks that
     * they agree.
     */
    private String area;
    private String location;
    private String sale_area;
    private String procedure;
    private String remark;
    private String thumb;
    private String img;
    private String create_time;
    private String source_number;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCar_id() {
        return car_id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getPrice() {
        return price;
    }

    public String getGuide() {
        return guide;
    }

    public String getType() {
        return type;
    }

    public String getValid() {
        return valid;
    }

    public String getProduct() {
        return product;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDeploy() {
        return deploy;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getArea() {
        return area;
    }

    public String getLocation() {
        return location;
    }

    public String getSale_area() {
        return sale_area;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getRemark() {
        return remark;
    }

    public String getThumb() {
        return thumb;
    }

    public String getImg() {
        return img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSource_number() {
        return source_number;
    }

}
