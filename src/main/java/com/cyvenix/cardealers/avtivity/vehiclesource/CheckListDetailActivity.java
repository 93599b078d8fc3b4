/*
 * Shows a settlement detail screen for one order check record passed in the launching intent: a
 * list with one row per car and a grid of pictures. loadContentView inflates the layout, binds the
 * views and reads the record into mo. set_data, called from initData, builds both lists from that
 * one record and attaches their adapters, so it depends on loadContentView having run first. The
 * back button in the title bar closes the screen.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CheckDetailAdapter;
import com.cyvenix.cardealers.adapter.MyAuthoGridViewImgAdapter;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderCheckMo;
import com.cyvenix.cardealers.info.ImagInfo;
import com.cyvenix.cardealers.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CheckListDetailActivity extends BaseActivity {
    @BindView(R.id.recycle_check)
    RecyclerView recycle_check;
    @BindView(R.id.gv_check_carpic)
    MyGridView gv_check_carpic;
    private List<ImagInfo> listImg = new ArrayList<>();
    private List<OrderCheckMo> orderCheckLists = new ArrayList<>();
    /**
     * Record taken from the "order_check" extra; if the extra is missing this stays null and
     * set_data fails on its first access.
     */
    private OrderCheckMo mo;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_check_detail);
        ButterKnife.bind(this);
        mo= (OrderCheckMo) getIntent().getSerializableExtra("order_check");
    }

    @Override
    protected void initView() {
        initTitlebar("结算详情", R.drawable.icon_back_white, 0, "");
    }

    @Override
    protected void initData() {
        set_data();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's left icon acts as the back button.
            case R.id.img_left:
                finish();
                break;
        }
    }

    public void set_data() {
        String[] car_number=null;
        // getNum gives how many rows to build; Integer.valueOf throws NumberFormatException if it
        // is not a decimal integer.
        int size=Integer.valueOf(mo.getNum());
        if (!mo.getCar_number().equals("")){
            car_number=mo.getCar_number().split(",");
        }
        // length holds the last valid index into car_number, or -1 when there are no numbers, so
        // the loop can tell which rows have a number of their own.
        int length;
        if (car_number==null||car_number.length==0){
            length=-1;
        }else {
            length=car_number.length-1;
        }
        // Example: num "3" and car_number "A1,B2" give length 1, so rows 0 and 1 get A1 and B2 and
        // row 2 gets an empty number. Every row copies the record's colour and car name.
        for (int i = 0; i< size; i++) {
                OrderCheckMo carCheck = new OrderCheckMo();
                carCheck.setColor(mo.getColor());
                carCheck.setCar_name(mo.getCar_name());
                if (car_number!=null){
                    if (i>length){
                        carCheck.setCar_number("");
                    }else {
                        carCheck.setCar_number(car_number[i]);
                    }
                }else {
                    carCheck.setCar_number("");
                }
                orderCheckLists.add(carCheck);
        }
        Gson gson = new Gson();
        // The thumb list arrives with quotes escaped as &quot;; restoring them lets Gson parse it
        // as a JSON string array. An empty thumb field parses to null: no pictures.
        List<String> list = gson.fromJson(mo.getWuliu_thumb().replaceAll("&quot;","\""), ArrayList.class);
        for (int i = 0; list != null && i < list.size(); i++) {
            ImagInfo imagInfo = new ImagInfo();
            imagInfo.path = list.get(i);
            listImg.add(imagInfo);
        }
        //展示图片九宫格
        MyAuthoGridViewImgAdapter adpter = new MyAuthoGridViewImgAdapter(mContext, listImg, true, false, 9);
        gv_check_carpic.setAdapter(adpter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycle_check.setLayoutManager(layoutManager);
        // Each OrderCheckMo in orderCheckLists becomes one row of the vertical list.
        recycle_check.setAdapter(new CheckDetailAdapter(orderCheckLists,mContext));
    }
}
