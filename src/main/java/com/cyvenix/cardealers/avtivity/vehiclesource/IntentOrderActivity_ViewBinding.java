/*
 * ButterKnife view binding for IntentOrderActivity: the constructor looks up every view the
 * activity needs in source and writes it into the matching field of target, and unbind clears the
 * same fields in the same order and drops its reference to target. The activity uses these fields
 * only between binding and unbind. Each field's declared type in the activity must accept the
 * class passed here, and each id must exist in the layout given as source.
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

public class IntentOrderActivity_ViewBinding<T extends IntentOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; source is the inflated root in which every id below is searched.
   */
  @UiThread
  public IntentOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup throws if its id is absent from source or the view is of another class, and the
    // quoted text names the field in that error. Lookups run in order, so a failure partway leaves
    // the fields assigned before it already set.
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    // LinearLayout fields hold containers of a screen section, and the TextView fields after them
    // hold that section's values.
    target.llRegion = Utils.findRequiredViewAsType(source, R.id.ll_region, "field 'llRegion'", LinearLayout.class);
    target.tvOrderRegion = Utils.findRequiredViewAsType(source, R.id.tv_order_region, "field 'tvOrderRegion'", TextView.class);
    target.llPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.ll_purchase_method, "field 'llPurchaseMethod'", LinearLayout.class);
    target.tvPurchaseMethod = Utils.findRequiredViewAsType(source, R.id.tv_purchase_method, "field 'tvPurchaseMethod'", TextView.class);
    target.llLogisticsMode = Utils.findRequiredViewAsType(source, R.id.ll_logistics_mode, "field 'llLogisticsMode'", LinearLayout.class);
    target.tvLogisticsMode = Utils.findRequiredViewAsType(source, R.id.tv_logistics_mode, "field 'tvLogisticsMode'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llContacts = Utils.findRequiredViewAsType(source, R.id.ll_contacts, "field 'llContacts'", LinearLayout.class);
    target.tvContactsPhone = Utils.findRequiredViewAsType(source, R.id.tv_contacts_phone, "field 'tvContactsPhone'", TextView.class);
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contacts_name, "field 'tvContactsName'", TextView.class);
    // EditText fields take user input, so the activity reads their text rather than setting it.
    target.etRmark = Utils.findRequiredViewAsType(source, R.id.et_rmark, "field 'etRmark'", EditText.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvProcedure = Utils.findRequiredViewAsType(source, R.id.tv_procedure, "field 'tvProcedure'", TextView.class);
    // This EditText is paired with the tvProcedure TextView and the llProcedure container bound
    // below.
    target.edProcedures = Utils.findRequiredViewAsType(source, R.id.ed_procedures, "field 'edProcedures'", EditText.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // Field names from here on keep underscores as in the activity; the description string must
    // spell each name the same way.
    target.tv_wuliu_price = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_price, "field 'tv_wuliu_price'", TextView.class);
    target.tv_service_phone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tv_service_phone'", TextView.class);
    // This container, together with llAddress and llContacts above, is bound as a separate field,
    // so each section can be shown or hidden independently.
    target.llContactsAndAddress = Utils.findRequiredViewAsType(source, R.id.ll_contacts_and_address, "field 'llContactsAndAddress'", LinearLayout.class);
    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.llColor = Utils.findRequiredViewAsType(source, R.id.ll_color, "field 'llColor'", LinearLayout.class);
    target.llProcedure = Utils.findRequiredViewAsType(source, R.id.ll_procedure, "field 'llProcedure'", LinearLayout.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    // tv_reduce and tv_add are separate TextViews on either side of the count shown in tvNum.
    target.tv_reduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'tv_reduce'", TextView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.tv_total_price = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tv_total_price'", TextView.class);
    target.tv_dianzi = Utils.findRequiredViewAsType(source, R.id.tv_dianzi, "field 'tv_dianzi'", TextView.class);
    // The ticketing rows are bound as both containers and their value TextViews.
    target.ll_ticketing = Utils.findRequiredViewAsType(source, R.id.ll_ticketing, "field 'll_ticketing'", LinearLayout.class);
    target.ll_ticketing_time = Utils.findRequiredViewAsType(source, R.id.ll_ticketing_time, "field 'll_ticketing_time'", LinearLayout.class);
    target.tv_ticketing = Utils.findRequiredViewAsType(source, R.id.tv_ticketing, "field 'tv_ticketing'", TextView.class);
    target.tv_ticketing_time = Utils.findRequiredViewAsType(source, R.id.tv_ticketing_time, "field 'tv_ticketing_time'", TextView.class);
    target.tv_service_charge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tv_service_charge'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    // ImageView and TextView pairs bound by matching ids; the class passed must match the layout's
    // view, or the lookup throws.
    target.img_type_bbd = Utils.findRequiredViewAsType(source, R.id.img_type_bbd, "field 'img_type_bbd'", ImageView.class);
    target.tv_type_bbd = Utils.findRequiredViewAsType(source, R.id.tv_type_bbd, "field 'tv_type_bbd'", TextView.class);
    target.img_words_bbd = Utils.findRequiredViewAsType(source, R.id.img_words_bbd, "field 'img_words_bbd'", ImageView.class);
    target.tv_words = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tv_words'", TextView.class);
    // The discount section is bound last, as a container plus two value TextViews.
    target.ll_discount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'll_discount'", LinearLayout.class);
    target.tv_discount_value = Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tv_discount_value'", TextView.class);
    target.tv_discount_below_value = Utils.findRequiredViewAsType(source, R.id.tv_discount_below_value, "field 'tv_discount_below_value'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so unbinding twice throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the same order they were assigned, so the activity no longer holds the
    // views after unbind.
    target.imgThumb = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvGuide = null;
    target.tvCha = null;
    target.tvCreateTime = null;
    target.tvDeposit = null;
    target.tvNum = null;
    target.tvColor = null;
    target.tvNext = null;
    target.tvOrderNum = null;
    target.llRegion = null;
    target.tvOrderRegion = null;
    target.llPurchaseMethod = null;
    target.tvPurchaseMethod = null;
    target.llLogisticsMode = null;
    target.tvLogisticsMode = null;
    target.llAddress = null;
    target.llContacts = null;
    target.tvContactsPhone = null;
    target.tvContactsName = null;
    target.etRmark = null;
    target.tvAgreement = null;
    target.tvType = null;
    target.tvProcedure = null;
    target.edProcedures = null;
    target.tvArea = null;
    target.tvAddress = null;
    target.tv_wuliu_price = null;
    target.tv_service_phone = null;
    target.llContactsAndAddress = null;
    target.llType = null;
    target.llColor = null;
    target.llProcedure = null;
    target.llArea = null;
    target.tv_reduce = null;
    target.tv_add = null;
    target.tv_total_price = null;
    target.tv_dianzi = null;
    target.ll_ticketing = null;
    target.ll_ticketing_time = null;
    target.tv_ticketing = null;
    target.tv_ticketing_time = null;
    target.tv_service_charge = null;
    target.tv_discount = null;
    target.img_type_bbd = null;
    target.tv_type_bbd = null;
    target.img_words_bbd = null;
    target.tv_words = null;
    target.ll_discount = null;
    target.tv_discount_value = null;
    target.tv_discount_below_value = null;

    // Dropping target makes any later unbind call fail the null check above.
    this.target = null;
  }
}
