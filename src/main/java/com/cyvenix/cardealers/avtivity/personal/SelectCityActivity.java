/*
 * Shows a searchable, letter-indexed list of cities and returns the one the user taps to the
 * calling screen. initData starts an asynchronous fetch, and its callback fills cityList and shows
 * the cities. Typing filters cityList into searchCityList. Each filter pass installs a new
 * CityAdapter, so the side bar's letter lookup and the click handler both work on whichever list
 * is currently shown. A tap packs the city's name and id into the activity result and closes the
 * screen.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.CityAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.City;
import com.cyvenix.cardealers.bean.myinfo.GetCitys;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.CitysUtil;
import com.cyvenix.cardealers.view.SideBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SelectCityActivity extends BaseActivity {

    public Context mContext;
    ListView listview;
    EditText searchText;
    CityAdapter adapter;
    /**
     * Full city list. The fetch callback replaces it with a new list rather than adding to it, so
     * it stays empty until the first response arrives.
     */
    List<City> cityList = new ArrayList<>();
    /**
     * Filtered results while search text is present. After the first load it also holds the full
     * set that is shown before any typing.
     */
    List<City> searchCityList = new ArrayList<>();
    private SideBar sideBar;
    private TextView dialog;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_select_city);
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.company_hint_city), R.drawable.icon_back_white,
                0, "");
        searchText = (EditText) findViewById(R.id.searchText);
        listview = (ListView) findViewById(R.id.province_listview);
        sideBar = (SideBar) findViewById(R.id.province_sidrbar);
        dialog = (TextView) findViewById(R.id.province_dialog);
        sideBar.setTextView(dialog);
    }

    @Override
    protected void initData() {
        // The request is asynchronous, so the list stays empty until the callback in getCitys
        // runs.
        getCitys();
    }

    @Override
    protected void setListener() {
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no shown city falls under that letter (or none has loaded
                // yet), so the list keeps its position.
                if (position != -1) {
                    listview.setSelection(position);
                }

            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The position indexes the list behind the current adapter. Empty search text
                // means cityList is shown; otherwise searchCityList is shown.
                if (searchText.getText().toString().equals("")) {
                    bundle.putString("city", cityList.get(position).name);
                    bundle.putString("city_id", cityList.get(position).id);
                } else {
                    bundle.putString("city", searchCityList.get(position).name);
                    bundle.putString("city_id", searchCityList.get(position).id);
                }
                // The caller reads the result from the bundle stored under "bundle_city", using
                // the keys "city" and "city_id".
                intent.putExtra("bundle_city", bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If nothing has loaded yet, a new fetch is started. It runs asynchronously, so
                // the filtering below still sees the empty list, and the callback later installs
                // its own adapter.
                if (cityList.size() == 0) {
                    getCitys();
                }

                if (searchText.getText().toString().equals("")) {
                    // Clearing the search text shows the full list again through a fresh adapter.
                    adapter = new CityAdapter(getApplicationContext(), cityList);
                    listview.setAdapter(adapter);
                } else {
                    // The results are rebuilt from scratch on every edit using a case-sensitive
                    // substring match, so typing "an" keeps "Dalian" but drops "Anqing".
                    searchCityList.clear();
                    for (int i = 0; i < cityList.size(); i++) {
                        if (cityList.get(i).name.contains(searchText.getText().toString())) {
                            searchCityList.add(cityList.get(i));
                        }
                    }
                    // Replacing the adapter keeps the side bar's getPositionForSection lookup in
                    // step with the filtered rows.
                    adapter = new CityAdapter(getApplicationContext(), searchCityList);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left://返回键
                finish();
                break;
        }
    }

    /**
     * Builds the city service from the shared HttpUtils instance and enqueues the request. Results
     * are handled only in onSuccess.
     */
    private void getCitys() {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<GetCitys> call = myInfoService.getCitys();

        call.enqueue(new RequestCallBack<GetCitys>() {

            @Override
            public void onSuccess(Call<GetCitys> call, Response<GetCitys> response) {
                // integrationCitys turns the response's citys into the list that is shown. Because
                // searchCityList is appended to here and not cleared, the displayed adapter is
                // backed by searchCityList.
                cityList = CitysUtil.integrationCitys(response.body().citys);
                searchCityList.addAll(cityList);
                adapter = new CityAdapter(getApplicationContext(), searchCityList);
                listview.setAdapter(adapter);
            }
        });
    }
}
