/*
 * Runs the second registration step. It takes the phone and sign handed over by
 * RegisterOneActivity, collects a password twice plus the code field, and sends them through
 * RegisterService.registerTwo. The watchers on the two password fields drive canRegister and the
 * button background, and onClick checks that both entries match before calling register. On
 * success it fills LoginActivity's static phone field, moves focus to its password field, and
 * closes both registration screens.
 */
package com.cyvenix.cardealers.avtivity.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.RegisterService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.bean.RegisterOne;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterTwoActivity extends BaseActivity {
    TextView tvRegister;
    EditText etPassword;
    EditText etPasswordTwo;
    EditText etCode;
    /**
     * Tracks only the two password fields. The code field plays no part, so the button can be
     * enabled while that field is empty.
     */
    boolean canRegister = false;
    /**
     * Both default to empty strings and are overwritten in loadContentView from the "phone" and
     * "sign" extras.
     */
    String phone = "";
    String sign = "";
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_register_two);
        phone = getExtraByBundle("phone");
        sign = getExtraByBundle("sign");
    }

    @Override
    protected void initView() {
        initTitlebar("注册", R.drawable.icon_back_white, 0, "");
        tvRegister = (TextView) findViewById(R.id.tv_register);
        etPassword = (EditText) findViewById(R.id.et_register_password);
        etPasswordTwo = (EditText) findViewById(R.id.et_register_password_two);
        etCode = (EditText) findViewById(R.id.et_register_code);

        etPassword.addTextChangedListener(new TextWatcher() {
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
                // For example, "abc" in the first field with the second one empty keeps the button
                // disabled. The button is enabled once both fields hold at least one character,
                // whether or not they match.
                if (s.toString().length()>0&&etPasswordTwo.getText().toString().length() > 0) {
                    canRegister = true;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    canRegister = false;
                    tvRegister.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });

        etPasswordTwo.addTextChangedListener(new TextWatcher() {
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
                if (s.toString().length()>0&&etPassword.getText().toString().length() > 0) {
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_register:
                if (canRegister){
                    // The match is checked only on tap. On a mismatch a toast is shown and nothing
                    // is sent.
                    if (etPassword.getText().toString().equals(etPasswordTwo.getText().toString())){
                        // The arguments are, in order: phone, then sign in the code slot, then the
                        // first password in both password slots, then the code field text as
                        // cmPhone, then an empty serviceId.
                        register(phone,sign,etPassword.getText().toString(),etPassword.getText().toString(),etCode.getText().toString(),"");
                    }else {
                        ToastUtil.ToastMsgShort(mContext,"两次密码输入不一致");
                    }
                }
            default:
                break;
        }
    }

    void register(String phone, String code,String password1,String password2,String cmPhone,String serviceId){
        RegisterService registerService = HttpUtils.getInstance().create(RegisterService.class);
        Call<RegisterOne> register = registerService.registerTwo(phone,code,password1,password2,cmPhone,serviceId);
        register.enqueue(new RequestCallBack<RegisterOne>() {
            @Override
            public void onSuccess(Call<RegisterOne> call, Response<RegisterOne> response) {
                // Writes LoginActivity's static fields directly, so they must already hold views
                // when this runs. The registered number is prefilled, and focus moves to the
                // password field.
                LoginActivity.etLoginPhone.setText(phone);
                LoginActivity.etLoginPassword.setFocusable(true);
                LoginActivity.etLoginPassword.setFocusableInTouchMode(true);
                LoginActivity.etLoginPassword.requestFocus();
                // Closes step one through its static instance, then this screen.
                RegisterOneActivity.instance.finish();
                finish();
            }

            @Override
            public void onFailure(Call<RegisterOne> call, Throwable t) {
                // On failure both screens stay open, and the throwable's message is shown.
                ToastUtil.ToastMsgShort(mContext,t.getMessage());
            }
        });
    }

}
