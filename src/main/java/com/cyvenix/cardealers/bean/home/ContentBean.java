package com.cyvenix.cardealers.bean.home;

/**
 * An HTML text: a headline's body (getTopNewsInfo) or an agreement (getAgreementContent).
 */
public class ContentBean {
    private String content;

    public String getContent() {
        return content;
    }
}
