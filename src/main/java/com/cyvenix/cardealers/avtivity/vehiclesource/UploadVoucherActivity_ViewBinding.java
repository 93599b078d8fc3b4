/*
 * Finds the two views UploadVoucherActivity uses by id in a source view, assigns them to its
 * fields, and clears them again on unbind.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class UploadVoucherActivity_ViewBinding<T extends UploadVoucherActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a missing id or a view of another type fails the binding.
     */
    @UiThread
    public UploadVoucherActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.iv_store_pic = Utils.findRequiredViewAsType(source, R.id.iv_store_pic, "field 'iv_store_pic'", MyGridView.class);
        target.next_txv = Utils.findRequiredViewAsType(source, R.id.next_txv, "field 'next_txv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled after the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_store_pic = null;
        target.next_txv = null;

        this.target = null;
    }
}
