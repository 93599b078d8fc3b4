/*
 * Declares a callback that delivers a content string and a status string together.
 */
package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface DeleteListener {
    void delete(String content, String status);
}
