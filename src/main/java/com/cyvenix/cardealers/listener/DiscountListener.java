package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface DiscountListener {
    /**
     * Implementers receive the hours, minutes and seconds left together in one call.
     */
    void discount(String hours, String minutes, String seconds);
}
