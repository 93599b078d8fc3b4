/*
 * Looks up each of the eight bound views of TodayDiscountActivity in a source view and stores them
 * in the target's fields, then clears them on unbind. ButterKnife's Utils.findRequiredViewAsType
 * throws when an id is absent or the view has a different type, and its message names the field
 * being bound. unbind works once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.cyvenix.cardealers.avtivity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.BottomScrollView;
import com.cyvenix.cardealers.view.MyGridView;

public class TodayDiscountActivity_ViewBinding<T extends TodayDiscountActivity> implements Unbinder {
    /**
     * Held from construction until unbind sets it to null.
     */
    protected T target;

    /**
     * Must run on the UI thread, after the layout holding these ids has been set on source.
     */
    @UiThread
    public TodayDiscountActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.bsvDiscount = Utils.findRequiredViewAsType(source, R.id.discount_sv, "field 'bsvDiscount'", BottomScrollView.class);
        target.imgDicount = Utils.findRequiredViewAsType(source, R.id.img_discount, "field 'imgDicount'", ImageView.class);
        target.mgvDiscount = Utils.findRequiredViewAsType(source, R.id.mgv_discount, "field 'mgvDiscount'", MyGridView.class);
        target.llDicountAddview = Utils.findRequiredViewAsType(source, R.id.ll_discount_addview, "field 'llDicountAddview'", LinearLayout.class);

        target.tvDicountHour = Utils.findRequiredViewAsType(source, R.id.tv_discount_hour, "field 'tvDicountHour'", TextView.class);
        target.tvDicountMinute = Utils.findRequiredViewAsType(source, R.id.tv_discount_minute, "field 'tvDicountMinute'", TextView.class);
        target.tvDicountSecond = Utils.findRequiredViewAsType(source, R.id.tv_discount_second, "field 'tvDicountSecond'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying the field into a local lets the null check and the nulling below act on one
        // reference.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.bsvDiscount = null;
        target.imgDicount = null;
        target.llDicountAddview = null;
        target.mgvDiscount = null;
        target.tvDicountHour = null;
        target.tvDicountMinute = null;
        target.tvDicountSecond = null;
        target.tvTime =null;
        // Clearing the reference is what makes a repeated unbind throw instead of silently nulling
        // the fields again.
        this.target = null;
    }
}
