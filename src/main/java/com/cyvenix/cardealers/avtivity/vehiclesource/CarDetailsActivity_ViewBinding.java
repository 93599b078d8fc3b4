/*
 * Looks up the car details screen's widgets by resource id inside a given root view and stores
 * each one in the matching field of the target activity. unbind later sets every one of those
 * fields back to null. The constructor does all the lookups at once, so the object must be built
 * before unbind is called. Each instance can be unbound only once, because unbind drops its target
 * and a second call fails its null check.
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
 * T is bound to CarDetailsActivity so the constructor can assign that activity's view fields
 * directly; a subclass of the activity can be passed as the target.
 */
public class CarDetailsActivity_ViewBinding<T extends CarDetailsActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null value marks the bindings as already
   * cleared and is what unbind checks first.
   */
  protected T target;

  /**
   * Runs every lookup against source right away, so the layout holding all these ids must already
   * be inflated into source.
   */
  @UiThread
  public CarDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // and its message names the field given in the quoted string. A layout change that drops or
    // retypes any of these views therefore fails here, not later when the field is used.
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.imgThumb = Utils.findRequiredViewAsType(source, R.id.img_thumb, "field 'imgThumb'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.tvCha = Utils.findRequiredViewAsType(source, R.id.tv_cha, "field 'tvCha'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvDeposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tvDeposit'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvColor = Utils.findRequiredViewAsType(source, R.id.tv_color, "field 'tvColor'", TextView.class);
    target.llImgAddview = Utils.findRequiredViewAsType(source, R.id.ll_img_addview, "field 'llImgAddview'", LinearLayout.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.llImgCarAddview = Utils.findRequiredViewAsType(source, R.id.ll_img_car_addview, "field 'llImgCarAddview'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvProcedure = Utils.findRequiredViewAsType(source, R.id.tv_procedure, "field 'tvProcedure'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    target.tvCollection = Utils.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.tvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'tvSaleNum'", TextView.class);
    target.tvProcedureRemark = Utils.findRequiredViewAsType(source, R.id.tv_procedure_remark, "field 'tvProcedureRemark'", TextView.class);
    target.tvSaleArea = Utils.findRequiredViewAsType(source, R.id.tv_sale_area, "field 'tvSaleArea'", TextView.class);
    // The quoted label must match the field name exactly, including underscores, so an error
    // points at the right field.
    target.ll_wuliu = Utils.findRequiredViewAsType(source, R.id.ll_wuliu, "field 'll_wuliu'", LinearLayout.class);
    target.tvSendAddress = Utils.findRequiredViewAsType(source, R.id.tv_send_address, "field 'tvSendAddress'", TextView.class);
    target.tvCollectAddress = Utils.findRequiredViewAsType(source, R.id.tv_collect_address, "field 'tvCollectAddress'", TextView.class);
    target.tvWuliuPrice = Utils.findRequiredViewAsType(source, R.id.tv_wuliu_price, "field 'tvWuliuPrice'", TextView.class);
    target.tvNoimgTitle = Utils.findRequiredViewAsType(source, R.id.tv_noimg_title, "field 'tvNoimgTitle'", TextView.class);
    target.ll_img = Utils.findRequiredViewAsType(source, R.id.ll_img, "field 'll_img'", LinearLayout.class);
    target.ll_activity_time = Utils.findRequiredViewAsType(source, R.id.ll_activity_time, "field 'll_activity_time'", LinearLayout.class);
    // The id here is tv_discount_hour, but the label follows the field's own spelling,
    // tvDicountHour, because it names the field and not the id. The same pattern holds for the
    // minute and second views below.
    target.tvDicountHour = Utils.findRequiredViewAsType(source, R.id.tv_discount_hour, "field 'tvDicountHour'", TextView.class);
    target.tvDicountMinute = Utils.findRequiredViewAsType(source, R.id.tv_discount_minute, "field 'tvDicountMinute'", TextView.class);
    target.tvDicountSecond = Utils.findRequiredViewAsType(source, R.id.tv_discount_second, "field 'tvDicountSecond'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is nulled here, so a field added above also needs a
    // matching line in this list.
    target.imgLeft = null;
    target.imgThumb = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvGuide = null;
    target.tvCha = null;
    target.tvCreateTime = null;
    target.tvDeposit = null;
    target.tvNum = null;
    target.tvColor = null;
    target.llImgAddview = null;
    target.tvNext = null;
    target.llImgCarAddview = null;
    target.tvType = null;
    target.tvProcedure = null;
    target.tvArea = null;
    target.tvServicePhone = null;
    target.tvCollection = null;
    target.llCar = null;
    target.tvRemarks = null;
    target.tvSaleNum = null;
    target.tvProcedureRemark = null;
    target.tvSaleArea = null;
    target.ll_wuliu = null;
    target.tvSendAddress = null;
    target.tvCollectAddress = null;
    target.tvWuliuPrice = null;
    target.tvNoimgTitle = null;
    target.ll_img = null;
    target.ll_activity_time = null;
    target.tvDicountHour = null;
    target.tvDicountMinute = null;
    target.tvDicountSecond = null;
    target.tvTime = null;

    // Clearing target arms the check above, so any later unbind call on this instance throws.
    this.target = null;
  }
}
