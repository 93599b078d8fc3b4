/*
 * Assigns forty-one views of the order details layout to same-named activity fields: one
 * ImageView, ten LinearLayout containers and thirty TextViews. Because this class writes those
 * fields directly, they must stay visible within this package. unbind nulls every field in the
 * same order and then releases the activity.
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
 * Binds the @BindView fields of OrderDetailsActivity to the views of its layout.
 */
public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind relies on null here to detect that it has
   * already run.
   */
  protected T target;

  /**
   * Must run after the activity's layout is inflated, since every id is looked up under source.
   * The annotation marks this for the main thread.
   */
  @UiThread
  public OrderDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The first lookup that misses, or finds the wrong class, throws and leaves later fields
    // unassigned. The quoted text only names the field in that message.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    // Ids such as tv_price and tv_create_time are the same R.id constants used by the other
    // binders; which view each one finds depends only on the layout under source.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvProcedure = Utils.findRequiredViewAsType(source, R.id.tv_procedure, "field 'tvProcedure'", TextView.class);
    target.tvOrderRegion = Utils.findRequiredViewAsType(source, R.id.tv_order_region, "field 'tvOrderRegion'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.tv_purchase_method, "field 'tvPurchaseMethod'", TextView.class);
    target.tvLogisticsMode = Utils.findRequiredViewAsType(source, R.id.tv_logistics_mode, "field 'tvLogisticsMode'", TextView.class);
    target.tvCarDeposit = Utils.findRequiredViewAsType(source, R.id.tv_car_deposit, "field 'tvCarDeposit'", TextView.class);
    target.tvWuliuPrice = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_price, "field 'tvWuliuPrice'", TextView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.tv_xiyi = Utils.findRequiredViewAsType(source, R.id.tv_xiyi, "field 'tv_xiyi'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ll_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
    target.ll_to_pay = Utils.findRequiredViewAsType(source, R.id.ll_to_pay, "field 'll_to_pay'", LinearLayout.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_tobe_pay = Utils.findRequiredViewAsType(source, R.id.tv_tobe_pay, "field 'tv_tobe_pay'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    // Every id here must exist in the layout, including the section containers; a single missing
    // id fails binding for the whole screen.
    target.llContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'llContacts'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.llPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.ll_purchase_method, "field 'llPurchaseMethod'", LinearLayout.class);
    target.llLogisticsMode = Utils.findRequiredViewAsType(source, R.id.ll_logistics_mode, "field 'llLogisticsMode'", LinearLayout.class);
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contacts_name, "field 'tvContactsName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // etRmark is requested as a TextView; an EditText in the layout also satisfies this cast,
    // because EditText extends TextView.
    target.etRmark = Utils.findRequiredViewAsType(source, R.id.et_rmark, "field 'etRmark'", TextView.class);
    target.ll_contacts_and_address = Utils.findRequiredViewAsType(source, R.id.ll_contacts_and_address, "field 'll_contacts_and_address'", LinearLayout.class);
    // From here down come the amount and ticketing labels. Like the rest, they are only assigned;
    // this class sets no text on them.
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tv_order_pay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tv_order_pay'", TextView.class);
    target.tv_ticketing = Utils.findRequiredViewAsType(source, R.id.tv_ticketing, "field 'tv_ticketing'", TextView.class);
    target.tv_ticketing_time = Utils.findRequiredViewAsType(source, R.id.tv_ticketing_time, "field 'tv_ticketing_time'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here in the same order; keep the two lists
    // matched when adding or removing a view.
    target.imgThumb = null;
    target.tvOrderNum = null;
    target.tvPrice = null;
    target.tvGuide = null;
    target.tvCha = null;
    target.tvCreateTime = null;
    target.tvColor = null;
    target.tvType = null;
    target.tvProcedure = null;
    target.tvOrderRegion = null;
    target.tvArea = null;
    target.tvPurchaseMethod = null;
    target.tvLogisticsMode = null;
    target.tvCarDeposit = null;
    target.tvWuliuPrice = null;
    target.ll_pay = null;
    target.tv_xiyi = null;
    target.tvName = null;
    target.ll_xieyi = null;
    target.ll_to_pay = null;
    target.tv_hint = null;
    target.tv_tobe_pay = null;
    target.tvNext = null;
    target.llContacts = null;
    target.llAddress = null;
    target.llRegion = null;
    target.llPurchaseMethod = null;
    target.llLogisticsMode = null;
    target.tvContactsName = null;
    target.tvAddress = null;
    target.llNum = null;
    target.tvNum = null;
    target.etRmark = null;
    target.ll_contacts_and_address = null;
    target.tv_total_price = null;
    target.tv_discount = null;
    target.tv_coupon = null;
    target.tv_service_charge = null;
    target.tv_order_pay = null;
    target.tv_ticketing = null;
    target.tv_ticketing_time = null;

    // Cleared last, after all the fields, so the check above fails on any later call.
    this.target = null;
  }
}
