/*
 * Binds AuthoCompanyDataActivity's view fields to the views with matching ids under a given root,
 * and clears them again in unbind. The constructor fills all seven fields, and unbind sets the
 * same fields to null before dropping the target, so a second unbind throws.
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
import com.cyvenix.cardealers.view.MyGridView;

public class AuthoCompanyDataActivity_ViewBinding<T extends AuthoCompanyDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthoCompanyDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // a layout mismatch fails as soon as the screen binds.
    target.et_company_name = Utils.findRequiredViewAsType(source, R.id.et_company_name, "field 'et_company_name'", EditText.class);
    target.iv_license_pic = Utils.findRequiredViewAsType(source, R.id.iv_license_pic, "field 'iv_license_pic'", ImageView.class);
    target.iv_company_renting = Utils.findRequiredViewAsType(source, R.id.iv_company_renting, "field 'iv_company_renting'", MyGridView.class);
    target.iv_store_pic = Utils.findRequiredViewAsType(source, R.id.iv_store_pic, "field 'iv_store_pic'", MyGridView.class);
    target.bt_data_confirm = Utils.findRequiredViewAsType(source, R.id.bt_data_confirm, "field 'bt_data_confirm'", Button.class);
    target.tv_company_type = Utils.findRequiredViewAsType(source, R.id.tv_company_type, "field 'tv_company_type'", TextView.class);
    target.tv_company_city = Utils.findRequiredViewAsType(source, R.id.tv_company_city, "field 'tv_company_city'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_company_name = null;
    target.iv_license_pic = null;
    target.iv_company_renting = null;
    target.iv_store_pic = null;
    target.bt_data_confirm = null;
    target.tv_company_type = null;
    target.tv_company_city = null;

    this.target = null;
  }
}
