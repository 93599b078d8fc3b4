package com.cyvenix.cardealers.bean.home;

/**
 * A message of the user's message centre (news.php getNewsList); create_time in epoch seconds.
 */
public class MessageBean {
    private String title;
    private String content;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
