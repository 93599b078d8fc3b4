package com.cyvenix.cardealers.bean.home;

/**
 * The current discount activity (car.php getDiscountActivity); times in epoch seconds.
 */
public class DiscountBean {
    private String title;
    private String img;
    private String start_time;
    private String end_time;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
