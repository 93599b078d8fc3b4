/*
 * Assigns each of VehicleSourceReleaseActivity's twenty-three bound view fields a view found by id
 * in the source view, and releases them all in unbind. The constructor needs the inflated layout
 * to hold every one of these ids, since each lookup is required. Unbind nulls every field and then
 * the target itself, so the binding keeps no reference to the activity or its views.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.MyGridView;

public class VehicleSourceReleaseActivity_ViewBinding<T extends VehicleSourceReleaseActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup here fails if its id is missing or the view found is not of the declared class.
   */
  @UiThread
  public VehicleSourceReleaseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvCarRules = Utils.findRequiredViewAsType(source, R.id.tv_car_rules, "field 'tvCarRules'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvPresentVehicle = Utils.findRequiredViewAsType(source, R.id.tv_present_vehicle, "field 'tvPresentVehicle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvProductionData = Utils.findRequiredViewAsType(source, R.id.tv_production_data, "field 'tvProductionData'", TextView.class);
    // The id is tv_price but the view is bound as an EditText, matching the field's type.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'etPrice'", EditText.class);
    target.tvGuidancePrice = Utils.findRequiredViewAsType(source, R.id.tv_guidance_price, "field 'tvGuidancePrice'", TextView.class);
    target.tvChaPrice = Utils.findRequiredViewAsType(source, R.id.tv_cha_price, "field 'tvChaPrice'", TextView.class);
    target.llDeploy = Utils.findRequiredViewAsType(source, R.id.ll_deploy, "field 'llDeploy'", LinearLayout.class);
    target.etDeploy = Utils.findRequiredViewAsType(source, R.id.et_deploy, "field 'etDeploy'", EditText.class);
    target.tvTakeUp = Utils.findRequiredViewAsType(source, R.id.tv_take_up, "field 'tvTakeUp'", TextView.class);
    target.imgZhan = Utils.findRequiredViewAsType(source, R.id.img_zhan, "field 'imgZhan'", ImageView.class);
    target.llSelection = Utils.findRequiredViewAsType(source, R.id.ll_selection, "field 'llSelection'", LinearLayout.class);
    target.edDeposit = Utils.findRequiredViewAsType(source, R.id.ed_deposit, "field 'edDeposit'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    target.tvProcedures = Utils.findRequiredViewAsType(source, R.id.tv_procedures, "field 'tvProcedures'", TextView.class);
    target.etMark = Utils.findRequiredViewAsType(source, R.id.et_mark, "field 'etMark'", EditText.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    // The image grid is looked up under the id my_gridview and bound as a MyGridView.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.my_gridview, "field 'gridView'", MyGridView.class);
    target.tvImgTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'tvImgTitle'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were bound.
    target.tvCarRules = null;
    target.tvName = null;
    target.tvColor = null;
    target.tvPresentVehicle = null;
    target.tvTime = null;
    target.tvProductionData = null;
    target.etPrice = null;
    target.tvGuidancePrice = null;
    target.tvChaPrice = null;
    target.llDeploy = null;
    target.etDeploy = null;
    target.tvTakeUp = null;
    target.imgZhan = null;
    target.llSelection = null;
    target.edDeposit = null;
    target.tvArea = null;
    target.tvRegion = null;
    target.tvProcedures = null;
    target.etMark = null;
    target.tvNext = null;
    target.gridView = null;
    target.tvImgTitle = null;
    target.tvAgreement = null;

    // Clearing the target marks the binding as used, so a later unbind hits the guard above.
    this.target = null;
  }
}
