/*
 * A PopupWindow that passes its content view, width and height straight to the platform
 * constructor.
 */
package com.cyvenix.cardealers.view;

import android.view.View;
import android.widget.PopupWindow;

/** The app's drop-down popup windows. */
public class NomalPopWindow extends PopupWindow {
    public NomalPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
