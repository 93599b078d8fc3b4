/*
 * Connects the five bound fields of AddressEditActivity to views found in an inflated hierarchy
 * and clears them again. The constructor looks up each id and casts it, raising an error that
 * names the field when a view is missing or of the wrong type. unbind nulls the same fields and
 * the stored target, so a second unbind throws IllegalStateException.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.SwitchButton;

public class AddressEditActivity_ViewBinding<T extends AddressEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddressEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.loaction_now = Utils.findRequiredViewAsType(source, R.id.loaction_now, "field 'loaction_now'", ImageView.class);
    target.bt_save_address = Utils.findRequiredViewAsType(source, R.id.bt_save_address, "field 'bt_save_address'", Button.class);
    target.et_address_detail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'et_address_detail'", EditText.class);
    target.bt_default = Utils.findRequiredViewAsType(source, R.id.bt_default, "field 'bt_default'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_address = null;
    target.loaction_now = null;
    target.bt_save_address = null;
    target.et_address_detail = null;
    target.bt_default = null;

    this.target = null;
  }
}
