/*
 * Looks up each of ReleaseCarActivity's views in source by id and stores it in the matching field
 * of target. unbind clears those fields and the target so the views can be released, and it may be
 * called only once.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

public class ReleaseCarActivity_ViewBinding<T extends ReleaseCarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReleaseCarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, naming the field in its message.
    target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", EditText.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tvPrice is an EditText in the layout, so the field must keep that type despite its name.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", EditText.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCarRules = Utils.findRequiredViewAsType(source, R.id.tv_car_rules, "field 'tvCarRules'", TextView.class);
    target.tv_guidance_price = Utils.findRequiredViewAsType(source, R.id.tv_guidance_price, "field 'tv_guidance_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etMark = null;
    target.tvNext = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvColor = null;
    target.tvArea = null;
    target.tvTime = null;
    target.tvCarRules = null;
    target.tv_guidance_price = null;

    this.target = null;
  }
}
