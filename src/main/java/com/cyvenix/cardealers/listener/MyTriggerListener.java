/*
 * Declares a callback that passes one content string to whoever implements it.
 */
package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface MyTriggerListener {
    void trigger(String content);
}
