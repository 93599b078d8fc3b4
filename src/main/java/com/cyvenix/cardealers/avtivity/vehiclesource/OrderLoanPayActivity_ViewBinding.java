/*
 * Assigns twenty-nine views of the loan payment layout to same-named activity fields: one
 * ImageView, five LinearLayouts and twenty-three TextViews. unbind nulls them in the same order
 * before releasing the activity. The fields must be at least package-visible, because this class
 * in the same package writes them directly.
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
 * Binds the @BindView fields of OrderLoanPayActivity to the views of its layout.
 */
public class OrderLoanPayActivity_ViewBinding<T extends OrderLoanPayActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; null afterwards marks the binder as spent.
   */
  protected T target;

  /**
   * source must already contain the inflated layout, and each lookup searches only beneath it. The
   * annotation marks this for the main thread.
   */
  @UiThread
  public OrderLoanPayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order, and the first missing id or wrong class throws, leaving the fields
    // after it unset. The quoted text names the field in the error.
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    // Ids such as tv_order_num and tv_price are the same R.id constants used by the order details
    // binder; which view they find depends only on the layout under source.
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvCarDeposit = Utils.findRequiredViewAsType(source, R.id.tv_car_deposit, "field 'tvCarDeposit'", TextView.class);
    target.tvWuliuPrice = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_price, "field 'tvWuliuPrice'", TextView.class);
    target.llLogisticsMode = Utils.findRequiredViewAsType(source, R.id.ll_logistics_mode, "field 'llLogisticsMode'", LinearLayout.class);
    target.tvLogisticsMode = Utils.findRequiredViewAsType(source, R.id.tv_logistics_mode, "field 'tvLogisticsMode'", TextView.class);
    target.tv_contract_term = Utils.findRequiredViewAsType(source, R.id.tv_contract_term, "field 'tv_contract_term'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tv_order_pay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tv_order_pay'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    // tv_discount and tv_discount_coupon are separate ids, and each needs its own view in the
    // layout.
    target.tv_discount_coupon = Utils.findRequiredViewAsType(source, R.id.tv_discount_coupon, "field 'tv_discount_coupon'", TextView.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tv_loan_money = Utils.findRequiredViewAsType(source, R.id.tv_loan_money, "field 'tv_loan_money'", TextView.class);
    target.tv_over_total = Utils.findRequiredViewAsType(source, R.id.tv_over_total, "field 'tv_over_total'", TextView.class);
    target.tv_tobe_pay = Utils.findRequiredViewAsType(source, R.id.tv_tobe_pay, "field 'tv_tobe_pay'", TextView.class);
    target.tv_xiyi = Utils.findRequiredViewAsType(source, R.id.tv_xiyi, "field 'tv_xiyi'", TextView.class);
    target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
    target.tv_ticket_type = Utils.findRequiredViewAsType(source, R.id.tv_ticket_type, "field 'tv_ticket_type'", TextView.class);
    target.ll_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
    target.tv_car_price = Utils.findRequiredViewAsType(source, R.id.tv_car_price, "field 'tv_car_price'", TextView.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.ll_pay_type = Utils.findRequiredViewAsType(source, R.id.ll_pay_type, "field 'll_pay_type'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so the binder must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order as the constructor sets them. A view added there needs
    // a matching null here, or the activity keeps a reference to it after unbind.
    target.tv_detail = null;
    target.tvName = null;
    target.imgThumb = null;
    target.tvOrderNum = null;
    target.tvPrice = null;
    target.tvGuide = null;
    target.tvCha = null;
    target.llNum = null;
    target.tvCreateTime = null;
    target.tvCarDeposit = null;
    target.tvWuliuPrice = null;
    target.llLogisticsMode = null;
    target.tvLogisticsMode = null;
    target.tv_contract_term = null;
    target.tvNext = null;
    target.tv_order_pay = null;
    target.tv_discount = null;
    target.tv_discount_coupon = null;
    target.tv_service_charge = null;
    target.tv_loan_money = null;
    target.tv_over_total = null;
    target.tv_tobe_pay = null;
    target.tv_xiyi = null;
    target.tv_pay_type = null;
    target.tv_ticket_type = null;
    target.ll_xieyi = null;
    target.tv_car_price = null;
    target.ll_pay = null;
    target.ll_pay_type = null;

    // Cleared after the fields, so the check above catches any later call.
    this.target = null;
  }
}
