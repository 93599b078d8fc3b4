package com.cyvenix.cardealers.bean.chat;

/**
 * A help question of the customer-service tab; its id names the help page.
 */
public class QuestionHelpMo {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
