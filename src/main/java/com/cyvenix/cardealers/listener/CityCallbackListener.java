package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface CityCallbackListener {
    /**
     * Implementers receive the city and its district together in one call.
     */
    void Callback(String city, String district);
}
