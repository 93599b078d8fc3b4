/*
 * Runs a search screen that shows up to three recent keywords, a ten-slot hot-brand grid, and
 * brand and car-type matches that refresh as the user types. The launching intent's "type" extra
 * picks where a result goes. For "source", results are written into SourceActivity's static fields
 * and that activity is started. Otherwise the keyword goes to VehicleSourceFragment.searchkey and
 * the screen finishes. History is one comma-joined string under the Sputils key "search", newest
 * first, and each edit is followed by queryData to redraw it. Each text change runs
 * carSourceSearch2, whose callback sets the brand and type fields that the Enter key and result
 * rows later read.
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
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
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

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {
    /**
     * Ten hot-brand name slots, paired by number with the logo views below; getHotBrand fills slot
     * n from entry n-1 of the hot-brand list.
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

    /**
     * Logo image for each hot-brand slot, matched to the name view with the same number.
     */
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
     * Holds hot brands and history; afterTextChanged hides it while the search box has text and
     * shows it when the box is empty.
     */
    @BindView(R.id.ll_hot_and_history)
    public LinearLayout llHotAndHistory;
    /**
     * Receives the rows built by addBrandDateView; cleared before each carSourceSearch2 response
     * is drawn.
     */
    @BindView(R.id.ll_add_brandview)
    public LinearLayout llAddBrandview;

    /**
     * Looked up with findViewById in initView rather than bound, so they are null until initView
     * has run.
     */
    TextView tvFinish;
    TextView tvClear;
    LinearLayout llAddView;
    EditText et_search;

    /**
     * Set from the "type" intent extra; "source" sends results to SourceActivity, any other value
     * sends them to VehicleSourceFragment.searchkey.
     */
    String type = "";
    /**
     * brandName and brandId are reset to empty when each carSourceSearch2 request starts, so an
     * empty brandId means no response has given a brand for the current text.
     */
    String brandName = "";
    String brandId = "";
    String typeName = "";
    String typeId = "";
    ImageView img_delete_key;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_search);
        // Must follow setContentView so the ids named in the BindView annotations exist in the
        // inflated layout.
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        // Asks for the soft keyboard to be shown when the window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initView() {
        llAddView = (LinearLayout) findViewById(R.id.ll_addview);
        et_search = (EditText) findViewById(R.id.et_search);
        img_delete_key = (ImageView) findViewById(R.id.img_delete_key);
        tvFinish = (TextView) findViewById(R.id.tv_finish);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeAllViews is needed here because queryData only hides the clear button on
                // empty history and leaves the old rows on screen.
                deleteData();
                llAddView.removeAllViews();
            }
        });
        img_delete_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, which shows the hot/history panel
                // again and sends a search for the empty string.
                et_search.setText("");
            }
        });

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key-down handles one Enter press once instead of again on key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean isHaveData = hasData(et_search.getText().toString().trim());
                    if (!isHaveData) {
                        // An empty keyword never reaches this insert, because hasData on "" is
                        // always true (every string contains the empty string).
                        insertData(et_search.getText().toString().trim());
                        queryData();
                    }
                    // In source mode, a non-empty keyword opens SourceActivity only if the last
                    // response set a brandId; brand and type come from that response, and the
                    // model fields and sourcekeyId are cleared. An empty keyword only finishes.
                    if (type.equals("source")) {
                        if (!et_search.getText().toString().trim().equals("")) {
                            if (brandId.equals("")) {
                                ToastUtil.ToastMsgShort(mContext, "暂无您搜索的品牌");
                            } else {
                                SourceActivity.sourcekey = et_search.getText().toString().trim();
                                SourceActivity.sourcekeyId = "";
                                SourceActivity.brandName = brandName;
                                SourceActivity.brandId = brandId;
                                SourceActivity.typeName = typeName;
                                SourceActivity.typeId = typeId;
                                SourceActivity.modelName = "";
                                SourceActivity.modelId = "";
                                Intent intent = new Intent(mContext, SourceActivity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Any other mode hands back the typed text as it is, including when it is
                        // empty.
                        VehicleSourceFragment.searchkey = et_search.getText().toString().trim();
                    }
                    // Runs on every Enter press, including right after the no-brand toast.
                    finish();
                }
                // Returning false also lets the EditText handle the key event.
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
                // Every change sends a request, including clearing the box.
                carSourceSearch2(s.toString());
            }
        });

        // Handed to ImageUntil.setHotCarView for each of the ten hot-brand slots in getHotBrand.
        recyclerViewItemOnClickListener = new RecyclerViewItemOnClickListener() {
            @Override
            public void ItemOnClick(String id) {
                // In source mode the brand id is passed to CarTypeActivity under "brandId". In
                // both modes this screen then finishes.
                if (type.equals("source")) {
                    brandId = id;
                    Intent intent = new Intent(mContext, CarTypeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("brandId", brandId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void ItemOnClickName(String name) {
                // Only stores the name as the search key; in source mode it also clears
                // SourceActivity's brand and type fields. It neither finishes nor starts an
                // activity.
                if (type.equals("source")) {
                    SourceActivity.sourcekey = name;
                    SourceActivity.brandName = "";
                    SourceActivity.brandId = "";
                    SourceActivity.typeName = "";
                    SourceActivity.typeId = "";
                } else {
                    VehicleSourceFragment.searchkey = name;
                }
            }
        };
    }

    @Override
    protected void initData() {
        // Starts the hot-brand request and draws the stored history.
        getHotBrand();
        queryData();
    }

    @Override
    protected void setListener() {
        tvFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                // Only non-source mode returns the typed text; in source mode finish discards it.
                if (!type.equals("source")) {
                    VehicleSourceFragment.searchkey = et_search.getText().toString().trim();
                }
                finish();
                break;
        }
    }

    /**
     * 插入搜索记录,最多保留三条
     */
    private void insertData(String tempName) {
        // Keeps at most three entries, newest first. From empty storage, inserting "D" stores "D,"
        // (the trailing comma is dropped by split later). Then "E" gives "E,D," and "F" gives
        // "F,E,D,". A fourth insert "G" sees three parts and stores "G,F,E".
        String oldSearch = Sputils.getString("search", "");
        String[] split = oldSearch.split(",");
        if (split.length == 3) {
            Sputils.setValue("search", tempName + "," + split[0] + "," + split[1]);
        } else {
            Sputils.setValue("search", tempName + "," + oldSearch);
        }
    }

    /**
     * 查询搜索记录,并显示到界面
     */
    private void queryData() {
        // On empty history only the clear button is hidden and existing rows stay, so deleteData's
        // caller and deleteDataIndex remove the rows themselves.
        if (Sputils.getString("search", "").equals("")) {
            tvClear.setVisibility(View.GONE);
        } else {
            addDateView(Sputils.getString("search", ""));
            tvClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断搜索记录中是否已有此数据
     */
    private boolean hasData(String tempName) {
        // Matches substrings of the whole comma-joined string, not single entries. With "Audi A4"
        // stored, "Audi" counts as present and is not inserted.
        String oldSearch = Sputils.getString("search", "");
        boolean contains = oldSearch.contains(tempName);
        return contains;
    }

    /**
     * 删除所有搜索记录
     */
    private void deleteData() {
        // Empties the stored history, then queryData hides the clear button.
        Sputils.setValue("search", "");
        queryData();
    }

    /**
     * 删除指定的搜索记录
     */
    private void deleteDataIndex(String name) {
        // Rebuilds the list without every entry equal to name, then drops the last comma: "A,B,C"
        // minus "B" gives "A,C".
        String oldSearch = Sputils.getString("search", "");
        String[] split = oldSearch.split(",");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < split.length; i++) {
            if (!name.equals(split[i])) {
                stringBuffer.append(split[i] + ",");
            }
        }
        // When nothing is left, the rows are removed here because queryData keeps them on empty
        // history.
        if (stringBuffer.toString().equals("")) {
            llAddView.removeAllViews();
            Sputils.setValue("search", "");
        } else {
            String substring = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            Sputils.setValue("search", substring);
        }
        queryData();
    }

    /**
     * 将检索内容动态填充到界面
     */
    private void addDateView(String key) {
        // Clears the rows first so repeated calls redraw instead of appending duplicates.
        llAddView.removeAllViews();
        final String[] keys = key.split(",");
        for (int i = 0; i < keys.length; i++) {
            // The final copy j lets the anonymous click listeners read this iteration's index.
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
                    // In source mode a tapped entry only refills the search box, which triggers a
                    // new carSourceSearch2; the user still presses Enter to continue. Other modes
                    // return the entry and finish at once.
                    if (type.equals("source")) {
                        et_search.setText(keys[j]);
                    } else {
                        VehicleSourceFragment.searchkey = keys[j];
                        finish();
                    }
                }
            });
            llAddView.addView(view);
        }
    }

    /**
     * Assigned in initView and passed to every hot-brand slot in getHotBrand.
     */
    RecyclerViewItemOnClickListener recyclerViewItemOnClickListener;

    /**
     * 获取热门品牌
     */
    void getHotBrand() {
        VehicleSourceService service = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<ResponseBody> call = service.getHotBrand();
        call.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as a string and parsed with Gson; an IOException while
                    // reading is only printed.
                    String s = response.body().string();
                    Gson gson = new Gson();
                    GetHotBrand getHotBrand = gson.fromJson(s, GetHotBrand.class);
                    // Slots are filled only when code is "200", reading entries 0 to 9 by index.
                    if (getHotBrand.code.equals("200")) {
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(0), tvName1, tvLogo1, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(1), tvName2, tvLogo2, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(2), tvName3, tvLogo3, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(3), tvName4, tvLogo4, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(4), tvName5, tvLogo5, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(5), tvName6, tvLogo6, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(6), tvName7, tvLogo7, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(7), tvName8, tvLogo8, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(8), tvName9, tvLogo9, recyclerViewItemOnClickListener);
                        ImageUntil.setHotCarView(SearchActivity.this, getHotBrand.data.get(9), tvName10, tvLogo10, recyclerViewItemOnClickListener);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure shows the exception message as a toast.
                ToastUtil.ToastMsgShort(SearchActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 按关键字搜索品牌和车型
     */
    void carSourceSearch2(String words) {
        // Clearing the brand first means an Enter press before the response arrives sees no brand
        // and shows the no-brand toast.
        brandId = "";
        brandName = "";
        VehicleSourceService service = HttpUtils.getInstance().create(VehicleSourceService.class);
        Call<CarListSearchBean> call = service.carSourceSearch2(words, "1", "20");
        call.enqueue(new RequestCallBack<CarListSearchBean>() {
            @Override
            public void onSuccess(Call<CarListSearchBean> call, Response<CarListSearchBean> response) {
                // Overwrites the brand and type fields that the Enter handler and result rows
                // read.
                brandName = response.body().getBrand().getName();
                brandId = response.body().getBrand().getId();

                typeName = response.body().getType().getName();
                typeId = response.body().getType().getId();
                // Old rows go first, so only this response's car types are shown.
                llAddBrandview.removeAllViews();
                for (int i = 0; i < response.body().getCarType().size(); i++) {
                    addBrandDateView(response.body().getCarType().get(i));
                }
            }

            @Override
            public void onFailure(Call<CarListSearchBean> call, Throwable t) {
                ToastUtil.ToastMsgShort(SearchActivity.this, t.getMessage());
            }
        });
    }

    /**
     * 将车型/品牌/车系添加到界面
     */
    private void addBrandDateView(final CarListSearchBean.CarTypeBean carTypeBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_type_name, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        // An entry with an empty full name is drawn as a heading from its name and gets no click
        // listener. An entry with a full name becomes a clickable row.
        if (carTypeBean.getFullName().equals("")) {
            tv_title.setText(carTypeBean.getName());
            tv_title.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setText(carTypeBean.getFullName());
            tv_name.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In source mode the row sends the brand from the last response, plus its own
                    // name as key and type and its car type id, to SourceActivity. Other modes
                    // return the name as the search key. Both paths finish.
                    if (type.equals("source")) {
                        SourceActivity.sourcekey = carTypeBean.getName();
                        SourceActivity.sourcekeyId = "";
                        SourceActivity.brandName = brandName;
                        SourceActivity.brandId = brandId;
                        SourceActivity.typeName = carTypeBean.getName();
                        SourceActivity.typeId = carTypeBean.getCarTypeId();
                        SourceActivity.modelName = "";
                        SourceActivity.modelId = "";
                        Intent intent = new Intent(mContext, SourceActivity.class);
                        startActivity(intent);
                    } else {
                        VehicleSourceFragment.searchkey = carTypeBean.getName();
                    }
                    finish();
                }
            });
        }

        llAddBrandview.addView(view);
    }
}
