package com.cyvenix.cardealers.bean;

/**
 * Reply of MovieService.getTop250 (a demo nothing calls); SubjectsBean is one movie of it.
 */
public class MoviceSubject {

    /** One movie: titles, year and poster images. */
    public static class SubjectsBean {
        private String title;
        private String original_title;
        private String year;
        private ImagesBean images;

        public String getTitle() {
            return title;
        }

        public String getOriginal_title() {
            return original_title;
        }

        public String getYear() {
            return year;
        }

        public ImagesBean getImages() {
            return images;
        }
    }

    public static class ImagesBean {
        private String small;

        public String getSmall() {
            return small;
        }
    }
}
