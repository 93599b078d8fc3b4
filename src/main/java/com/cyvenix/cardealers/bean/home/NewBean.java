/*
 * Gson fills the three text fields by name; any missing from the reply stays null.
 */
package com.cyvenix.cardealers.bean.home;

/**
 * A headline (index.php getTopNews / getTopNewsList).
 */
public class NewBean {
    private String id;
    private String title;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
