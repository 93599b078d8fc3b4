/*
 * Search screen for vehicle sources. It offers a grid of up to ten hot brands loaded from the
 * server, and a search history of at most three entries kept as one comma-joined string under the
 * "search" key in Sputils. It also shows a live list of car types matching the typed text. Every
 * text change calls carSourceSearch2, which clears brandId and brandName and fills them again from
 * the response. Pressing Enter, or tapping a car-type row, copies the chosen values into
 * SourceActivity's static fields, sets RESULT_OK and finishes. The layout must be set in
 * loadContentView before initView looks up views. recyclerViewItemOnClickListener must exist
 * before the hot-brand response arrives, because that response hands it to each slot.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.cyvenix.cardealers.bean.car.CarListSearchBean;
import com.cyvenix.cardealers.bean.car.GetHotBrand;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CarListSearchActivity extends BaseActivity {

    EditText et_search;
    ImageView img_delete_key;
    TextView tvClear;
    LinearLayout llAddView;
    TextView tvFinish;

    /**
     * Ten name/logo pairs form the hot-brand grid; getHotBrand fills pair n from entry n-1 of the
     * response.
     */
    @BindView(R.id.tv_car_name1)
    public TextView tvName1;
    @BindView(R.id.tv_car_name2)
    public TextView tvName2;
    @BindView(R.id.tv_car_name3)
    public TextView tvName3;
    @BindView(R.id.tv_car_name4)
    public TextView tvName4;
    @BindView(R.id.tv_car_name5)
    public TextView tvName5;
    @BindView(R.id.tv_car_name6)
    public TextView tvName6;
    @BindView(R.id.tv_car_name7)
    public TextView tvName7;
    @BindView(R.id.tv_car_name8)
    public TextView tvName8;
    @BindView(R.id.tv_car_name9)
    public TextView tvName9;
    @BindView(R.id.tv_car_name10)
    public TextView tvName10;
    @BindView(R.id.img_car_logo1)
    public ImageView tvLogo1;
    @BindView(R.id.img_car_logo2)
    public ImageView tvLogo2;
    @BindView(R.id.img_car_logo3)
    public ImageView tvLogo3;
    @BindView(R.id.img_car_logo4)
    public ImageView tvLogo4;
    @BindView(R.id.img_car_logo5)
    public ImageView tvLogo5;
    @BindView(R.id.img_car_logo6)
    public ImageView tvLogo6;
    @BindView(R.id.img_car_logo7)
    public ImageView tvLogo7;
    @BindView(R.id.img_car_logo8)
    public ImageView tvLogo8;
    @BindView(R.id.img_car_logo9)
    public ImageView tvLogo9;
    @BindView(R.id.img_car_logo10)
    public ImageView tvLogo10;

    /**
     * Passed to every hot-brand slot through ImageUntil.setHotCarView; built in initView.
     */
    RecyclerViewItemOnClickListener recyclerViewItemOnClickListener;

    @BindView(R.id.ll_hot_and_history)
    public LinearLayout llHotAndHistory;
    @BindView(R.id.ll_add_brandview)
    public LinearLayout llAddBrandview;

    /**
     * Read from the "type" intent extra; getStringExtra returns null when the extra is absent.
     */
    String type = "";

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the @BindView fields resolve against activity_search.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); //设置输入法显示模式
    }

    @Override
    protected void initView() {
        llAddView = (LinearLayout) findViewById(R.id.ll_addview);
        et_search = (EditText) findViewById(R.id.et_search);
        img_delete_key = (ImageView) findViewById(R.id.img_delete_key);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        // deleteData's own call to queryData only hides the clear button when history is empty and
        // leaves old rows in place, so the rows are removed here.
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteData();
                llAddView.removeAllViews();
            }
        });

        img_delete_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text fires afterTextChanged, which shows the hot/history panel
                // again and sends a search for the empty string.
                et_search.setText("");
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter; returning false lets the event continue to
                // the default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)//判断是否按了键盘回车键，回车键码value=66
                {
                    // hasData matches substrings of the whole stored string, so empty input always
                    // counts as present and is never stored. For example, "BMW" is not added when
                    // "BMW X5" is already in history.
                    boolean hasData = hasData(et_search.getText().toString().trim());
                    if (!hasData) {
                        insertData(et_search.getText().toString().trim());
                        queryData();
                    }
                    if(!et_search.getText().toString().trim().equals("")){
                        // carSourceSearch2 clears brandId at the start of each request, so an
                        // empty value means the latest search has not returned a brand yet, or
                        // returned an empty one.
                        if(brandId.equals("")){
                            ToastUtil.ToastMsgShort(mContext, "暂无您搜索的品牌");
                        }else{
                            // Results go back through SourceActivity's static fields, not through
                            // the result Intent; setResult only signals RESULT_OK.
                            SourceActivity.sourcekey = et_search.getText().toString().trim();
                            SourceActivity.sourcekeyId = "";
                            SourceActivity.brandName = brandName;
                            SourceActivity.brandId = brandId;
                            SourceActivity.typeName = typeName;
                            SourceActivity.typeId = typeId;
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    llHotAndHistory.setVisibility(View.GONE);
                } else {
                    llHotAndHistory.setVisibility(View.VISIBLE);
                }
                // Fires a new request on every edit, including each keystroke and a change to
                // empty text.
                carSourceSearch2(s.toString());
            }
        });

        recyclerViewItemOnClickListener = new RecyclerViewItemOnClickListener() {
            @Override
            public void ItemOnClick(String id) {
                // A hot-brand tap goes on to CarTypeActivity with the brand id and closes this
                // screen without setting a result.
                brandId = id;
                Intent intent = new Intent(mContext, CarTypeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("brandId", brandId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            @Override
            public void ItemOnClickName(String name) {
                SourceActivity.sourcekey = name;
                SourceActivity.sourcekeyId = "";

                // setText fires afterTextChanged, which starts a search for this name before it is
                // recorded in history.
                et_search.setText(name);
                boolean hasData = hasData(et_search.getText().toString().trim());
                if (!hasData) {
                    insertData(et_search.getText().toString().trim());
                    queryData();
                }

                // Moves the cursor to the end of the inserted name.
                et_search.setSelection(name.length());
            }
        };
    }

    @Override
    protected void initData() {
        getHotBrand();
        // Shows stored history at startup; the hot-brand grid fills in later, when its response
        // arrives.
        queryData();
    }

    @Override
    protected void setListener() {
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the finish button is handled here; the other listeners are set in initView.
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    //插入一条数据
    private void insertData(String tempName) {
        // Prepends the new entry and keeps at most three. Starting from empty, "".split gives one
        // empty element, so "D" is stored as "D,". Adding E to "D," gives "E,D," and adding F
        // gives "F,E,D,". That split yields three entries, so adding G gives "G,F,E". split drops
        // trailing empty strings, so the trailing comma never becomes a row.
        String history = Sputils.getString("search", "");
        String[] entries = history.split(",");
        if (entries.length == 3) {
            Sputils.setValue("search", tempName + "," + entries[0] + "," + entries[1]);
        } else {
            Sputils.setValue("search", tempName + "," + history);
        }
    }

    //显示搜索记录
    private void queryData() {
        // An empty history only hides the clear button; callers that must remove rows do so
        // themselves.
        if (Sputils.getString("search", "").equals("")) {
            tvClear.setVisibility(View.GONE);
        } else {
            addDateView(Sputils.getString("search", ""));
            tvClear.setVisibility(View.VISIBLE);
        }

    }

    //查询是否有此数据
    private boolean hasData(String tempName) {
        // Substring test across the joined string rather than a per-entry comparison.
        if (Sputils.getString("search", "").contains(tempName)) {
            return true;
        } else {
            return false;
        }
    }

    //删除所有搜索记录
    private void deleteData() {
        Sputils.setValue("search", "");
        queryData();
    }

    //删除单条数据
    private void deleteDataIndex(String name) {
        // Rebuilds history without entries exactly equal to name, then removes the trailing comma.
        // For example, deleting "B" from "A,B,C" stores "A,C".
        String history = Sputils.getString("search", "");
        String[] entries = history.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < entries.length; i++) {
            if (!name.equals(entries[i])) {
                stringBuffer.append(entries[i] + ",");
            }
        }

        // When nothing is left, rows and storage are cleared here, because queryData leaves rows
        // alone when history is empty.
        if (stringBuffer.toString().equals("")) {
            llAddView.removeAllViews();
            Sputils.setValue("search", "");
        } else {
            Sputils.setValue("search", stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        }
        queryData();
    }

    private void addDateView(String key) {
        // Rows are rebuilt from scratch on each call, so calling it again never duplicates
        // entries.
        llAddView.removeAllViews();
        final String[] keys = key.split(",");
        for (int i = 0; i < keys.length; i++) {
            // The final copy j lets the listeners below reach this row's entry.
            final int j = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_search, null);
            TextView tvKey = (TextView) view.findViewById(R.id.tv_key);
            ImageView imgDelete = (ImageView) view.findViewById(R.id.img_delete);
            tvKey.setText(keys[j]);

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDataIndex(keys[j]);
                }
            });
            tvKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a history row only fills the search box, which starts a live search;
                    // it neither submits nor returns a result.
                    et_search.setText(keys[j]);
                    et_search.setSelection(keys[j].length());
                }
            });
            llAddView.addView(view);
        }
    }

    /**
     * Brand and type values from the latest search response, read by the Enter handler and the
     * car-type rows.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";

    void getHotBrand() {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> call = vehicleSourceService.getHotBrand();
        call.enqueue(new RequestCallBack<ResponseBody>() {

            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Gson gson = new Gson();
                    // Reading the body as a string can throw IOException, which the catch below
                    // takes.
                    GetHotBrand getHotBrand = gson.fromJson(response.body().string(), GetHotBrand.class);
                    String code = getHotBrand.code;
                    // The ten slots are filled in order. With fewer than ten entries the first
                    // missing one throws IndexOutOfBoundsException, which the catch below takes,
                    // so the slots after the last entry stay empty.
                    if (code.equals("200")) {
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(0), tvName1, tvLogo1, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(1), tvName2, tvLogo2, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(2), tvName3, tvLogo3, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(3), tvName4, tvLogo4, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(4), tvName5, tvLogo5, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(5), tvName6, tvLogo6, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(6), tvName7, tvLogo7, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(7), tvName8, tvLogo8, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(8), tvName9, tvLogo9, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(CarListSearchActivity.this, getHotBrand.data.get(9), tvName10, tvLogo10, recyclerViewItemOnClickListener);
                    }
                } catch (IOException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Shows the failure's message as a short toast.
                ToastUtil.ToastMsgShort(CarListSearchActivity.this, t.getMessage());
            }
        });
    }

    void carSourceSearch2(String words) {
        // Cleared before the request, so pressing Enter while it is pending shows the "no brand"
        // toast.
        brandId = "";
        brandName = "";
        Call<CarListSearchBean> call;
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        call = vehicleSourceService.carSourceSearch2(words, "1", "20");
        call.enqueue(new RequestCallBack<CarListSearchBean>() {

            @Override
            public void onSuccess(Call<CarListSearchBean> call, Response<CarListSearchBean> response) {
                // typeName and typeId are not cleared at the start, so they keep the previous
                // response's values until a new one succeeds.
                brandName = response.body().getBrand().getName();
                brandId = response.body().getBrand().getId();
                typeName = response.body().getType().getName();
                typeId = response.body().getType().getId();
                // The list is cleared before adding rows, so it shows only the car types from this
                // response.
                llAddBrandview.removeAllViews();
                for (int i = 0; i < response.body().getCarType().size(); i++) {
                    addBrandDateView(response.body().getCarType().get(i));
                }

            }

            @Override
            public void onFailure(Call<CarListSearchBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(CarListSearchActivity.this, t.getMessage());
            }
        });
    }

    /**
     * A car type with an empty full name becomes a plain title row that does nothing when tapped.
     * Any other becomes a clickable row that records its name in history and returns this row's
     * own type name and id, together with the searched brand.
     */
    private void addBrandDateView(final CarListSearchBean.CarTypeBean carTypeBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_type_name, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        if(carTypeBean.getFullName().equals("")){
            tv_title.setText(carTypeBean.getName());
            tv_title.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
        }
        else{
            tv_name.setText(carTypeBean.getFullName());
            tv_name.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean hasData = hasData(carTypeBean.getName());
                    if (!hasData) {
                        insertData(carTypeBean.getName());
                        queryData();
                    }
                    SourceActivity.sourcekey = carTypeBean.getName();
                    SourceActivity.sourcekeyId = "";
                    SourceActivity.brandName = brandName;
                    SourceActivity.brandId = brandId;
                    SourceActivity.typeName = carTypeBean.getName();
                    SourceActivity.typeId = carTypeBean.getCarTypeId();
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }

        // Rows are appended in the order the response lists them.
        llAddBrandview.addView(view);
    }
}
