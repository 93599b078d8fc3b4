/*
 * Declares two click callbacks, one with no arguments and one carrying an item position.
 */
package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface MyOnClickListener {
    void OnClick();
    void ItemOnClick(int position);
}
