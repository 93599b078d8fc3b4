/*
 * Builds and submits an intent order for one vehicle source, identified by the "id" extra. On load
 * it fetches that source's details, fills the price, guide gap, deposit, stock, colour, type,
 * procedure and area, and requests service charge and discount for the price. It also fetches the
 * default address and the freight price for the located city. Picker dialogs and child activities
 * then edit the order, with each choice kept both in a view and, for most fields, in a string
 * field that the submit step reads. The quantity buttons recompute the total, request the cost
 * again and rescale the freight. 下一步 sends everything through placeOrder, which opens a success
 * screen when the server returns code "200".
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.SuccessActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressManageActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.bean.CodeMsgData;
import com.cyvenix.cardealers.bean.Cost;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.bean.myinfo.AddressMo;
import com.cyvenix.cardealers.listener.MyCallbackListener;
import com.cyvenix.cardealers.listener.MyTriggerListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class IntentOrderActivity extends BaseActivity {
    @BindView(R.id.img_thumb)
    ImageView imgThumb;
    @BindView(R.id.img_type_bbd)
    ImageView img_type_bbd;
    @BindView(R.id.tv_type_bbd)
    TextView tv_type_bbd;
    @BindView(R.id.img_words_bbd)
    ImageView img_words_bbd;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.tv_deposit)
    TextView tvDeposit;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_procedure)
    TextView tvProcedure;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_order_region)
    TextView tvOrderRegion;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_purchase_method)
    TextView tvPurchaseMethod;
    @BindView(R.id.tv_logistics_mode)
    TextView tvLogisticsMode;
    @BindView(R.id.tv_contacts_name)
    TextView tvContactsName;
    @BindView(R.id.tv_contacts_phone)
    TextView tvContactsPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_total_price)
    TextView tv_total_price;
    @BindView(R.id.tv_dianzi)
    TextView tv_dianzi;
    @BindView(R.id.ll_contacts_and_address)
    LinearLayout llContactsAndAddress;
    @BindView(R.id.et_rmark)
    EditText etRmark;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_region)
    LinearLayout llRegion;
    @BindView(R.id.ll_purchase_method)
    LinearLayout llPurchaseMethod;
    @BindView(R.id.ll_logistics_mode)
    LinearLayout llLogisticsMode;
    @BindView(R.id.ll_contacts)
    LinearLayout llContacts;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_service_phone)
    TextView tv_service_phone;
    @BindView(R.id.tv_reduce)
    TextView tv_reduce;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.ll_color)
    LinearLayout llColor;
    @BindView(R.id.ll_procedure)
    LinearLayout llProcedure;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ll_ticketing)
    LinearLayout ll_ticketing;
    @BindView(R.id.ll_ticketing_time)
    LinearLayout ll_ticketing_time;
    @BindView(R.id.tv_ticketing)
    TextView tv_ticketing;
    @BindView(R.id.tv_ticketing_time)
    TextView tv_ticketing_time;
    @BindView(R.id.tv_words)
    TextView tv_words;
    @BindView(R.id.tv_service_charge)
    TextView tv_service_charge;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.ed_procedures)
    EditText edProcedures;
    @BindView(R.id.tv_wuliu_price)
    TextView tv_wuliu_price;
    @BindView(R.id.tv_discount_value)
    TextView tv_discount_value;
    @BindView(R.id.tv_discount_below_value)
    TextView tv_discount_below_value;
    @BindView(R.id.ll_discount)
    LinearLayout ll_discount;
    /**
     * Unit price string from the car source response. The quantity buttons multiply it by the
     * count, and it is sent as unit_price. It is only set once getCarSearch succeeds.
     */
    String price = "";
    /**
     * sale_id is the response's c_id and source_id is its id; they are the first and third
     * placeOrder arguments.
     */
    String sale_id = "";
    String source_id = "";
    /**
     * Logistics mode: "1" is 自提 (self pickup) and "2" is 平台物流. It decides whether submitting
     * requires a contact and address, and whether the freight view shows "0" or the scaled price.
     */
    String wuliu = "1";
    /**
     * Purchase method: "1" is 全款 and "2" is 垫资. The purchase-method picker sets it together with
     * agreement.
     */
    String pay_type = "1";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to know which
     * bundle extra to read.
     */
    private static final int REQUEST_CONTACT = 100;
    private static final int REQUEST_ADDRESS = 101;
    private static final int REQUEST_CITY_CODE = 102;
    private static final int REQUEST_DISCOUNT_CODE = 103;
    /**
     * Last city returned by SelectCityActivity. It is shown as the order region and used for the
     * freight quote.
     */
    String cityName = "";
    /**
     * Status value handed to WebViewAgreementActivity: "5" with 全款 and "6" with 垫资.
     */
    String agreement = "5";
    /**
     * Per-car freight from the latest "200" reply of getWuLiuPrice; it stays "" until then.
     */
    String wuliu_price = "";
    /**
     * Car id from the source details. getCarColor needs it to list the available colours.
     */
    String car_id = "";
    /**
     * "1" for 现车 and "2" for 期车. It is set from the response and from the type picker.
     */
    String type = "1";
    String color = "";
    /**
     * Handover description sent with the order. It comes from the response, the procedure picker,
     * or the custom text box.
     */
    String procedure = "";
    /**
     * Area code "1" to "4", matching 东区, 南区, 西区 and 北区. It stays "" if the response carries
     * another value and no area is picked.
     */
    String area = "";
    /**
     * Taken from the "discount" extra. When it equals "1", the add button will not raise the count
     * above the stock in num.
     */
    String isDiscount="2";
    /**
     * discount and coupon_id come back from DiscountActivity. Only coupon_id is sent with the
     * order; the order's discount argument is the text of tv_discount, which getCost fills.
     */
    String discount="";
    String coupon_id="";
    /**
     * Stock count string from the car source response, used as the upper limit for the count in
     * discount mode.
     */
    String num;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_intent_order);
        ButterKnife.bind(this);
        isDiscount=getExtraByBundle("discount");
        // Once the location city is known it becomes the order region, and the logistics price is
        // requested for it using the "id" extra. A city chosen by hand in onActivityResult gets
        // its price the same way.
        Utils.initLocationCity(mContext, new MyTriggerListener() {
            @Override
            public void trigger(String s) {
                tvOrderRegion.setText(s);
                getWuLiuPrice(getExtraByBundle("id"),s);
            }
        });
    }

    @Override
    protected void initView() {
        initTitlebar("意向订单", R.drawable.icon_back_white, 0, "");
        // The contact name and phone start from the stored "NAME" and "PHONE" values, so platform
        // logistics can pass its check without opening AddContactsActivity.
        tvContactsPhone.setText(Sputils.getString("PHONE", ""));
        tvContactsName.setText(Sputils.getString("NAME", ""));
        // Hidden because wuliu starts as "1" (自提). The logistics and purchase-method pickers show
        // the block again.
        llContactsAndAddress.setVisibility(View.GONE);
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        // The count starts at "1". The quantity buttons and wuliuTotal parse this text as an int.
        tvOrderNum.setText("1");
        // Whatever is typed into the custom-procedure box replaces procedure on every edit,
        // overriding the "自定义" label that the picker stored.
        edProcedures.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                procedure = s.toString();
            }
        });
    }

    @Override
    protected void initData() {
        // The "id" extra selects the vehicle source whose details fill the header and the default
        // order fields.
        getCarSearch(getExtraByBundle("id") + "");
        // Fills tvAddress even while the contact block is hidden, so switching to platform
        // logistics shows an address at once.
        getDefaultAddress();
    }

    @Override
    protected void setListener() {
        imgLeft.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        llRegion.setOnClickListener(this);
        llPurchaseMethod.setOnClickListener(this);
        llLogisticsMode.setOnClickListener(this);
        llContacts.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tv_service_phone.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        ll_ticketing.setOnClickListener(this);
        ll_ticketing_time.setOnClickListener(this);
        llType.setOnClickListener(this);
        llColor.setOnClickListener(this);
        llProcedure.setOnClickListener(this);
        llArea.setOnClickListener(this);
        img_type_bbd.setOnClickListener(this);
        img_words_bbd.setOnClickListener(this);
        ll_discount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_service_phone:
                DialogUtil.call(IntentOrderActivity.this, "呼叫", mContext, Sputils.getString("SERVICEPHONE", ""));
                break;
            // For 平台物流 the phone, name and address texts must all be non-empty, or a toast is
            // shown and nothing is sent. The link argument is phone, a space, then name, and the
            // freight argument is the literal "0".
            case R.id.tv_next:
                if (wuliu.equals("2")) {
                    if (tvContactsPhone.getText().toString().equals("") || tvContactsName.getText().toString().equals("") || tvAddress.getText().toString().equals("")) {
                        ToastUtil.ToastMsgShort(mContext, "选择平台物流必须填写收货人和收货地址");
                        return;
                    }
                    placeOrder(sale_id, Sputils.getString("ID", ""), source_id, wuliu, pay_type, tvOrderNum.getText().toString(), "0", tvContactsPhone.getText().toString() + " " + tvContactsName.getText().toString(), tvAddress.getText().toString(), etRmark.getText().toString(), price, tvDeposit.getText().toString(), tvOrderRegion.getText().toString(), type, area, tvColor.getText().toString(), procedure, tv_ticketing.getText().toString(), tv_ticketing_time.getText().toString(), tv_service_charge.getText().toString(), tv_discount.getText().toString(),coupon_id);//下单
                } else {
                    placeOrder(sale_id, Sputils.getString("ID", ""), source_id, wuliu, pay_type, tvOrderNum.getText().toString(), "0", tvContactsPhone.getText().toString() + " " + tvContactsName.getText().toString(), tvAddress.getText().toString(), etRmark.getText().toString(), price, tvDeposit.getText().toString(), tvOrderRegion.getText().toString(), type, area, tvColor.getText().toString(), procedure, tv_ticketing.getText().toString(), tv_ticketing_time.getText().toString(), tv_service_charge.getText().toString(), tv_discount.getText().toString(),coupon_id);//下单
                }
                break;
            // Needs car_id from getCarSearch; the colour picker only opens after the colour
            // request succeeds.
            case R.id.ll_color:
                getCarColor(car_id);
                break;
            // Position 0 (现车) maps to type "1" and any other position to "2", matching the codes
            // read from the response.
            case R.id.ll_type:
                final ArrayList<String> presentVehicleList = new ArrayList<>();
                presentVehicleList.add("现车");
                presentVehicleList.add("期车");
                Util.alertBottomWheelOption(this, presentVehicleList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvType.setText(presentVehicleList.get(postion));
                        if (postion == 0) {
                            type = "1";
                        } else {
                            type = "2";
                        }
                    }
                });
                break;
            // Position 0 (不填) clears both the view and procedure. The last position stores its own
            // label and reveals edProcedures, whose watcher then replaces procedure as the user
            // types. Any other choice hides the box again.
            case R.id.ll_procedure:
                final ArrayList<String> procedureList = new ArrayList<>();
                procedureList.add("不填");
                procedureList.add("手续齐全,随车发");
                procedureList.add("手续齐全,3天内发");
                procedureList.add("手续齐全,7天内发");
                procedureList.add("手续齐全,15天内发");
                procedureList.add("自定义");
                Util.alertBottomWheelOption(this, procedureList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (postion != 0) {
                            tvProcedure.setText(procedureList.get(postion));
                            procedure = procedureList.get(postion);
                        } else {
                            tvProcedure.setText("");
                            procedure = "";
                        }

                        if (postion == procedureList.size() - 1) {
                            edProcedures.setVisibility(View.VISIBLE);
                        } else {
                            edProcedures.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            // The code is position plus one, so 西区 at position 2 becomes "3", the same code
            // getCarSearch maps back to 西区.
            case R.id.ll_area:
                final ArrayList<String> areaList = new ArrayList<>();
                areaList.add("东区");
                areaList.add("南区");
                areaList.add("西区");
                areaList.add("北区");
                Util.alertBottomWheelOption(this, areaList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvArea.setText(areaList.get(postion));
                        area = postion + 1 + "";
                    }
                });
                break;
            // The chosen city arrives in onActivityResult under REQUEST_CITY_CODE, which also
            // requests a fresh freight quote.
            case R.id.ll_region:
                startActivityForResult(new Intent(this, SelectCityActivity.class), REQUEST_CITY_CODE);
                break;
            // 全款 restores the underline and the deposit wording, and 垫资 switches to the
            // proxy-purchase agreements and the 保证金 label. 垫资 also forces 平台物流, shows the contact
            // block and shows the scaled freight. Picking 全款 afterwards leaves the logistics mode
            // as it was.
            case R.id.ll_purchase_method:
                final ArrayList<String> methodList = new ArrayList<>();
                methodList.add("全款");
                methodList.add("垫资");
                Util.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvPurchaseMethod.setText(methodList.get(postion));
                        if (postion == 0) {
                            pay_type = "1";
                            agreement = "5";
                            tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            tvAgreement.getPaint().setAntiAlias(true);//抗锯齿

                            tvAgreement.setText("提交意向订单即视为阅读并同意《车商同行定金担保交易协议》");
                            tv_dianzi.setText("定金金额");
                        } else {
                            pay_type = "2";
                            agreement = "6";
                            tvAgreement.setText("提交意向订单即视为阅读并同意《车商同行代购服务协议》,《委托代收待付款服务协议》");
                            tv_dianzi.setText("保证金");
                        }
                        if (methodList.get(postion).equals("垫资")) {
                            llContactsAndAddress.setVisibility(View.VISIBLE);
                            tvLogisticsMode.setText("平台物流");
                            wuliu = "2";
                            tv_wuliu_price.setText(wuliuTotal());
                        }
                    }
                });
                break;
            // Tapping the icon swaps it for the text it hides. img_words_bbd does the same for
            // tv_words.
            case R.id.img_type_bbd:
                img_type_bbd.setVisibility(View.GONE);
                tv_type_bbd.setVisibility(View.VISIBLE);
                break;
            // The lock is read from the displayed purchase-method text, so it holds only while
            // that text is exactly "垫资".
            case R.id.ll_logistics_mode:
                if (tvPurchaseMethod.getText().toString().equals("垫资")) {
                    ToastUtil.ToastMsgShort(mContext, "垫资只能选择物流平台");
                    return;
                }
                final ArrayList<String> logisticsList = new ArrayList<>();
                logisticsList.add("自提");
                logisticsList.add("平台物流");
                Util.alertBottomWheelOption(this, logisticsList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvLogisticsMode.setText(logisticsList.get(postion));
                        // Self pickup hides the contact block and shows a zero logistics price.
                        // Platform logistics shows the last fetched per-unit price times the count.
                        if (postion == 0) {
                            wuliu = "1";
                            llContactsAndAddress.setVisibility(View.GONE);
                            tv_wuliu_price.setText("0");
                        } else {
                            wuliu = "2";
                            llContactsAndAddress.setVisibility(View.VISIBLE);
                            tv_wuliu_price.setText(wuliuTotal());
                        }
                    }
                });
                break;
            // AddContactsActivity returns name and phone under the "contacts" bundle, read in
            // onActivityResult.
            case R.id.ll_contacts:
                startActivityForResult(new Intent(this, AddContactsActivity.class), REQUEST_CONTACT);
                break;
            case R.id.ll_address:
                startActivityForResult(new Intent(this, AddressManageActivity.class), REQUEST_ADDRESS);
                break;
            case R.id.tv_reduce:
                // The count never drops below 1. After a change the total is price times count,
                // rounded half up to two places: price "12.35" with count 3 gives 37.05. Service
                // charge and discount are then fetched again for that total, and in 平台物流 mode
                // the logistics price is scaled by the same count (自提 keeps "0"; it stays blank
                // before the first freight quote).
                if (Integer.parseInt(tvOrderNum.getText().toString()) - 1 > 0) {
                    int posNum = Integer.parseInt(tvOrderNum.getText().toString()) - 1;
                    tvOrderNum.setText(posNum + "");
                    double d_total_price = new BigDecimal(Double.parseDouble(price) * posNum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_total_price.setText(d_total_price + "");
                    getCost(d_total_price + "");
                    tv_wuliu_price.setText(wuliu.equals("2") ? wuliuTotal() : "0");


                }
                break;
            // Unlike reduce, there is no lower check. When isDiscount is "1" the new count must
            // not exceed num: with num "3" and count 3, posNum 4 is rejected and nothing changes.
            // For a price of "15.5", count 3 gives 46.5, shown as "46.5", and getCost is asked for
            // that total.
            case R.id.tv_add:
                int posNum = Integer.parseInt(tvOrderNum.getText().toString()) + 1;
                if(isDiscount.equals("1")){
                    if (posNum <= Integer.parseInt(num)) {
                        tvOrderNum.setText(posNum + "");
                        double d_total_price = new BigDecimal(Double.parseDouble(price) * posNum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_total_price.setText(d_total_price + "");
                        getCost(d_total_price + "");
                        tv_wuliu_price.setText(wuliu.equals("2") ? wuliuTotal() : "0");
                    }
                }else{
                    tvOrderNum.setText(posNum + "");
                    double d_total_price = new BigDecimal(Double.parseDouble(price) * posNum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    tv_total_price.setText(d_total_price + "");
                    getCost(d_total_price + "");
                    tv_wuliu_price.setText(wuliu.equals("2") ? wuliuTotal() : "0");
                }
                break;
            // "取消" at position 2 clears the invoice type, so an empty string is sent as ticketing.
            case R.id.ll_ticketing:
                final ArrayList<String> ticketingList = new ArrayList<>();
                ticketingList.add("普通发票");
                ticketingList.add("增值税发票");
                ticketingList.add("取消");
                Util.alertBottomWheelOption(this, ticketingList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (postion == 2) {
                            tv_ticketing.setText("");
                        } else {
                            tv_ticketing.setText(ticketingList.get(postion));
                        }
                    }
                });
                break;
            // The last option opens a text dialog, and whatever is entered is used verbatim as the
            // invoice time.
            case R.id.ll_ticketing_time:
                final ArrayList<String> ticketingTimeList = new ArrayList<>();
                ticketingTimeList.add("发车当天");
                ticketingTimeList.add("后寄（7天以内）");
                ticketingTimeList.add("后寄（15天以内）");
                ticketingTimeList.add("自定义");
                Util.alertBottomWheelOption(this, ticketingTimeList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (postion != 3) {
                            tv_ticketing_time.setText(ticketingTimeList.get(postion));
                        } else {
                            DialogUtil.getEditDialog(mContext, "自定义发票寄出时间", "请输入发票寄出时间", new MyCallbackListener() {
                                @Override
                                public void Callback(String value) {
                                    tv_ticketing_time.setText(value);
                                }
                            });
                        }
                    }
                });
                break;
            // DiscountActivity receives the same source id. The chosen value and coupon id come
            // back under the "discount" bundle.
            case R.id.ll_discount:
                Intent intent = new Intent(this, DiscountActivity.class);
                intent.putExtra("id",getExtraByBundle("id"));
                startActivityForResult(intent, REQUEST_DISCOUNT_CODE);
                break;
            case R.id.img_words_bbd:
                img_words_bbd.setVisibility(View.GONE);
                tv_words.setVisibility(View.VISIBLE);
                break;
            // The agreement page is chosen by the status string that the purchase-method picker
            // last set.
            case R.id.tv_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("status", agreement);
                startActivity(WebViewAgreementActivity.class, bundle);
                break;
        }
    }

    /**
     * Loads the vehicle source for the given id and the stored "ID" value. The reply sets the ids,
     * price, stock and default type, colour, procedure and area that the order later sends. It
     * also starts the first getCost call for a count of one.
     */
    private void getCarSearch(String id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarBean> request = vehicleSourceService.getCarSourceInfo(id, Sputils.getString("ID", ""));
        request.enqueue(new RequestCallBack<CarBean>() {
            @Override
            public void onSuccess(Call<CarBean> call, Response<CarBean> response) {

                // The thumb field holds several image paths joined by ';'; only the first is
                // shown.
                ImageUntil.loadImage(mContext, response.body().getList().getThumb().split(";")[0], imgThumb);
                car_id = response.body().getList().getCar_id();
                sale_id = response.body().getList().getC_id();
                source_id = response.body().getList().getId();
                num=response.body().getList().getNum();

                tvName.setText(response.body().getList().getName());

                price = response.body().getList().getPrice();
                tvPrice.setText("¥" + response.body().getList().getPrice() + "万");
                tvGuide.setText("指导价:" + response.body().getList().getGuide() + "万");
                // For the initial count of one, the total shows the raw price string without
                // rounding.
                tv_total_price.setText(response.body().getList().getPrice());

                getCost(response.body().getList().getPrice());
                // The gap is guide minus price, rounded half up to two places and shown as an
                // absolute value. For guide 20.5 and price 18.3 the gap 2.1999… rounds to 2.2,
                // giving "/↓2.2万". A price at or above the guide takes the ↑ branch, so a zero gap
                // shows "/↑0.0万".
                Double priceGap = Double.parseDouble(response.body().getList().getGuide()) - Double.parseDouble(response.body().getList().getPrice());
                Double roundedGap = new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                SpannableStringBuilder span = null;
                if (priceGap > 0) {
                    span = new SpannableStringBuilder("/↓" + Math.abs(roundedGap) + "万");
                } else {
                    span = new SpannableStringBuilder("/↑" + Math.abs(roundedGap) + "万");
                }
                tvCha.setText(span);

                // An empty deposit shows "暂无", and that text is what placeOrder sends as deposit.
                tvDeposit.setText(response.body().getList().getDeposit().equals("") ? "暂无" : response.body().getList().getDeposit());
                tvCreateTime.setText("发布时间:" + StringUtil.friendly_time(response.body().getList().getCreate_time()));
                tvNum.setText("库存" + response.body().getList().getNum() + "辆");
                color = response.body().getList().getColor();
                tvColor.setText(color);

                // Any type other than "1" is treated as 期车.
                if (response.body().getList().getType().equals("1")) {
                    type = "1";
                    tvType.setText("现车");
                } else {
                    type = "2";
                    tvType.setText("期车");
                }

                // The view shows "暂无" for an empty procedure, but the field keeps the empty
                // string, so the order sends "".
                tvProcedure.setText(response.body().getList().getProcedure().equals("") ? "暂无" : response.body().getList().getProcedure());
                procedure = response.body().getList().getProcedure();


                if (response.body().getList().getArea().equals("1")) {
                    tvArea.setText("东区");
                    area = "1";
                } else if (response.body().getList().getArea().equals("2")) {
                    tvArea.setText("南区");
                    area = "2";
                } else if (response.body().getList().getArea().equals("3")) {
                    tvArea.setText("西区");
                    area = "3";
                } else if (response.body().getList().getArea().equals("4")) {
                    tvArea.setText("北区");
                    area = "4";
                }


            }

            @Override
            public void onFailure(Call<CarBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * The 22 arguments are passed positionally in the same order to the service call, so adding or
     * moving one means changing onClick, this signature and the service call together.
     */
    private void placeOrder(String sale_id, String buy_id, String source_id, String wuliu, String pay_type, String num, String wuliu_price, String link, String address, String remark, String unit_price, String deposit, String city, String type, String get_area, String color, String procedure, String ticketing, String ticketing_time, String service_charge, String discount,String coupon_id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.placeOrder(sale_id, buy_id, source_id, wuliu, pay_type, num, wuliu_price, link, address, remark, unit_price, deposit, city, type, get_area, color, procedure, ticketing, ticketing_time, service_charge, discount,coupon_id);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as CodeMsgData. On code "200" its data is the new order id,
                    // handed to SuccessActivity with status "1", and this screen finishes. Any
                    // other code shows the server's msg. A failure to read the body is only
                    // printed.
                    CodeMsgData codeMsgData = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                    if (codeMsgData.code.equals("200")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "1");
                        bundle.putString("id", codeMsgData.data);
                        startActivity(SuccessActivity.class, bundle);
                        finish();
                    } else {
                        ToastUtil.ToastMsgShort(mContext, codeMsgData.msg);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /** The per-car freight times the count, as tv_add and tv_reduce show it; "" before the first quote. */
    private String wuliuTotal() {
        if (wuliu_price.equals("")) return "";
        return new BigDecimal(Double.parseDouble(wuliu_price) * Integer.parseInt(tvOrderNum.getText().toString())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
    }

    /**
     * The first argument is the vehicle source id from the "id" extra, not the sale_id field. The
     * second is the city name from location or from SelectCityActivity.
     */
    private void getWuLiuPrice(String sale_id, String address) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.getWuLiuPrice(sale_id, address);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    CodeMsgData codeMsgData = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                    // Only a "200" response updates wuliu_price; otherwise the previous value,
                    // initially "", stays. It is shown only in 平台物流 mode.
                    if (codeMsgData.code.equals("200")) {
                        wuliu_price = codeMsgData.data;
                        tv_wuliu_price.setText(wuliu.equals("2") ? wuliuTotal() : "0");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Receives the order total, not the unit price. The reply fills the bracketed words text and
     * the service charge and discount views that submit reads back. Each quantity change issues a
     * new request, and whichever reply arrives last sets these views.
     */
    private void getCost(String price) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<Cost> request = vehicleSourceService.getCost(price);
        request.enqueue(new RequestCallBack<Cost>() {
            @Override
            public void onSuccess(Call<Cost> call, Response<Cost> response) {
                tv_words.setText("(" + response.body().getWords() + ")");
                tv_service_charge.setText(response.body().getService_charge() + "");
                tv_discount.setText(response.body().getDiscount()+"");
            }

            @Override
            public void onFailure(Call<Cost> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. Each request code reads its own bundle extra key, so a
     * cancelled child screen leaves the fields unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY_CODE:
                    cityName = data.getBundleExtra("bundle_city").getString("city");
                    tvOrderRegion.setText(cityName);
                    getWuLiuPrice(getExtraByBundle("id"), cityName);
                    break;
                // The new contact replaces the values prefilled from storage; they are the phone
                // and name joined into the order's link argument.
                case REQUEST_CONTACT:
                    Bundle bundle1 = data.getBundleExtra("contacts");
                    String name = bundle1.getString("name");
                    String phone = bundle1.getString("phone");
                    tvContactsName.setText(name);
                    tvContactsPhone.setText(phone);
                    break;
                case REQUEST_ADDRESS:
                    Bundle bundle2 = data.getBundleExtra("bundle_address");
                    String address = bundle2.getString("address");
                    tvAddress.setText(address);
                    break;
                // Both discount views show the returned value; coupon_id is kept for the order
                // request.
                case REQUEST_DISCOUNT_CODE:
                     discount = data.getBundleExtra("discount").getString("discount_value");
                     coupon_id=data.getBundleExtra("discount").getString("discount_id");
                    tv_discount_value.setText(discount);
                    tv_discount_below_value.setText(discount);
                    break;
            }

        }
    }

    /**
     * Fetches the outer and inner colour lists for the car and opens a two-column picker. The
     * choice joins the two as "outer/inner", for example "白/黑", and that value is also the colour
     * text sent with the order.
     */
    private void getCarColor(String car_id) {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarColorBean> request = vehicleSourceService.getCarColor(car_id);
        request.enqueue(new RequestCallBack<CarColorBean>() {
            @Override
            public void onSuccess(Call<CarColorBean> call, Response<CarColorBean> response) {
                Util.alertColor(IntentOrderActivity.this, response.body().getOutColor(), response.body().getInColor(), new Util.OnColorViewClick() {
                    @Override
                    public void onClick(View view, int outPosition, int inPosition) {
                        color = response.body().getOutColor().get(outPosition) + "/" + response.body().getInColor().get(inPosition);
                        tvColor.setText(color);
                    }
                });
            }

            @Override
            public void onFailure(Call<CarColorBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }



    /**
     * Joins province, city, area and street with single spaces into the address text that platform
     * logistics requires before submitting.
     */
    private void getDefaultAddress(){
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<AddressMo> request = vehicleSourceService.getDefaultAddress();
        request.enqueue(new RequestCallBack<AddressMo>() {
            @Override
            public void onSuccess(Call<AddressMo> call, Response<AddressMo> response) {
                tvAddress.setText(response.body().getProvince()+" "+response.body().getCity()+" "+response.body().getArea()+" "+response.body().getAddress());
            }

            @Override
            public void onFailure(Call<AddressMo> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
}
