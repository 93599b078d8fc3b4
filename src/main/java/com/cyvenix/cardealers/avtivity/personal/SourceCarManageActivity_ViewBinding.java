/*
 * ButterKnife view binding for SourceCarManageActivity. The constructor finds the tab layout and
 * the view pager in the source view by id and assigns them to the target's fields. unbind clears
 * both fields and the stored target, and any later unbind call throws IllegalStateException.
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

public class SourceCarManageActivity_ViewBinding<T extends SourceCarManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SourceCarManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.order_tab_layout = Utils.findRequiredViewAsType(source, R.id.order_tab_layout, "field 'order_tab_layout'", XTabLayout.class);
    target.order_pager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'order_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_tab_layout = null;
    target.order_pager = null;

    this.target = null;
  }
}
