package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface DiscountListener {
    /**
     * Implementers receive the content, status and date together in one call.
     */
    void discount(String content, String status, String date);
}
