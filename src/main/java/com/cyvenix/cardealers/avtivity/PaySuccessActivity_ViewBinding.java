/*
 * Links PaySuccessActivity's tvBody and btFinish fields to the views with ids tv_body and
 * bt_finish when it is constructed, and sets both fields back to null on unbind.
 */
package com.cyvenix.cardealers.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

/**
 * Binds the text and the button of PaySuccessActivity.
 */
public class PaySuccessActivity_ViewBinding<T extends PaySuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaySuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, and names the field
    // in the message.
    target.tvBody = Utils.findRequiredViewAsType(source, R.id.tv_body, "field 'tvBody'", TextView.class);
    target.btFinish = Utils.findRequiredViewAsType(source, R.id.bt_finish, "field 'btFinish'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBody = null;
    target.btFinish = null;

    this.target = null;
  }
}
