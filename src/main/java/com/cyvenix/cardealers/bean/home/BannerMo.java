package com.cyvenix.cardealers.bean.home;

/**
 * One page of the home banner (index.php getSlideThumb).
 */
public class BannerMo {
    private String imgUrl;
    private String title;
    private String linkUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
