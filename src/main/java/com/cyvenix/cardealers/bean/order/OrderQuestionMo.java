package com.cyvenix.cardealers.bean.order;

/**
 * A work order (workOrder.php getMineWorkOrderInfo); img is a ";" list of picture addresses.
 */
public class OrderQuestionMo {
    private String content;
    private String img;

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
