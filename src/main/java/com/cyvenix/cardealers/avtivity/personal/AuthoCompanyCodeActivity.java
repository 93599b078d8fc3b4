/*
 * Confirms a company by a six-character code that the user types. The company name, type and city
 * come from the bundle extra "city_name" read in loadContentView and are shown as read-only text
 * in initView. On confirm, the trimmed code is checked locally and then sent to authCompanyCode.
 * On success the app opens MainActivity and closes this screen; failure is left to
 * RequestCallBack's default handling.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class AuthoCompanyCodeActivity extends BaseActivity{
    /**
     * Found with findViewById in initView rather than bound by ButterKnife, so setListener needs
     * initView to have run first.
     */
    private Button bt_code_confirm;
    private EditText et_company_code;
    private String company_name;
    private String company_type;
    private String company_city_name;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_company_code);
        // The "city_name" bundle extra must be present, or the getString calls below fail.
        Bundle bundle=getIntent().getBundleExtra("city_name");
        company_name=bundle.getString("company_name");
        company_type=bundle.getString("company_type");
        company_city_name=bundle.getString("city");
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.autho_real_company), R.drawable.icon_back_white, 0,"");
        et_company_code= (EditText) findViewById(R.id.et_company_code);
        bt_code_confirm= (Button) findViewById(R.id.bt_code_confirm);
        TextView tv_company_name= (TextView) findViewById(R.id.tv_company_name);
        TextView tv_company_city= (TextView) findViewById(R.id.tv_company_city);
        TextView tv_company_type= (TextView) findViewById(R.id.tv_company_type);
        tv_company_name.setText(company_name);
        tv_company_city.setText(company_city_name);
        tv_company_type.setText(company_type);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        bt_code_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
            case R.id.bt_code_confirm:
                String  codeNum=et_company_code.getText().toString().trim();
                req_data(codeNum);
                break;
                default:break;
        }

    }

    public void req_data(String codeNum) {

        // The trimmed code must be exactly six characters; " 12345 " trims to length 5, shows the
        // hint toast and sends nothing.
        if(codeNum.equals("")||codeNum.length()!=6){
            ToastUtil.ToastMsgShort(this,getResources().getString(R.string.autho_hint_company_code));
            return;
        }

        HttpUtils.getInstance().create(MyInfoService.class).authCompanyCode(codeNum).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Opens MainActivity with no extra flags and removes this screen from the back
                // stack.
                startActivity(new Intent(AuthoCompanyCodeActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);

            }
        });

    }
}
