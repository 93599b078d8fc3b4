/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo:convenientbanner), which no registry here serves:
 * the holder of one banner page.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /** Makes the page's view. */
    View createView(Context context);

    /** Shows data, the item at position of the list given to ConvenientBanner.setPages. */
    void UpdateUI(Context context, int position, T data);
}
