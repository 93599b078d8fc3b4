/*
 * Puts the PullToRefreshListView with id recycle_address into the activity's recycle_address
 * field. That field must stay visible within this package, because the binder assigns it directly.
 * unbind clears the field and then the target, and a second unbind throws.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;

public class AddressManageActivity_ViewBinding<T extends AddressManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is of another type.
    target.recycle_address = Utils.findRequiredViewAsType(source, R.id.recycle_address, "field 'recycle_address'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycle_address = null;

    this.target = null;
  }
}
