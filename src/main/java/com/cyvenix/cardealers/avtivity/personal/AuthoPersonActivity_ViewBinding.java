/*
 * Binds the three hint labels, the three image views and the confirm button of an
 * AuthoPersonActivity to their views through ButterKnife. unbind nulls each of those fields and
 * drops the reference to the activity.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

public class AuthoPersonActivity_ViewBinding<T extends AuthoPersonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthoPersonActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another type, so the layout
    // must contain all seven views.
    target.tv_idcard_face = Utils.findRequiredViewAsType(source, R.id.tv_idcard_face, "field 'tv_idcard_face'", TextView.class);
    target.tv_idcard_reverse = Utils.findRequiredViewAsType(source, R.id.tv_idcard_reverse, "field 'tv_idcard_reverse'", TextView.class);
    target.tv_idcard_hand = Utils.findRequiredViewAsType(source, R.id.tv_idcard_hand, "field 'tv_idcard_hand'", TextView.class);
    target.iv_idcard_back = Utils.findRequiredViewAsType(source, R.id.iv_idcard_back, "field 'iv_idcard_back'", ImageView.class);
    target.iv_idcard_front = Utils.findRequiredViewAsType(source, R.id.iv_idcard_front, "field 'iv_idcard_front'", ImageView.class);
    target.iv_idcard_hand = Utils.findRequiredViewAsType(source, R.id.iv_idcard_hand, "field 'iv_idcard_hand'", ImageView.class);
    target.bt_idcard_confirm = Utils.findRequiredViewAsType(source, R.id.bt_idcard_confirm, "field 'bt_idcard_confirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_idcard_face = null;
    target.tv_idcard_reverse = null;
    target.tv_idcard_hand = null;
    target.iv_idcard_back = null;
    target.iv_idcard_front = null;
    target.iv_idcard_hand = null;
    target.bt_idcard_confirm = null;

    // Dropping target means this binding no longer holds the activity once its views are cleared.
    this.target = null;
  }
}
