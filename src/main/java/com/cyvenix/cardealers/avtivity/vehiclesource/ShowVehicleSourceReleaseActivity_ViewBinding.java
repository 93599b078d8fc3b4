/*
 * Connects ShowVehicleSourceReleaseActivity's annotated fields to views, and
 * ButterKnife.bind(this) in that activity reaches it by its class name. The constructor finds each
 * id in the source view and assigns it to the matching field of the target. unbind sets those same
 * fields to null and drops the target, so the binding can be released only once.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class ShowVehicleSourceReleaseActivity_ViewBinding<T extends ShowVehicleSourceReleaseActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  protected T target;

  @UiThread
  public ShowVehicleSourceReleaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup fails with an exception if the id is missing or the view is not of the given
    // class. The quoted field name only goes into that error text.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvPresentVehicle = Utils.findRequiredViewAsType(source, R.id.tv_present_vehicle, "field 'tvPresentVehicle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvProductionData = Utils.findRequiredViewAsType(source, R.id.tv_production_data, "field 'tvProductionData'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuidancePrice = Utils.findRequiredViewAsType(source, R.id.tv_guidance_price, "field 'tvGuidancePrice'", TextView.class);
    target.tvChaPrice = Utils.findRequiredViewAsType(source, R.id.tv_cha_price, "field 'tvChaPrice'", TextView.class);
    target.llSelection = Utils.findRequiredViewAsType(source, R.id.ll_selection, "field 'llSelection'", LinearLayout.class);
    target.edDeposit = Utils.findRequiredViewAsType(source, R.id.ed_deposit, "field 'edDeposit'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.tvProcedures = Utils.findRequiredViewAsType(source, R.id.tv_procedures, "field 'tvProcedures'", TextView.class);
    target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", TextView.class);
    // Cast to the custom grid class, so the layout must use MyGridView at this id.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.my_gridview, "field 'gridView'", MyGridView.class);
    target.tvImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tvImgTitle'", TextView.class);
    target.tv_car_rules = Utils.findRequiredViewAsType(source, R.id.tv_car_rules, "field 'tv_car_rules'", TextView.class);
    target.ll_deploy = Utils.findRequiredViewAsType(source, R.id.ll_deploy, "field 'll_deploy'", LinearLayout.class);
    target.et_deploy = Utils.findRequiredViewAsType(source, R.id.et_deploy, "field 'et_deploy'", TextView.class);
    target.ll_pic_hint = Utils.findRequiredViewAsType(source, R.id.ll_pic_hint, "field 'll_pic_hint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails fast here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvName = null;
    target.tvColor = null;
    target.tvPresentVehicle = null;
    target.tvTime = null;
    target.tvProductionData = null;
    target.tvPrice = null;
    target.tvGuidancePrice = null;
    target.tvChaPrice = null;
    target.llSelection = null;
    target.edDeposit = null;
    target.tvArea = null;
    target.tvRegion = null;
    target.tvProcedures = null;
    target.etMark = null;
    target.gridView = null;
    target.tvImgTitle = null;
    target.tv_car_rules = null;
    target.ll_deploy = null;
    target.et_deploy = null;
    target.ll_pic_hint = null;

    // Dropping the target is what makes a repeated unbind fail at the check above.
    this.target = null;
  }
}
