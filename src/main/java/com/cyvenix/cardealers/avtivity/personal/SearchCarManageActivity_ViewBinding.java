/*
 * Binds SearchCarManageActivity's tab layout and pager from the source view in the constructor.
 * unbind clears both fields and the target so the activity no longer holds the views.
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

public class SearchCarManageActivity_ViewBinding<T extends SearchCarManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCarManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids come from activity_order_buy, the layout this activity shares with
    // OrderBuyActivity. A missing or mistyped view makes the lookup throw.
    target.order_tab_layout = Utils.findRequiredViewAsType(source, R.id.order_tab_layout, "field 'order_tab_layout'", XTabLayout.class);
    target.order_pager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'order_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_tab_layout = null;
    target.order_pager = null;

    this.target = null;
  }
}
