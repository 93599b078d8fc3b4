/*
 * Binds the tab layout and view pager of a MyDiscountActivity to their views through ButterKnife,
 * and nulls both fields again on unbind.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.tabLayout.XTabLayout;

public class MyDiscountActivity_ViewBinding<T extends MyDiscountActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDiscountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.order_tab_layout = Utils.findRequiredViewAsType(source, R.id.order_tab_layout, "field 'order_tab_layout'", XTabLayout.class);
    target.order_pager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'order_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_tab_layout = null;
    target.order_pager = null;

    this.target = null;
  }
}
