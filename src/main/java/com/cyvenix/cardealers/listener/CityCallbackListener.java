package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface CityCallbackListener {
    /**
     * Implementers receive the text and its code together in one call.
     */
    void Callback(String text, String code);
}
