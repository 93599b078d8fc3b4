/*
 * Shows the read-only details of a vehicle source that arrives in the intent as a serialized
 * SourceCarMo under "sourcelist_to_detail". loadContentView binds the views with ButterKnife and,
 * when the extra is present, setIntentData fills them. Along the way it turns status codes into
 * labels, routes blank strings through setEmptyText, and has setChaPrice show the coloured gap
 * between sale and guide price. Photo paths come from one semicolon-separated string and appear in
 * a grid with a count against max.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MyGridViewImgAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.info.ImagInfo;
import com.cyvenix.cardealers.view.MyGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShowVehicleSourceReleaseActivity extends BaseActivity{

    SourceCarMo sourceCarMo;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_color)
    TextView tvColor;//颜色
    @BindView(R.id.tv_present_vehicle)
    TextView tvPresentVehicle;//现车/期车
    @BindView(R.id.tv_time)
    TextView tvTime;//期车期限
    @BindView(R.id.tv_production_data)
    TextView tvProductionData;//生产日期
    @BindView(R.id.tv_price)
    TextView tvPrice;//销售价格
    @BindView(R.id.tv_guidance_price)
    TextView tvGuidancePrice;//指导价格
    @BindView(R.id.tv_cha_price)
    TextView tvChaPrice;//加价价格
    @BindView(R.id.ll_selection)
    LinearLayout llSelection;
    @BindView(R.id.ed_deposit)
    TextView edDeposit;//订金
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_region)
    TextView tvRegion;//销售区域
    @BindView(R.id.tv_procedures)
    TextView tvProcedures;//手续
    @BindView(R.id.et_mark)
    TextView etMark;//备注
    @BindView(R.id.my_gridview)
    MyGridView gridView;//实拍图片

    @BindView(R.id.tv_car_rules)
    TextView tv_car_rules;
    @BindView(R.id.ll_deploy)
    LinearLayout ll_deploy;
    @BindView(R.id.et_deploy)
    TextView et_deploy;
    @BindView(R.id.ll_pic_hint)
    LinearLayout ll_pic_hint;


    /**
     * Static, so it is shared by every instance of this activity; each load that has photos
     * replaces it.
     */
    static MyGridViewImgAdapter adapter;
    /**
     * Upper bound shown in the photo title and passed to the grid adapter.
     */
    int max = 9;
    @BindView(R.id.tv_img_title)
    TextView tvImgTitle;
    /**
     * One ImagInfo per photo path, in the order the thumb string lists them.
     */
    public List<ImagInfo> imginfos = new ArrayList<>();


    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_show_vehicle_source_release);

        // Must follow setContentView so the views exist, and come before setIntentData, which
        // writes to the bound fields.
        ButterKnife.bind(this);


        // Without the extra, every view keeps its layout default.
        if (getIntent().getSerializableExtra("sourcelist_to_detail") != null) {
            setIntentData();
        }

    }

    /**
     * 获取详情
     */
    public void setIntentData(){

        sourceCarMo = (SourceCarMo) getIntent().getSerializableExtra(
                "sourcelist_to_detail");

        tvName.setText(sourceCarMo.getName());
        tvColor.setText(sourceCarMo.getColor());
        tvPrice.setText(sourceCarMo.getPrice());
        tvGuidancePrice.setText("指导价:" + sourceCarMo.getGuide() + "万");

        // Type "1" gets the in-stock label; any other value gets the future-vehicle label.
        tvPresentVehicle.setText(sourceCarMo.getType().equals("1") ? "现车" : "期车");
        // Valid "0" leaves the term blank, "1" shows 7 days, and any other value shows 15 days.
        tvTime.setText(sourceCarMo.getValid().equals("0") ? "" : sourceCarMo.getValid().equals("1") ? "7天": "15天");
        tvProductionData.setText(sourceCarMo.getProduct());
        setChaPrice(sourceCarMo.getGuide(),sourceCarMo.getPrice());//加价 和 优惠
        // An empty deposit is shown as "0" rather than the no-value text.
        edDeposit.setText(sourceCarMo.getDeposit().equals("") ? "0" :sourceCarMo.getDeposit());
        setEmptyText(tvArea,sourceCarMo.getLocation());
        setEmptyText(tvRegion,sourceCarMo.getSale_area());//区域
        setEmptyText(tvProcedures,sourceCarMo.getProcedure());
        setEmptyText(etMark,sourceCarMo.getRemark());
        // 车规
        if(sourceCarMo.getSpecification().equals("1")) {//国产
            tv_car_rules.setText(getResources().getString(R.string.car_rules_inside));
        } else {
            tv_car_rules.setText(getResources().getString(R.string.car_rules_out));
            setEmptyText(et_deploy,sourceCarMo.getDeploy());
            ll_deploy.setVisibility(View.VISIBLE);
        }
        // 网络图片
        String thump = sourceCarMo.getThumb();
        // For "a.jpg;b.jpg" the split yields 2 paths and the title reads (2/9). A thumb made only
        // of separators, such as ";", splits to zero entries, so the title reads (0/9) and no
        // adapter is set.
        if(!thump.equals("")) {
            String[] thumps = thump.split(";");
            tvImgTitle.setText("实拍图片(" + thumps.length+ "/"+max +")");

            if(thumps.length == 0) {
                return;
            }

            for(int i = 0; i < thumps.length; i++) {
                ImagInfo imagInfo  = new ImagInfo();
                imagInfo.path = thumps[i];
                imginfos.add(imagInfo);
            }
            adapter = new MyGridViewImgAdapter(mContext,imginfos,true,false,max);
            gridView.setAdapter(adapter);
        } else {
            // An empty thumb hides the whole photo section instead of showing an empty grid.
            ll_pic_hint.setVisibility(View.GONE);
        }

    }

    /**
     * An empty string is replaced by the shared no-value text; a null text would throw here.
     */
    private void setEmptyText(TextView tv, String text) {
        tv.setText(text.equals("") ? getResources().getString(R.string.msg_no) : text);
    }

    /**
     * 设置价格的差值和是降还是升
     */
    public void setChaPrice(String guidePrice, String price) {

        Double priceGap = Double.parseDouble(price) - Double.parseDouble(guidePrice);
        String gapText = Math.abs(new BigDecimal(priceGap).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
        SpannableStringBuilder sb_reverse;
        int color;
        if(priceGap > 0 ) {
            color = mContext.getResources().getColor(R.color.red);
            sb_reverse = new SpannableStringBuilder("加价金额:" + gapText + "万" + "↑");
        } else {
            color = mContext.getResources().getColor(R.color.green);
            sb_reverse = new SpannableStringBuilder("优惠金额:" + gapText + "万" + "↓");
        }

        // Both prefixes are 5 characters long, so the colour covers only the amount, unit and
        // arrow.
        sb_reverse.setSpan(new ForegroundColorSpan(color), 5, sb_reverse.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvChaPrice.setText(sb_reverse);
    }


    @Override
    protected void initView() {
        initTitlebar("发布车源详情", R.drawable.icon_back_white, 0, "");

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                this.finish();
                break;
        }
    }

}
