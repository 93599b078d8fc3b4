/*
 * Lets the user search for a company by name and shows the server's matches in a list. Each
 * non-empty query, typed or submitted, calls req_data, whose callback builds the list on the first
 * response and refreshes it on later ones. Tapping a match opens AuthoCompanyCodeActivity with
 * that company's details. A tv_right click instead opens AuthoCompanyDataActivity with the typed
 * name and closes this screen.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.QueryCompanysAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.AuthoedCompanyMo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Logger;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AuthoCompanyFirstActivity extends BaseActivity {

    @BindView(R.id.sc_company_name)
    SearchView sc_company_name;

    @BindView(R.id.list_company_name)
    RecyclerView list_company_name;

    String TAG = "AuthoCompanyFirstActivity";

    private QueryCompanysAdapter adapter;
    /**
     * Latest search response. The item click listener looks entries up here by position, so
     * positions refer to the most recent response.
     */
    List<AuthoedCompanyMo> authoedCompanyMos;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_company_first);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.autho_real_company),
                R.drawable.icon_back_white,
                0,
                getResources().getString(R.string.step_next));

        // Expanded and not iconified, so the search field is open for typing as soon as the screen
        // shows.
        sc_company_name.setIconified(false);
        sc_company_name.onActionViewExpanded();
    }

    @Override
    protected void setListener() {
        sc_company_name.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                Logger.v(TAG,"onQueryTextSubmit"+s);
                // Empty text sends no request, so clearing the field keeps the last results on
                // screen.
                if (!TextUtils.isEmpty(s)){
                    req_data(s);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                Logger.v(TAG,"onQueryTextChange"+s);
                // Both typing and submitting query the server, so each change of the text sends
                // its own request.
                if (!TextUtils.isEmpty(s)){
                    req_data(s);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_left:
                finish();
                break;

            case R.id.tv_right:
                Intent intent = new Intent(this,AuthoCompanyDataActivity.class);
                // The search text becomes the prefilled name even if no match was tapped. finish
                // removes this screen, so going back from the data screen skips it.
                intent.putExtra("companyName",sc_company_name.getQuery().toString().trim());
                startActivity(intent);
                finish();
                break;
        }
    }

    public void showPop(){

    }

    /**
     * Queries the server with the given name and updates the list in the callback.
     */
    public void req_data(String name){

        HttpUtils.getInstance().create(MyInfoService.class)
                .authCompanyQuery(name)
                .enqueue(new RequestCallBack<List<AuthoedCompanyMo>>() {
                    @Override
                    public void onSuccess(Call<List<AuthoedCompanyMo>> call, Response<List<AuthoedCompanyMo>> response) {
                        authoedCompanyMos = response.body();

                        // The layout manager, adapter and divider are set up only on the first
                        // response, so the divider is added once.
                        if (adapter == null){
                            adapter = new QueryCompanysAdapter(authoedCompanyMos,AuthoCompanyFirstActivity.this);

                            list_company_name.setLayoutManager(new LinearLayoutManager(AuthoCompanyFirstActivity.this));
                            list_company_name.setAdapter(adapter);
                            list_company_name.addItemDecoration(new DividerItemDecoration(AuthoCompanyFirstActivity.this,
                                    DividerItemDecoration.VERTICAL));
                        }else {
                            adapter.refreshList(authoedCompanyMos);
                        }

                        // The listener is set again on each response and reads authoedCompanyMos
                        // when the click happens.
                        adapter.setOnItemClickListener(new QueryCompanysAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(View view, int postion) {
                                Intent intent = new Intent(AuthoCompanyFirstActivity.this,AuthoCompanyCodeActivity.class);
                                Bundle bundle = new Bundle();

                                // Type codes "1" to "3" map to the first three labels and any
                                // other code maps to the fourth. chooseType in
                                // AuthoCompanyDataActivity uses the same label order for codes 1
                                // to 4, so code "2", for example, gives the company_city_1 label.
                                String typeCode = authoedCompanyMos.get(postion).getType();
                                String typeName = typeCode.equals("1")?getResources().getString(R.string.company_city_0):
                                        typeCode.equals("2")?getResources().getString(R.string.company_city_1):
                                                typeCode.equals("3")?getResources().getString(R.string.company_city_2):
                                                        getResources().getString(R.string.company_city_3);

                                bundle.putString("company_name",authoedCompanyMos.get(postion).getName());
                                bundle.putString("city",authoedCompanyMos.get(postion).getCity());
                                bundle.putString("company_type",typeName);

                                // The name, city and type label travel as one bundle under the
                                // city_name extra key.
                                intent.putExtra("city_name",bundle);
                                startActivity(intent);
                            }
                        });

                        if (authoedCompanyMos.size() != 0){
                        }

                    }

                    @Override
                    public void onFailure(Call<List<AuthoedCompanyMo>> call, Throwable t) {
                        // On failure the stored results are emptied and the adapter is told to
                        // redraw. The checks skip this when nothing has been stored yet or the
                        // last response was empty.
                        if (authoedCompanyMos != null && authoedCompanyMos.size() != 0){
                            authoedCompanyMos.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

}
