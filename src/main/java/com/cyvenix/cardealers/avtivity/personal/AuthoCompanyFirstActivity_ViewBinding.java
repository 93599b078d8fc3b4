/*
 * Binds the company search box and the company result list of an AuthoCompanyFirstActivity to
 * their views through ButterKnife, and clears both fields again on unbind.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

public class AuthoCompanyFirstActivity_ViewBinding<T extends AuthoCompanyFirstActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthoCompanyFirstActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type, so the
    // layout must hold both views.
    target.sc_company_name = Utils.findRequiredViewAsType(source, R.id.sc_company_name, "field 'sc_company_name'", SearchView.class);
    target.list_company_name = Utils.findRequiredViewAsType(source, R.id.list_company_name, "field 'list_company_name'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sc_company_name = null;
    target.list_company_name = null;

    this.target = null;
  }
}
