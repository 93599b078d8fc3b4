/*
 * Lets a dealer fill in a vehicle-source listing and submit it: car rule, model, colour, stock
 * type, validity, production date, price, deposit, location, sale area, paperwork, configuration,
 * remark and up to nine photos. The form starts empty or is prefilled from intent extras, either
 * as loose strings when "data" is "yes" or from a serialized SourceCarMo being edited. Pickers,
 * dialogs and child activities each write both a label on screen and a matching String field. The
 * submit button checks each label/field pair, joins photo paths with semicolons and posts
 * everything through VehicleSourceService. Photos are chosen from the gallery, uploaded one at a
 * time and tracked in imginfos and imgpaths, which feed the grid adapter.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MyGridViewImgAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.SuccessActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.bean.CodeMsgData;
import com.cyvenix.cardealers.bean.car.CarColorBean;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.info.ImagInfo;
import com.cyvenix.cardealers.listener.CityCallbackListener;
import com.cyvenix.cardealers.listener.MyCallbackListener;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.pickerview.Util;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.FileUtils;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;
import com.cyvenix.cardealers.view.MyGridView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布车源
 */
public class VehicleSourceReleaseActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult; the gallery pick uses
     * the literal 160 instead.
     */
    private static final int REQUEST_CAR_CODE = 100;
    private static final int REQUEST_CITY_CODE = 101;
    private static final int REQUEST_CARCITY_CODE = 102;

    /**
     * Arrow icon beside tvTakeUp, switched between up and down drawables when llSelection is
     * collapsed or expanded.
     */
    @BindView(R.id.img_zhan)
    ImageView imgZhan;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_guidance_price)
    TextView tvGuidancePrice;
    @BindView(R.id.tv_color)
    TextView tvColor;
    /**
     * Shows the gap between the entered price and the guide price, written by setChaPrice and by
     * the price field's watcher.
     */
    @BindView(R.id.tv_cha_price)
    TextView tvChaPrice;
    @BindView(R.id.tv_car_rules)
    TextView tvCarRules;
    @BindView(R.id.tv_present_vehicle)
    TextView tvPresentVehicle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_production_data)
    TextView tvProductionData;
    /**
     * Bound to the id tv_price although it is an EditText; its text watcher keeps the price field
     * and the difference label in step with what is typed.
     */
    @BindView(R.id.tv_price)
    EditText etPrice;


    @BindView(R.id.tv_take_up)
    TextView tvTakeUp;

    @BindView(R.id.ll_selection)
    LinearLayout llSelection;
    /**
     * Configuration row, made visible only for parallel imports (specification "2"), where a
     * configuration entry is required before submitting.
     */
    @BindView(R.id.ll_deploy)
    LinearLayout llDeploy;

    @Override
    protected void loadContentView() {
        // priceShow is reset here so the over-price warning can appear once for this screen.
        mContext = this;
        priceShow = true;
        setContentView(R.layout.activity_vehicle_source_release);
        ButterKnife.bind(this);
        getUserInfo();
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        // Prefill path for a model already chosen elsewhere: every value arrives as a string
        // extra. The specification extra must be present, since equals is called on it directly;
        // any value other than "1" is shown as a parallel import and opens the configuration row.
        if (getIntent().getStringExtra("data") != null && getIntent().getStringExtra("data").equals("yes")) {
            brandName = getIntent().getStringExtra("brandName");
            brandId = getIntent().getStringExtra("brandId");
            typeName = getIntent().getStringExtra("typeName");
            typeId = getIntent().getStringExtra("typeId");
            modelName = getIntent().getStringExtra("modelName");
            modelId = getIntent().getStringExtra("modelId");
            color = getIntent().getStringExtra("color");
            guidancePrice = getIntent().getStringExtra("guidancePrice");
            price = getIntent().getStringExtra("price");
            specification = getIntent().getStringExtra("specification");
            if (specification.equals("1")) {
                tvCarRules.setText("中规/国产");
                llDeploy.setVisibility(View.GONE);
            } else {
                tvCarRules.setText("平行进口");
                llDeploy.setVisibility(View.VISIBLE);
            }
            tvGuidancePrice.setText("指导价:" + guidancePrice + "万");
            tvName.setText(brandName + " " + typeName + " " + modelName);
            tvColor.setText(color);
            etPrice.setText(price);
        }

        // Edit path: if a SourceCarMo is also passed, setIntentData runs after the block above, so
        // its values overwrite any loose extras.
        if (getIntent().getSerializableExtra("sourcelist_release_to_detail") != null) {
            setIntentData();
        }

        // myCity and myArea are filled only through this callback. Until it reports they stay
        // empty strings, so the sale-area picker then offers two empty entries. Any exception
        // thrown while starting location is swallowed and the form still works.
        try {
            Utils.initLocation(mContext, new CityCallbackListener() {
                @Override
                public void Callback(String city, String area) {
                    myCity = city;
                    myArea = area;
                }
            });
        } catch (Exception e) {
            // 定位失败时忽略
        }
    }

    /**
     * 获取传过来的数据
     */
    public void setIntentData() {
        // Copies a listing being edited into both the views and the String fields that submit
        // reads, so fields the user does not touch are sent back unchanged.
        sourceCarMo = (SourceCarMo) getIntent().getSerializableExtra("sourcelist_release_to_detail");
        tvName.setText(sourceCarMo.getName());
        tvColor.setText(sourceCarMo.getColor());
        etPrice.setText(sourceCarMo.getPrice());
        tvGuidancePrice.setText("指导价:" + sourceCarMo.getGuide() + "万");
        // type "1" shows as a stock car and any other value as a future car, matching the codes
        // the stock-type picker writes.
        tvPresentVehicle.setText(sourceCarMo.getType().equals("1") ? "现车" : "期车");
        // valid "0" shows blank, "1" shows 7 days and any other value 15 days, matching the
        // "1"/"2" codes the validity picker writes.
        tvTime.setText(sourceCarMo.getValid().equals("0") ? "" : sourceCarMo.getValid().equals("1") ? "7天" : "15天");
        tvProductionData.setText(sourceCarMo.getProduct());
        // Both the guide price and the price from the listing must parse as numbers, since
        // setChaPrice calls Double.parseDouble on them.
        setChaPrice(sourceCarMo.getGuide(), sourceCarMo.getPrice());
        specification = sourceCarMo.getSpecification();
        // Specification "1" is domestic and "2" is parallel import; any other code leaves the
        // label blank.
        tvCarRules.setText(specification.equals("1") ? getResources().getString(R.string.car_rules_inside) :
                specification.equals("2") ? getResources().getString(R.string.car_rules_out) : "");
        // This only shows the configuration row and never hides it.
        if (specification.equals("2")) {
            etDeploy.setText(sourceCarMo.getDeploy());
            llDeploy.setVisibility(View.VISIBLE);
        }
        edDeposit.setText(sourceCarMo.getDeposit());
        tvArea.setText(sourceCarMo.getLocation());
        tvRegion.setText(sourceCarMo.getSale_area());
        tvProcedures.setText(sourceCarMo.getProcedure());
        etMark.setText(sourceCarMo.getRemark());

        guidancePrice = sourceCarMo.getGuide();
        brandId = sourceCarMo.getBrand_id();
        color = sourceCarMo.getColor();
        brandName = sourceCarMo.getBrand_name();
        typeId = sourceCarMo.getType_id();
        typeName = sourceCarMo.getType_name();
        modelId = sourceCarMo.getCar_id();
        modelName = sourceCarMo.getName();
        type = sourceCarMo.getType();
        location = sourceCarMo.getLocation();
        sale_area = sourceCarMo.getSale_area();
        procedure = sourceCarMo.getProcedure();
        product = sourceCarMo.getProduct();
        valid = sourceCarMo.getValid();
        // id is set only on this edit path, so a listing started from scratch submits the empty
        // default.
        id = sourceCarMo.getId();
        String thump = sourceCarMo.getThumb();
        // The thumb value is a semicolon-separated list of photo paths; for example "a.jpg;b.jpg"
        // yields two ImagInfo entries and the title 实拍图片(2/9). An empty thumb leaves the adapter
        // unset here, and initData creates it instead.
        if (!thump.equals("")) {
            thumps_split = thump.split(";");
            if (thumps_split.length != 0) {
                tvImgTitle.setText("实拍图片(" + thumps_split.length + "/9)");
                for (int i = 0; i < thumps_split.length; i++) {
                    ImagInfo imagInfo = new ImagInfo();
                    imagInfo.path = thumps_split[i];
                    imginfos.add(imagInfo);
                }
                // Existing photos go into imginfos only, not imgpaths. Unless new uploads fill
                // imgpaths, submit rebuilds thumb from these entries. The adapter's third argument
                // is true on this path and false in initData.
                adapter = new MyGridViewImgAdapter(mContext, imginfos, true, true, max);
                gridView.setAdapter(adapter);
            }
        }
    }

    /**
     * 设置车差价
     *
     * @param guidePrice
     * @param price
     */
    public void setChaPrice(String guidePrice, String price) {
        // The gap is price minus guide price, both in 万. Both strings must parse as doubles.
        Double priceGap = Double.parseDouble(price) - Double.parseDouble(guidePrice);
        // Rounded half up. For example, price 25.3 and guide 27.888
        // give a difference of about -2.588, which rounds to -2.59 and shows as "优惠金额:2.59万↓".
        String chaPrice = Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
        int corlor;
        SpannableStringBuilder sb_reverse;
        // A gap of exactly zero falls into the green discount branch and reads 优惠金额:0.0万↓.
        if (priceGap > 0) {
            corlor = mContext.getResources().getColor(R.color.red);
            sb_reverse = new SpannableStringBuilder("加价金额:" + chaPrice + "万↑");
        } else {
            corlor = mContext.getResources().getColor(R.color.green);
            sb_reverse = new SpannableStringBuilder("优惠金额:" + chaPrice + "万↓");
        }
        // Colouring starts at index 5, just past the five-character prefix 加价金额: or 优惠金额:, so only
        // the amount and the arrow are tinted.
        sb_reverse.setSpan(new ForegroundColorSpan(corlor), 5, sb_reverse.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvChaPrice.setText(sb_reverse);

    }

    @Override
    protected void initView() {
        initTitlebar("发布车源", R.drawable.icon_back_white, 0, "");
        // beforeTextChanged runs before every edit. With no guide price, each keystroke raises the
        // toast, but the edit itself still goes through.
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (guidancePrice.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择车型");
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears price but leaves the last difference on screen; a lone
                // decimal point is not yet a number and is skipped.
                if (!s.toString().equals("") && !s.toString().equals(".")) {
                    if (!guidancePrice.equals("")) {
                        // Same computation as setChaPrice, done inline so that typing refreshes
                        // the difference and also stores the typed text in price. When no guide
                        // price is known, price is not updated at all.
                        Double chaPrice = (Double.parseDouble(s.toString()) - Double.parseDouble(guidancePrice));
                        // The warning appears when the markup is more than 10% of the guide price,
                        // and only once per screen because priceShow is then cleared. Example:
                        // guide 20 and price 23 give a gap of 3 > 2, so the dialog shows; price
                        // 21.5 gives 1.5 and it does not. Discounts never trigger it.
                        if (chaPrice > (Double.parseDouble(guidancePrice) * 0.1) && priceShow) {
                            DialogUtil.authenticationDialog(VehicleSourceReleaseActivity.this, "请再次确定您输入的价格是否有误", "", null);
                            priceShow = false;
                        }
                        String gapText = Math.abs(new BigDecimal(chaPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
                        int corlor;
                        SpannableStringBuilder sb_reverse;
                        if (chaPrice > 0) {
                            corlor = mContext.getResources().getColor(R.color.red);
                            sb_reverse = new SpannableStringBuilder("加价金额:" + gapText + "万↑");
                        } else {
                            corlor = mContext.getResources().getColor(R.color.green);
                            sb_reverse = new SpannableStringBuilder("优惠金额:" + gapText + "万↓");
                        }
                        // price is only stored here, after the gap is computed, so text that fails
                        // to parse never reaches price.
                        price = s.toString();
                        sb_reverse.setSpan(new ForegroundColorSpan(corlor), 5, sb_reverse.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvChaPrice.setText(sb_reverse);
                    }
                } else if (s.toString().equals("")) {
                    // Clearing the field empties price, so the submit check then falls back to
                    // etPrice's text, which is also empty.
                    price = "";
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Creates the grid adapter when no existing photos were loaded; otherwise setIntentData
        // already assigned it. setListener calls a method on adapter, so one of the two paths must
        // have set it before listeners are attached.
        if (sourceCarMo == null || sourceCarMo.getThumb().length() == 0) {
            adapter = new MyGridViewImgAdapter(mContext, imginfos, false, true, max);
            gridView.setAdapter(adapter);
        }

    }

    @Override
    protected void setListener() {
        tvName.setOnClickListener(this);
        tvColor.setOnClickListener(this);
        tvCarRules.setOnClickListener(this);
        tvPresentVehicle.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvProductionData.setOnClickListener(this);
        tvTakeUp.setOnClickListener(this);

        tvArea.setOnClickListener(this);
        tvRegion.setOnClickListener(this);
        tvProcedures.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        // Tapping a photo cell goes to the permission check and the gallery.
        adapter.setOnPicClickListener(new MyGridViewImgAdapter.onPicClickListener() {
            @Override
            public void onPicClick(View view, int postion) {
                autoObtainStoragePermission();
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                // The same position is removed from imgpaths when that list has entries, which
                // relies on both lists being filled in the same order by uploadPic. On the edit
                // path imgpaths stays empty and only imginfos changes.
                if (imginfos.size() != 0) {
                    imginfos.remove(postion);
                    if (imgpaths.size() != 0) {
                        imgpaths.remove(postion);
                    }
                    adapter.refresh(imginfos);
                }
                // The counter is refreshed even when nothing was removed.
                tvImgTitle.setText("实拍图片(" + imginfos.size() + "/9)");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Shared click handler for the views registered in setListener; img_left closes the
        // screen.
        switch (v.getId()) {
            case R.id.tv_name://车型
                // The car rule must be chosen before the model.
                if (specification.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择车规");
                } else {
                    startActivityForResult(new Intent(this, CarBrandActivity.class), REQUEST_CAR_CODE);
                }

                break;
            case R.id.tv_time://车源有效期
                // The first entry (7 days) maps to valid "1" and the second (15 days) to "2", the
                // same codes setIntentData reads back.
                final ArrayList<String> methodList = new ArrayList<String>();
                methodList.add("7天");
                methodList.add("15天");

                Util.alertBottomWheelOption(this, methodList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvTime.setText(methodList.get(postion));
                        if (postion == 0) {
                            valid = "1";
                        } else {
                            valid = "2";
                        }
                    }
                });
                break;
            case R.id.tv_color://颜色
                // Colours are fetched per model, so a model id is needed first.
                if (modelId.equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择车型");
                } else {
                    getCarColor(modelId);
                }
                break;
            case R.id.tv_area://所在区域
                startActivityForResult(new Intent(VehicleSourceReleaseActivity.this, SelectCityActivity.class), REQUEST_CITY_CODE);
                break;
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_next:

                // thumb is rebuilt on every tap. Server paths in imgpaths take priority; otherwise
                // the imginfos paths are used, which on the edit path are the server paths loaded
                // from thumb. Example: imgpaths [a, b] builds "a;b;", and the final character is
                // cut to leave "a;b".
                thumb = "";
                if (imgpaths.size() > 0) {
                    for (int i = 0; i < imgpaths.size(); i++) {
                        thumb += imgpaths.get(i) + ";";
                    }
                    thumb = thumb.substring(0, thumb.length() - 1);
                } else if (imginfos.size() != 0) {
                    for (int i = 0; i < imginfos.size(); i++) {
                        thumb += imginfos.get(i).path + ";";
                    }
                    thumb = thumb.substring(0, thumb.length() - 1);
                }

                Logger.v("retrofit", thumb);

                // Each check passes when either the String field or the on-screen label is
                // non-empty. type and valid start as "1", so their checks pass unless the edit
                // path overwrote them with empty values. Checks run in order, and only the first
                // missing item is reported.
                if (specification.equals("") && tvCarRules.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择车规");
                } else if (modelId.equals("") && tvName.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择车型");
                } else if (color.equals("") && tvColor.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择颜色");
                } else if (type.equals("") && tvPresentVehicle.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择现车/期车");
                } else if (valid.equals("") && tvTime.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择车源有效期");
                } else if (product.equals("") && tvProductionData.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请选择生产日期");
                } else if (price.equals("") && etPrice.getText().toString().equals("")) {
                    ToastUtil.ToastMsgShort(mContext, "请输入价格");
                } else {
                    // When a label still shows its custom placeholder, the field keeps whatever
                    // the picker or the custom dialog last stored. Otherwise the label text
                    // becomes the value.
                    if (!tvProcedures.getText().toString().equals("自定义")) {
                            procedure = tvProcedures.getText().toString();
                    }
                    if (!tvRegion.getText().toString().equals("自定义销售区域")) {
                        sale_area = tvRegion.getText().toString();
                    }

                    // Parallel imports need a configuration before submitting. Both calls send
                    // identical arguments, including etDeploy's text, which the domestic choice
                    // empties. The price sent is etPrice's current text, not the price field. num,
                    // server_id and area go out empty and insert_type as "1".
                    if (specification.equals("2")) {

                        if (etDeploy.getText().toString().equals("")) {
                            ToastUtil.ToastMsgShort(mContext, "请填写配置");
                        } else {
                            sendCarSource(id, Sputils.getString("CSID", ""), brandId, brandName, typeId, typeName, modelId, modelName, color, "", thumb, etPrice.getText().toString(), edDeposit.getText().toString(), "", "", guidancePrice, type, "1", location, sale_area, procedure, etMark.getText().toString(), product, valid, specification, etDeploy.getText().toString());
                        }
                    } else {
                        sendCarSource(id, Sputils.getString("CSID", ""), brandId, brandName, typeId, typeName, modelId, modelName, color, "", thumb, etPrice.getText().toString(), edDeposit.getText().toString(), "", "", guidancePrice, type, "1", location, sale_area, procedure, etMark.getText().toString(), product, valid, specification, etDeploy.getText().toString());

                    }

                }
                break;
            case R.id.tv_car_rules://车规
                // Position 0 sets specification "1" and hides and empties the configuration;
                // position 1 sets "2" and shows it. Switching the rule keeps any model already
                // chosen.
                final ArrayList<String> carRulesList = new ArrayList<String>();
                carRulesList.add("中规/国产");
                carRulesList.add("平行进口");

                Util.alertBottomWheelOption(this, carRulesList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvCarRules.setText(carRulesList.get(postion));
                        if (postion == 0) {
                            specification = "1";
                            llDeploy.setVisibility(View.GONE);
                            etDeploy.setText("");
                        } else {
                            specification = "2";
                            llDeploy.setVisibility(View.VISIBLE);
                        }
                    }
                });

                break;
            case R.id.tv_agreement://协议列表
                Bundle bundle = new Bundle();
                bundle.putString("status", "7");
                startActivity(WebViewAgreementActivity.class, bundle);
                break;
            case R.id.tv_present_vehicle://现车/期车
                // Stock car maps to type "1" and future car to "2", the codes setIntentData reads.
                final ArrayList<String> presentVehicleList = new ArrayList<String>();
                presentVehicleList.add("现车");
                presentVehicleList.add("期车");

                Util.alertBottomWheelOption(this, presentVehicleList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {

                        tvPresentVehicle.setText(presentVehicleList.get(postion));
                        if (postion == 0) {
                            type = "1";
                        } else {
                            type = "2";
                        }
                    }
                });
                break;
            case R.id.tv_production_data:
                // The production date is stored as the chosen label text itself, not as a code.
                final ArrayList<String> productionDataList = new ArrayList<String>();
                productionDataList.add("三个月");
                productionDataList.add("半年");
                productionDataList.add("未知");

                Util.alertBottomWheelOption(this, productionDataList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        tvProductionData.setText(productionDataList.get(postion));
                        product = productionDataList.get(postion);
                    }
                });
                break;
            case R.id.tv_region://销售区域
                // Entries 2 and 3 are the located city and area. The picker never sets sale_area
                // itself: position 0 blanks the label, and submit later takes the label text
                // unless it is the custom placeholder.
                final ArrayList<String> regionList = new ArrayList<String>();
                regionList.add("不填");
                regionList.add("不限区域");
                regionList.add(myCity);
                regionList.add(myArea);
                regionList.add("全国");
                regionList.add("自定义销售区域");


                Util.alertBottomWheelOption(this, regionList, new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        if (postion != 0) {
                            tvRegion.setText(regionList.get(postion));
                            if (postion == 2) {
                                tvRegion.setText(myCity);
                            } else if (postion == 3) {
                                tvRegion.setText(myArea);
                            }
                        } else {
                            tvRegion.setText("");
                        }

                        // The last entry opens a text dialog whose callback writes both the label
                        // and sale_area. Until then the label shows the placeholder, which submit
                        // ignores.
                        if (postion == regionList.size() - 1) {
                            DialogUtil.getEditDialog(mContext, "自定义区域", "请输入自定义区域", new MyCallbackListener() {
                                @Override
                                public void Callback(String body) {
                                    tvRegion.setText(body);
                                    sale_area = body;
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.tv_procedures://手续
                // Unlike the region picker, this one writes procedure directly. Choosing the last
                // entry first stores the placeholder 自定义, and the custom dialog then overwrites
                // both the label and the field.
                final ArrayList<String> procedureList = new ArrayList<String>();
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
                            tvProcedures.setText(procedureList.get(postion));
                            procedure = procedureList.get(postion);
                        } else {
                            tvProcedures.setText("");
                            procedure = "";
                        }

                        if (postion == procedureList.size() - 1) {
                            DialogUtil.getEditDialog(mContext, "自定义手续", "请输入自定义手续", new MyCallbackListener() {
                                @Override
                                public void Callback(String body) {
                                    tvProcedures.setText(body);
                                    procedure = body;
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.tv_take_up://收起
                // show records whether llSelection is expanded; each tap flips it and swaps the
                // label and arrow to match.
                if (show) {
                    tvTakeUp.setText("展开");
                    imgZhan.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhan_xia));
                    llSelection.setVisibility(View.GONE);
                    show = false;
                } else {
                    tvTakeUp.setText("收起");
                    llSelection.setVisibility(View.VISIBLE);
                    imgZhan.setImageDrawable(getResources().getDrawable(R.mipmap.icon_zhan_shang));
                    show = true;
                }

                break;
        }
    }

    /**
     * 获取颜色
     *
     * @param id
     */
    private void getCarColor(String id) {
        // Fetches the exterior and interior colour lists for a model and opens a two-column
        // picker. The chosen pair is stored as exterior/interior, for example 白/黑, and the same
        // response is read again inside the picker callback.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance()
                .create(VehicleSourceService.class);
        Call<CarColorBean> request = vehicleSourceService.getCarColor(id);
        request.enqueue(new RequestCallBack<CarColorBean>() {
            @Override
            public void onSuccess(Call<CarColorBean> call, Response<CarColorBean> response) {
                Util.alertColor(VehicleSourceReleaseActivity.this, response.body().getOutColor()
                        , response.body().getInColor(), new Util.OnColorViewClick() {
                            @Override
                            public void onClick(View view, int outPosition, int inPosition) {
                                color = response.body().getOutColor().get(outPosition) + "/" + response.body().getInColor().get(inPosition);
                                tvColor.setText(color);
                            }
                        });

            }

            @Override
            public void onFailure(Call<CarColorBean> call, Throwable t) {
                // Network failures only show the throwable's message, and the colour stays
                // unchanged.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());

            }
        });
    }

    /**
     * 发布车源
     *
     * @param id            车源id
     * @param c_id          本地保存的CSID
     * @param brand_id      品牌ID
     * @param brand_name    品牌名称
     * @param type_id       车系ID
     * @param type_name     车系名称
     * @param car_id        车型id
     * @param name          车型名称
     * @param color         颜色
     * @param num           数量
     * @param thumb         图片地址，以分号分隔
     * @param price         价格
     * @param deposit       定金
     * @param server_id     服务商id
     * @param area          所在区域
     * @param guide         指导价
     * @param type          1:现车，2:期车
     * @param insert_type   发布类型
     * @param location      所在城市
     * @param sale_area     销售区域
     * @param procedure     手续
     * @param remark        备注
     * @param product       生产日期
     * @param valid         车源有效期
     * @param specification 规格 1：中规/国产 2:平行进口
     * @param deploy        配置 当规格为 2 时必填
     */
    void sendCarSource(String id, String c_id, String brand_id, String brand_name,
                       String type_id, String type_name, String car_id,
                       String name, String color, String num, String thumb,
                       String price, String deposit, String server_id,
                       String area, String guide, String type, String insert_type,
                       String location, String sale_area, String procedure,
                       String remark, String product, String valid,
                       String specification, String deploy) {
        // Posts all listing fields in one call. On code "200" it sets RESULT_OK when an existing
        // listing was being edited, then opens SuccessActivity with status "3" and the returned
        // data as id, and finishes. Any other code, or an IOException while reading the body,
        // leaves the screen open with no message.
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance()
                .create(VehicleSourceService.class);
        Call<ResponseBody> request = vehicleSourceService.sendCarSource(id, c_id, brand_id, brand_name,
                type_id, type_name, car_id, name, color, num, thumb, price, deposit, server_id,
                area, guide, type, insert_type, location, sale_area, procedure, remark, product,
                valid, specification, deploy);
        request.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read once with string(), because an OkHttp ResponseBody can be
                    // consumed only once.
                    CodeMsgData codeMsg = new Gson().fromJson(response.body().string(), CodeMsgData.class);
                    if (codeMsg.code.equals("200")) {
                        if (sourceCarMo != null) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                        }
                        //发布成功
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "3");
                        bundle.putString("id", codeMsg.data);
                        startActivity(SuccessActivity.class, bundle);
                        finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CITY_CODE:
                    // The city name becomes location, which submit sends; cityId is also kept.
                    cityName = data.getBundleExtra("bundle_city").getString("city");
                    cityId = data.getBundleExtra("bundle_city").getString("city_id");
                    location = cityName;
                    tvArea.setText(cityName);
                    break;
                case REQUEST_CAR_CODE:
                    brandName = data.getBundleExtra("bundle_car").getString("car_brand_name");
                    brandId = data.getBundleExtra("bundle_car").getString("car_brand_id");
                    typeName = data.getBundleExtra("bundle_car").getString("car_type_name");
                    typeId = data.getBundleExtra("bundle_car").getString("car_type_id");
                    modelName = data.getBundleExtra("bundle_car").getString("car_model_name");
                    modelId = data.getBundleExtra("bundle_car").getString("car_model_id");
                    // guidancePrice now holds the new model's guide price, which the price watcher
                    // compares against.
                    guidancePrice = data.getBundleExtra("bundle_car").getString("guidance_price");

                    // A new model invalidates the colour, the price difference and the entered
                    // price. The difference is cleared before the price; the empty text the price
                    // field then gets clears price in its watcher.
                    tvGuidancePrice.setText("指导价:" + guidancePrice + "万");
                    tvName.setText(brandName + " " + typeName + " " + modelName);
                    tvColor.setText("");
                    color = "";
                    tvChaPrice.setText("");
                    etPrice.setText("");
                    break;
                case 160://相册
                    // The returned content URI is resolved to a file path before upload. The
                    // progress dialog is started after the upload is queued, and both callbacks
                    // stop it.
                    uriStore = Uri.parse(ImageUntil.getPath(this, data.getData()));
                    String path = FileUtils.getRealFilePath(this, uriStore);
                    uploadPic(path);
                    startProgressDialog("");
                    break;
            }
        }
    }

    public void uploadPic(final String path) {
        // Uploads one file as the multipart part "file"; on success the response data is the
        // stored server path.
        MultipartBody.Part body = HttpUtils.prepareFilePart("file", path);
        HttpUtils.getInstance().create(MyInfoService.class)
                .uploadOnePic(body)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        // The branch depends on whether the listing opened for editing had photos,
                        // not on the current grid. In that case the server path goes into imginfos
                        // only. Otherwise the local path is shown and the server path is appended
                        // to imgpaths, so both lists grow together for submit and delete.
                        if (sourceCarMo != null && sourceCarMo.getThumb().length() != 0) {
                            ImagInfo imagInfo = new ImagInfo();
                            imagInfo.path = response.body().getData().toString();
                            imginfos.add(imagInfo);
                            adapter.refresh(imginfos);
                        } else {
                            ImagInfo imagInfo = new ImagInfo();
                            imagInfo.path = path;
                            imginfos.add(imagInfo);
                            adapter.refresh(imginfos);
                            imgpaths.add(response.body().getData().toString());
                        }

                        // The counter shows imginfos.size() against the fixed 9.
                        tvImgTitle.setText("实拍图片(" + imginfos.size() + "/9)");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        stopProgressDialog();
                    }
                });
    }


    /**
     * 请求存储权限，已授权则打开相册
     */
    private void autoObtainStoragePermission() {
        // When READ_EXTERNAL_STORAGE is not granted, this only requests it with request code 4 and
        // does not open the gallery on this tap. Otherwise it opens a content picker filtered to
        // images, whose result comes back under code 160.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 160);
        }
    }

    static ImagInfo imginfo;
    public static String IMAGE_STORE = "creditImg";
    private String picType;
    private Uri uriStore;
    /**
     * Photo limit passed to both grid adapter constructions.
     */
    int max = 9;
    /**
     * Starts false and is flipped by the expand/collapse toggle.
     */
    boolean show = false;
    /**
     * Backs the photo grid. Entries hold local paths for new uploads and server paths for photos
     * loaded from an edited listing.
     */
    public List<ImagInfo> imginfos = new ArrayList<>();//保存图片集合
    /**
     * Server paths from uploads on a listing that had no photos, in the same order as the matching
     * imginfos entries.
     */
    public List<String> imgpaths = new ArrayList<>();//保存路径集合
    String cityName = "";
    String cityId = "";
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";
    String modelName = "";
    String modelId = "";
    String color = "";
    /**
     * Empty until a model is chosen or prefilled; the price watcher checks it before parsing.
     */
    String guidancePrice = "";
    /**
     * Empty means no car rule has been chosen yet; "1" is domestic and "2" parallel import.
     */
    String specification = "";
    /**
     * type and valid default to "1" (stock car, 7 days), so their submit checks pass even if the
     * user never opens those pickers.
     */
    String type = "1";
    String valid = "1";
    String product = "";
    String price = "";
    String thumb = "";
    String location = "";
    String sale_area = "";
    String procedure = "";
    String myCity = "";
    String myArea = "";
    /**
     * Cleared after the first over-price warning so it is not repeated on later keystrokes.
     */
    boolean priceShow = true;
    static ProgressDialog pd;
    /**
     * Static, so it is shared across instances of this activity; each instance reassigns it in
     * setIntentData or initData.
     */
    static MyGridViewImgAdapter adapter;
    /**
     * Non-null only when editing an existing listing. It decides how uploaded photos are stored
     * and whether RESULT_OK is set after a successful submit.
     */
    SourceCarMo sourceCarMo;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_region)
    TextView tvRegion;
    @BindView(R.id.tv_procedures)
    TextView tvProcedures;
    @BindView(R.id.ed_deposit)
    EditText edDeposit;
    @BindView(R.id.tv_img_title)
    TextView tvImgTitle;
    @BindView(R.id.my_gridview)
    MyGridView gridView;
    @BindView(R.id.et_mark)
    EditText etMark;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.et_deploy)
    EditText etDeploy;

    /**
     * Empty for new listings; setIntentData sets it when editing, and it is passed first to
     * sendCarSource.
     */
    String id = "";

    /**
     * Holds the split thumb paths of an edited listing; it stays empty when there are none.
     */
    private String[] thumps_split = new String[0];
}
