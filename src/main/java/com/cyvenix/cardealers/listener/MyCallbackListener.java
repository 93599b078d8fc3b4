/*
 * Declares one callback that hands a single content string to its implementer.
 */
package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface MyCallbackListener {
    void Callback(String content);
}
