package com.cyvenix.cardealers.listener;

/**
 * Callbacklistener
 */

public interface RecyclerViewItemOnClickListener {
    /** 传回当前View的保存路径*/
    void ItemOnClick(String value);
    /** 传回当前View的名称*/
    void ItemOnClickName(String value);
}
