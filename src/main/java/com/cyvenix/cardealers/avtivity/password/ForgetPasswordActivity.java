/*
 * Resets a forgotten password using two server calls. Tapping the code button checks the phone,
 * starts the button's countdown and requests an SMS code. Tapping submit checks phone, code and
 * both passwords in order, then posts them. The phone field is prefilled from the launching
 * intent's "phone" extra. The reset reply is parsed as a CodeMsg and its message is shown as a
 * toast; only code "200" ends the activity.
 */
package com.cyvenix.cardealers.avtivity.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.PasswordService;
import com.cyvenix.cardealers.api.RegisterService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.CodeMsg;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.CountDownTextView;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Forgot password: the phone (as typed on the login screen), an SMS code, the new password twice.
 * A reset that succeeds closes the screen, so the user logs in with the new password.
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * These are looked up in initView. The prefill in initData and the listeners in setListener
     * both use them, so initView must have run before either.
     */
    EditText etPhone;
    EditText etCode;
    CountDownTextView tvCode;
    EditText etPassword;
    EditText etPasswordTwo;
    TextView tvSubmit;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        initTitlebar("忘记密码", R.drawable.icon_back_white, 0, "");
        etPhone = (EditText) findViewById(R.id.et_forget_phone);
        etCode = (EditText) findViewById(R.id.et_forget_code);
        tvCode = (CountDownTextView) findViewById(R.id.tv_forget_code);
        etPassword = (EditText) findViewById(R.id.et_forget_password);
        etPasswordTwo = (EditText) findViewById(R.id.et_forget_password_two);
        tvSubmit = (TextView) findViewById(R.id.tv_forget_submit);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which setText shows as an empty field.
        etPhone.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void setListener() {
        tvCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed on every click, including the back button, so both
        // branches below see the same value.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_forget_code:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastMsgShort(mContext, "手机号不能为空");
                } else {
                    // The countdown starts before the request is sent, and nothing here stops it
                    // if the request fails.
                    tvCode.countDown();
                    getTicket(phone);
                }
                break;
            case R.id.tv_forget_submit:
                String code = etCode.getText().toString().trim();
                // Passwords are compared untrimmed, so a trailing space counts as a difference;
                // only the phone and code are trimmed.
                String password = etPassword.getText().toString();
                String passwordTwo = etPasswordTwo.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.ToastMsgShort(mContext, "手机号不能为空");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtil.ToastMsgShort(mContext, "请输入验证码");
                } else if (TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordTwo)) {
                    ToastUtil.ToastMsgShort(mContext, "请输入密码");
                } else if (!password.equals(passwordTwo)) {
                    ToastUtil.ToastMsgShort(mContext, "两次密码输入不一致");
                } else {
                    // Both copies are sent even though they are already known to be equal.
                    resetPassword(phone, code, password, passwordTwo);
                }
                break;
            default:
                break;
        }
    }

    void getTicket(String phone) {
        RegisterService registerService = HttpUtils.getInstance().create(RegisterService.class);
        registerService.getTicket(phone).enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                // This toast is shown for any reply that RequestCallBack passes to onSuccess; the
                // body is not inspected.
                ToastUtil.ToastMsgShort(mContext, "发送成功");
            }
        });
    }

    void resetPassword(String phone, String code, String password1, String password2) {
        PasswordService passwordService = HttpUtils.getInstance().create(PasswordService.class);
        passwordService.resetPassword(phone, code, password1, password2).enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                CodeMsg codeMsg;
                try {
                    // The body is read once as a string and mapped to CodeMsg. A read error is
                    // handed to the callback's own onFailure, and nothing else happens.
                    codeMsg = new Gson().fromJson(response.body().string(), CodeMsg.class);
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                ToastUtil.ToastMsgShort(mContext, codeMsg.msg);
                // The code is compared as a string. For "200" the screen closes after the toast;
                // for any other value the user stays on the form with the fields intact.
                if ("200".equals(codeMsg.code)) {
                    finish();
                }
            }
        });
    }
}
