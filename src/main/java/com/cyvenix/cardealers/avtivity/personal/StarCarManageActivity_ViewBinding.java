/*
 * Binds StarCarManageActivity's tab layout and pager by id for ButterKnife, failing if either view
 * is missing or has another type. unbind clears both fields and the target.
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

public class StarCarManageActivity_ViewBinding<T extends StarCarManageActivity> implements Unbinder {

  protected T target;

  @UiThread
  public StarCarManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.order_tab_layout= Utils.findRequiredViewAsType(source,R.id.order_tab_layout,"field 'order_tab_layout'", XTabLayout.class);
    target.order_pager= Utils.findRequiredViewAsType(source,R.id.order_pager,"field 'order_pager'",ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_tab_layout= null;
    target.order_pager= null;
    this.target = null;
  }
}
