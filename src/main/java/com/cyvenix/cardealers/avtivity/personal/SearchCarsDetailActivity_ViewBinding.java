/*
 * Fills the activity's pullToRefreshListView field from the view with id ptrl_listview. On unbind
 * it clears the field and then the held activity.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.refreshview.PullToRefreshListView;

public class SearchCarsDetailActivity_ViewBinding<T extends SearchCarsDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCarsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws during binding if ptrl_listview is missing or is not a PullToRefreshListView.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.ptrl_listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so each binder can be unbound just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;

    this.target = null;
  }
}
