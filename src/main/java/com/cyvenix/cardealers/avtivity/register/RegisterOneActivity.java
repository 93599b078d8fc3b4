/*
 * Runs the first registration step, which collects a phone number and a code. Tapping the code
 * button starts the countdown view and calls getTicket with the number. The two text watchers
 * enable the register button only while both fields hold text. register sends the number and code
 * to RegisterService and, on success, opens RegisterTwoActivity with the sign and phone from the
 * reply. The static instance lets the next step close this screen once registration finishes, and
 * the agreement link opens WebViewAgreementActivity.
 */
package com.cyvenix.cardealers.avtivity.register;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.RegisterService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.bean.RegisterOne;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.CountDownTextView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterOneActivity extends BaseActivity {
    /**
     * Set in loadContentView to the most recently created screen of this type. RegisterTwoActivity
     * calls finish on it after the second step succeeds, so it is null until this screen has been
     * created.
     */
    public static RegisterOneActivity instance = null;
    TextView tvRegister;
    TextView tvAgreement;
    EditText etPhone;
    EditText etCode;
    CountDownTextView tvCode;
    /**
     * True only while both the phone field and the code field are non-empty. Each watcher
     * recomputes it after its own field changes and reads the other field directly.
     */
    boolean canRegister = false;

    @Override
    protected void loadContentView() {
        mContext = this;
        instance = this;
        setContentView(R.layout.activity_register_one);
    }

    @Override
    protected void initView() {
        initTitlebar("注册", R.drawable.icon_back_white, 0, "");
        tvRegister = (TextView) findViewById(R.id.tv_register);
        tvAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        tvCode = (CountDownTextView) findViewById(R.id.tv_register_code);
        etPhone = (EditText) findViewById(R.id.et_register_phone);
        etCode = (EditText) findViewById(R.id.et_register_code);

        // 字体加下滑线
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // For example, phone "138" with an empty code leaves the button disabled; typing
                // one code character sets canRegister and swaps in the enabled background.
                if (s.toString().length()>0&&etCode.getText().toString().length() > 0) {
                    canRegister = true;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    canRegister = false;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("输入前确认执行该方法", "开始输入");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("输入过程中执行该方法", "文字变化");
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("输入结束执行该方法", "输入结束");
                // Mirrors the phone watcher, so the state is right whichever field was edited
                // last.
                if (s.toString().length()>0&&etPhone.getText().toString().length() > 0) {
                    canRegister = true;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    canRegister = false;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        tvRegister.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_register_code:
                // Blocks both the request and the countdown while the phone field is empty; the
                // number is not otherwise checked.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.ToastMsgShort(getApplicationContext(), "手机号不能为空");
                    return;
                }
                // The countdown starts before the request is sent, whether or not the request
                // later succeeds.
                tvCode.countDown();
                getTicket(etPhone.getText().toString());
                break;
            case R.id.tv_register_agreement:
                Bundle bundle = new Bundle();
                // The agreement page receives status "1" in its bundle.
                bundle.putString("status", "1");
                startActivity(WebViewAgreementActivity.class, bundle);
                break;

            case R.id.tv_register:
                // Taps while canRegister is false do nothing and show no message.
                if (canRegister){
                    register(etPhone.getText().toString(),etCode.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    void register(final String phone, String code) {
        RegisterService registerService = HttpUtils.getInstance().create(RegisterService.class);
        Call<RegisterOne> register = registerService.register(phone,code);
        register.enqueue(new RequestCallBack<RegisterOne>() {
            @Override
            public void onSuccess(Call<RegisterOne> call, Response<RegisterOne> response) {
                Bundle bundle = new Bundle();
                // The sign and phone come from the reply, not from the typed number, and go to
                // RegisterTwoActivity under the keys it reads back. This screen stays open
                // underneath.
                bundle.putString("sign",response.body().getSign());
                bundle.putString("phone",response.body().getPhone());
                startActivity(RegisterTwoActivity.class,bundle);

            }

            @Override
            public void onFailure(Call<RegisterOne> call, Throwable t) {
                // Failures show the throwable's message as it is.
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }
    void getTicket(String phone) {
        RegisterService registerService = HttpUtils.getInstance().create(RegisterService.class);
        Call<ResponseBody> register = registerService.getTicket(phone);
        register.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success only shows a toast; the reply body is not read.
                ToastUtil.ToastMsgShort(mContext, "发送成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

}
