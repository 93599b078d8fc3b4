/*
 * Binds twenty-two views of a view hierarchy into fields of a CarListSearchActivity and later
 * clears them. The constructor looks up each view by resource id and casts it to the field's type,
 * so it must run after the layout holding those ids exists. unbind sets every field back to null
 * and may be called only once, since a second call throws.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

/**
 * The type parameter lets the same binding serve CarListSearchActivity and its subclasses, writing
 * into the fields they inherit.
 */
public class CarListSearchActivity_ViewBinding<T extends CarListSearchActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  @UiThread
  public CarListSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from source or the view is
    // not of the given class, so a layout lacking any of these ids stops construction.
    target.tvName1 = Utils.findRequiredViewAsType(source, R.id.tv_car_name1, "field 'tvName1'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_car_name2, "field 'tvName2'", TextView.class);
    target.tvName3 = Utils.findRequiredViewAsType(source, R.id.tv_car_name3, "field 'tvName3'", TextView.class);
    target.tvName4 = Utils.findRequiredViewAsType(source, R.id.tv_car_name4, "field 'tvName4'", TextView.class);
    target.tvName5 = Utils.findRequiredViewAsType(source, R.id.tv_car_name5, "field 'tvName5'", TextView.class);
    target.tvName6 = Utils.findRequiredViewAsType(source, R.id.tv_car_name6, "field 'tvName6'", TextView.class);
    target.tvName7 = Utils.findRequiredViewAsType(source, R.id.tv_car_name7, "field 'tvName7'", TextView.class);
    target.tvName8 = Utils.findRequiredViewAsType(source, R.id.tv_car_name8, "field 'tvName8'", TextView.class);
    target.tvName9 = Utils.findRequiredViewAsType(source, R.id.tv_car_name9, "field 'tvName9'", TextView.class);
    target.tvName10 = Utils.findRequiredViewAsType(source, R.id.tv_car_name10, "field 'tvName10'", TextView.class);
    // Fields named tvLogo hold ImageView instances, matching the img_car_logo ids.
    target.tvLogo1 = Utils.findRequiredViewAsType(source, R.id.img_car_logo1, "field 'tvLogo1'", ImageView.class);
    target.tvLogo2 = Utils.findRequiredViewAsType(source, R.id.img_car_logo2, "field 'tvLogo2'", ImageView.class);
    target.tvLogo3 = Utils.findRequiredViewAsType(source, R.id.img_car_logo3, "field 'tvLogo3'", ImageView.class);
    target.tvLogo4 = Utils.findRequiredViewAsType(source, R.id.img_car_logo4, "field 'tvLogo4'", ImageView.class);
    target.tvLogo5 = Utils.findRequiredViewAsType(source, R.id.img_car_logo5, "field 'tvLogo5'", ImageView.class);
    target.tvLogo6 = Utils.findRequiredViewAsType(source, R.id.img_car_logo6, "field 'tvLogo6'", ImageView.class);
    target.tvLogo7 = Utils.findRequiredViewAsType(source, R.id.img_car_logo7, "field 'tvLogo7'", ImageView.class);
    target.tvLogo8 = Utils.findRequiredViewAsType(source, R.id.img_car_logo8, "field 'tvLogo8'", ImageView.class);
    target.tvLogo9 = Utils.findRequiredViewAsType(source, R.id.img_car_logo9, "field 'tvLogo9'", ImageView.class);
    target.tvLogo10 = Utils.findRequiredViewAsType(source, R.id.img_car_logo10, "field 'tvLogo10'", ImageView.class);
    target.llHotAndHistory = Utils.findRequiredViewAsType(source, R.id.ll_hot_and_history, "field 'llHotAndHistory'", LinearLayout.class);
    target.llAddBrandview = Utils.findRequiredViewAsType(source, R.id.ll_add_brandview, "field 'llAddBrandview'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the activity from holding the views after unbinding.
    target.tvName1 = null;
    target.tvName2 = null;
    target.tvName3 = null;
    target.tvName4 = null;
    target.tvName5 = null;
    target.tvName6 = null;
    target.tvName7 = null;
    target.tvName8 = null;
    target.tvName9 = null;
    target.tvName10 = null;
    target.tvLogo1 = null;
    target.tvLogo2 = null;
    target.tvLogo3 = null;
    target.tvLogo4 = null;
    target.tvLogo5 = null;
    target.tvLogo6 = null;
    target.tvLogo7 = null;
    target.tvLogo8 = null;
    target.tvLogo9 = null;
    target.tvLogo10 = null;
    target.llHotAndHistory = null;
    target.llAddBrandview = null;

    this.target = null;
  }
}
