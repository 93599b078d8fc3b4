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
 * Binds the @BindView fields of OrderDetailsActivity1 to the views of its layout.
 */
public class OrderDetailsActivity1_ViewBinding<T extends OrderDetailsActivity1> implements Unbinder {
  protected T target;

  @UiThread
  public OrderDetailsActivity1_ViewBinding(T target, View source) {
    this.target = target;

    target.llContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'llContacts'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.ll_pay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'll_pay'", LinearLayout.class);
    target.ll_xieyi = Utils.findRequiredViewAsType(source, R.id.ll_xieyi, "field 'll_xieyi'", LinearLayout.class);
    target.tv_xiyi = Utils.findRequiredViewAsType(source, R.id.tv_xiyi, "field 'tv_xiyi'", TextView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.tv_purchase_method, "field 'tvPurchaseMethod'", TextView.class);
    target.tvLogisticsMode = Utils.findRequiredViewAsType(source, R.id.tv_logistics_mode, "field 'tvLogisticsMode'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvProcedure = Utils.findRequiredViewAsType(source, R.id.tv_procedure, "field 'tvProcedure'", TextView.class);
    target.llNum = Utils.findRequiredViewAsType(source, R.id.ll_num, "field 'llNum'", LinearLayout.class);
    target.llPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.ll_purchase_method, "field 'llPurchaseMethod'", LinearLayout.class);
    target.llLogisticsMode = Utils.findRequiredViewAsType(source, R.id.ll_logistics_mode, "field 'llLogisticsMode'", LinearLayout.class);
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.tvOrderRegion = Utils.findRequiredViewAsType(source, R.id.tv_order_region, "field 'tvOrderRegion'", TextView.class);
    target.llContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contacts_name, "field 'llContactsName'", TextView.class);
    target.llContactsPhone = Utils.findRequiredViewAsType(source, R.id.tv_contacts_phone, "field 'llContactsPhone'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvCarDeposit = Utils.findRequiredViewAsType(source, R.id.tv_car_deposit, "field 'tvCarDeposit'", TextView.class);
    target.tvWuliuPrice = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_price, "field 'tvWuliuPrice'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_ticketing = Utils.findRequiredViewAsType(source, R.id.tv_ticketing, "field 'tv_ticketing'", TextView.class);
    target.tv_ticketing_time = Utils.findRequiredViewAsType(source, R.id.tv_ticketing_time, "field 'tv_ticketing_time'", TextView.class);
    target.tv_order_pay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tv_order_pay'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.etRmark = Utils.findRequiredViewAsType(source, R.id.et_rmark, "field 'etRmark'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContacts = null;
    target.llAddress = null;
    target.ll_pay = null;
    target.ll_xieyi = null;
    target.tv_xiyi = null;
    target.imgThumb = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvGuide = null;
    target.tvCha = null;
    target.tvDeposit = null;
    target.tvCreateTime = null;
    target.tvOrderNum = null;
    target.tvPurchaseMethod = null;
    target.tvLogisticsMode = null;
    target.tvAddress = null;
    target.tvProcedure = null;
    target.llNum = null;
    target.llPurchaseMethod = null;
    target.llLogisticsMode = null;
    target.llRegion = null;
    target.tvOrderRegion = null;
    target.llContactsName = null;
    target.llContactsPhone = null;
    target.tvArea = null;
    target.tvType = null;
    target.tvColor = null;
    target.tvCarDeposit = null;
    target.tvWuliuPrice = null;
    target.tv_total_price = null;
    target.tv_ticketing = null;
    target.tv_ticketing_time = null;
    target.tv_order_pay = null;
    target.tvNext = null;
    target.etRmark = null;

    this.target = null;
  }
}
