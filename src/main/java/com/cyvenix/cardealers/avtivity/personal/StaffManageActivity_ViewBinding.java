/*
 * Binds StaffManageActivity's view fields for ButterKnife. The constructor finds each required
 * view by id under source, checks its type and assigns it to the target's field. unbind nulls
 * those same fields and drops the target, so the activity no longer holds views after unbinding.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvenix.cardealers.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class StaffManageActivity_ViewBinding<T extends StaffManageActivity> implements Unbinder {

  protected T target;

  @UiThread
  public StaffManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.txv1 = Utils.findRequiredViewAsType(source,R.id.txv1,"field 'txv1'",TextView.class);
    target.txv2= Utils.findRequiredViewAsType(source,R.id.txv2,"field 'txv2'",TextView.class);
    target.txv3= Utils.findRequiredViewAsType(source,R.id.txv3,"field 'txv3'",TextView.class);
    target.txv4= Utils.findRequiredViewAsType(source,R.id.txv4,"field 'txv4'",TextView.class);
    target.txv5= Utils.findRequiredViewAsType(source,R.id.txv5,"field 'txv5'",TextView.class);
    target.txv6= Utils.findRequiredViewAsType(source,R.id.txv6,"field 'txv6'",TextView.class);

    target.img_staff_left= Utils.findRequiredViewAsType(source,R.id.img_staff_left,"field 'img_staff_left'",ImageView.class);
    target.img_no_data= Utils.findRequiredViewAsType(source,R.id.img_no_data,"field 'img_no_data'",ImageView.class);

    // Bound as TextView to match the field's declared type. The activity's text watcher and
    // getText work on a TextView.
    target.et_search_staff= Utils.findRequiredViewAsType(source,R.id.et_search_staff,"field 'et_search_staff'",TextView.class);
    target.bt_staff_right= Utils.findRequiredViewAsType(source,R.id.bt_staff_right,"field 'bt_staff_right'",Button.class);

    target.recycle_staff= Utils.findRequiredViewAsType(source,R.id.recycle_staff,"field 'recycle_staff'", RecyclerView.class);
    target.swip_layout= Utils.findRequiredViewAsType(source,R.id.swip_layout,"field 'swip_layout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call fails here instead of nulling
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txv1= null;
    target.txv2= null;
    target.txv3= null;
    target.txv4= null;
    target.txv5= null;
    target.txv6= null;

    target.img_staff_left= null;
    target.img_no_data= null;

    target.et_search_staff= null;
    target.bt_staff_right= null;

    target.recycle_staff= null;
    target.swip_layout= null;

    this.target = null;
  }
}
