/*
 * Gson builds both lists from the reply; either is null, not empty, when its key is missing.
 */
package com.cyvenix.cardealers.bean.home;

import java.util.List;

/**
 * Home page info (index.php getIndexInfo): the daily recommendations and the keyword shortcuts.
 */
public class HomeBean {
    private List<Recommend> recommend;
    private List<Change> change;

    public List<Recommend> getRecommend() {
        return recommend;
    }

    public List<Change> getChange() {
        return change;
    }

    public static class Recommend {
        private String thumb;
        /**
         * thumb and url arrive as text and are not checked here.
         */
        private String url;

        public String getThumb() {
            return thumb;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Change {
        /**
         * Each shortcut holds only its keyword text.
         */
        private String keywords;

        public String getKeywords() {
            return keywords;
        }
    }
}
