/*
 * ButterKnife view binding for CheckListDetailActivity: the constructor finds the two views in
 * source and writes them into the activity's fields, and unbind sets both back to null.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class CheckListDetailActivity_ViewBinding<T extends CheckListDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckListDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type; the quoted
    // description names the field in that error.
    target.recycle_check = Utils.findRequiredViewAsType(source, R.id.recycle_check, "field 'recycle_check'", RecyclerView.class);
    target.gv_check_carpic = Utils.findRequiredViewAsType(source, R.id.gv_check_carpic, "field 'gv_check_carpic'", MyGridView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycle_check = null;
    target.gv_check_carpic = null;

    this.target = null;
  }
}
