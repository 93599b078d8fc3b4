/*
 * Gson fills the private fields from the JSON by name, and a field the reply leaves out stays
 * null. The same class describes both a getCarSourceInfo reply and the source it wraps, so collect
 * and recommend are read from the outer object and the car itself from getList(). Only brand,
 * series, model and name have setters, so those six are the fields the app can overwrite after
 * parsing; every other field is what the reply sent.
 */
package com.cyvenix.cardealers.bean.car;

import java.util.List;

/**
 * A car source (carShop/car.php getCarSourceInfo, searchCarSource rows) or a wanted car
 * (getCarSearchInfo). getCarSourceInfo sends the source in {@code list}, with {@code collect} ("1" = collected
 * by the caller) and {@code recommend} beside it. Prices are in 万 as text.
 */
public class CarBean {
    private String id;
    private String c_id;
    private String brand_id;
    private String brand_name;
    private String type_id;
    private String type_name;
    private String car_id;
    private String name;
    private String color;
    private String num;
    private String img;
    private String thumb;
    /**
     * Text, not a number, so any comparison or sum needs a parse first.
     */
    private String price;
    /**
     * Guide price, in the same unit and text form as price.
     */
    private String guide;
    private String deposit;
    private String label;
    private String procedure;
    private String procedure_remark;
    private String sale_num;
    private String sale_area;
    private String area;
    private String location;
    private String type;
    private String specification;
    private String deploy;
    private String remark;
    private String create_time;
    private String effective_time;
    private String extra;
    /**
     * Text, not boolean: compare with "1"; null when the reply leaves it out.
     */
    private String collect;
    /**
     * Nested object of the same type; on a getCarSourceInfo reply the car source's own fields are
     * read from here.
     */
    private CarBean list;
    /**
     * Other sources sent along with this one; null, not empty, when the reply has no recommend
     * key.
     */
    private List<CarBean> recommend;

    public String getId() {
        return id;
    }

    public String getC_id() {
        return c_id;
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

    public String getNum() {
        return num;
    }

    public String getImg() {
        return img;
    }

    public String getThumb() {
        return thumb;
    }

    public String getPrice() {
        return price;
    }

    public String getGuide() {
        return guide;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getLabel() {
        return label;
    }

    public String getProcedure() {
        return procedure;
    }

    public String getProcedure_remark() {
        return procedure_remark;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getSale_area() {
        return sale_area;
    }

    public String getArea() {
        return area;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public String getSpecification() {
        return specification;
    }

    public String getDeploy() {
        return deploy;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEffective_time() {
        return effective_time;
    }

    public String getExtra() {
        return extra;
    }

    public String getCollect() {
        return collect;
    }

    public CarBean getList() {
        return list;
    }

    public List<CarBean> getRecommend() {
        return recommend;
    }

    /**
     * Setters exist only for the model choice, so a picked brand, series and model can be written
     * into the object.
     */
    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
