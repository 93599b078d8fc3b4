/*
 * Runs the login screen, where a user signs in with a phone number plus either an SMS code (type
 * 1) or a password (type 2). The overridden BaseActivity hooks load the layout, bind the views and
 * text watchers, and route clicks to onClick, which switches modes, requests codes and starts one
 * of the two login calls. On success both login paths store the tokens through Sputils, put the
 * phone at the front of a comma-separated PHONE_RECORD history of up to five numbers, bind the
 * push account and finish. That history fills a drop-down popup whose rows can fill the phone
 * field or remove themselves from the record.
 */
package com.cyvenix.cardealers.avtivity.login;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.LoginService;
import com.cyvenix.cardealers.api.RegisterService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.password.ForgetPasswordActivity;
import com.cyvenix.cardealers.avtivity.register.RegisterOneActivity;
import com.cyvenix.cardealers.bean.TokenInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.CountDownTextView;
import com.cyvenix.cardealers.view.NomalPopWindow;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Held in static fields and reassigned on every initView, so code reading them through the
     * class sees the views of the most recently set-up login screen.
     */
    public static EditText etLoginPhone;
    public static EditText etLoginPassword;
    CountDownTextView tv_register_code;
    TextView tvLogin;
    TextView tv_code_page;
    TextView tv_password_page;
    TextView tvForgetPassword;
    ImageView imgPhone;
    public static EditText etLoginCode;
    ImageView img_code;
    View showPhone;
    /**
     * Gate checked by the login button. It starts true and is recomputed only by the three text
     * watchers, which also swap the button background between the enabled and disabled images.
     */
    boolean canLogin = true;
    InputMethodManager imm;
    /**
     * Login mode: 1 shows the code field and countdown, 2 shows the password field and
     * forgot-password link. The phone watcher and the tv_login branch in onClick both read it.
     */
    int type = 1;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_login);
        // Each content load starts in code mode, so the phone watcher first pairs the phone field
        // with the code field.
        type = 1;
    }

    @Override
    protected void initView() {
        // Empty title, white back icon on the left and a right-hand text. onClick handles img_left
        // as back and tv_right as the register entry.
        initTitlebar("", R.drawable.icon_back_white, 0, "注册");
        // Kept in a field so the img_phone click can hide the keyboard before the history popup
        // opens.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        tv_register_code = (CountDownTextView) findViewById(R.id.tv_register_code);
        img_code = (ImageView) findViewById(R.id.img_code);
        imgPhone = (ImageView) findViewById(R.id.img_phone);
        showPhone = findViewById(R.id.show_phone);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tv_code_page = (TextView) findViewById(R.id.tv_code_page);
        tv_password_page = (TextView) findViewById(R.id.tv_password_page);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
        etLoginPhone = (EditText) findViewById(R.id.et_login_phone);
        etLoginPassword = (EditText) findViewById(R.id.et_login_password);
        etLoginCode = (EditText) findViewById(R.id.et_login_code);


        etLoginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听文字变化
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //监听编辑框输入前
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听编辑框输入结束
                Log.e("输入结束执行该方法", "输入结束");
                // The button counts as enabled only while both this field and the field of the
                // current mode (code or password) are non-empty.
                if (s.toString().length() > 0 && (type == 1 ? etLoginCode : etLoginPassword).getText().toString().length() > 0) {
                    canLogin = true;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    // For example, in password mode with a password typed, clearing the phone
                    // field sets the flag false and shows the disabled background.
                    canLogin = false;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听文字变化
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //监听编辑框输入前
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听编辑框输入结束
                Log.e("输入结束执行该方法", "输入结束");
                // Pairs only with the phone field. The password field is the one in use in mode 2,
                // so together with the phone watcher this keeps the flag in step with both fields
                // of that mode.
                if (s.toString().length() > 0 && etLoginPhone.getText().toString().length() > 0) {
                    canLogin = true;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    canLogin = false;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });

        etLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监听文字变化
                Log.e("输入过程中执行该方法", "文字变化");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //监听编辑框输入前
                Log.e("输入前确认执行该方法", "开始输入");
            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听编辑框输入结束
                Log.e("输入结束执行该方法", "输入结束");
                // Same rule for the code field, which is the one in use in mode 1.
                if (s.toString().length() > 0 && etLoginPhone.getText().toString().length() > 0) {
                    canLogin = true;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn));
                } else {
                    canLogin = false;
                    tvLogin.setBackground(getResources().getDrawable(R.mipmap.login_btn_disabled));
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Every registered view shares the one onClick below, which dispatches on the view id.
        tvLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tv_code_page.setOnClickListener(this);
        tv_password_page.setOnClickListener(this);
        tv_register_code.setOnClickListener(this);
        imgPhone.setOnClickListener(this);
        showPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(RegisterOneActivity.class);
                break;
            // Switches to code mode: highlights the code tab, shows the code field and the
            // countdown button, hides the password field and forgot-password link, and sets type 1
            // so tv_login calls loginForCode.
            case R.id.tv_code_page:
                etLoginPassword.setHint("请输入验证码");
                tv_code_page.setTextColor(getResources().getColor(R.color.app_theme_orange));
                tv_password_page.setTextColor(getResources().getColor(R.color.gray));
                img_code.setImageDrawable(getResources().getDrawable(R.mipmap.login_icon_code));
                tv_register_code.setVisibility(View.VISIBLE);
                etLoginCode.setVisibility(View.VISIBLE);
                tvForgetPassword.setVisibility(View.GONE);
                etLoginPassword.setVisibility(View.GONE);
                type = 1;
                break;
            // Mirror of the code case: highlights the password tab, shows the password field and
            // forgot-password link, and sets type 2 so tv_login calls login.
            case R.id.tv_password_page:
                etLoginPassword.setHint("请输入密码");
                tv_code_page.setTextColor(getResources().getColor(R.color.gray));
                tv_password_page.setTextColor(getResources().getColor(R.color.app_theme_orange));
                img_code.setImageDrawable(getResources().getDrawable(R.mipmap.login_icon_lock));
                tv_register_code.setVisibility(View.GONE);
                etLoginCode.setVisibility(View.GONE);
                tvForgetPassword.setVisibility(View.VISIBLE);
                etLoginPassword.setVisibility(View.VISIBLE);
                type = 2;
                break;
            case R.id.img_phone:
                imm.hideSoftInputFromWindow(etLoginPhone.getWindowToken(), 0); //强制隐藏键盘

                // The 200 ms delay gives the keyboard time to close before the popup is anchored
                // below showPhone.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showSortWindowPhone(showPhone);
                    }
                }, 200);
                break;
            case R.id.tv_forget_password:
                // Passes the typed phone number, which may be empty, to the password-recovery
                // screen under the key "phone".
                Bundle bundle = new Bundle();
                bundle.putString("phone", etLoginPhone.getText().toString());
                startActivity(ForgetPasswordActivity.class, bundle);
                break;
            case R.id.tv_register_code:
                if (TextUtils.isEmpty(etLoginPhone.getText().toString())) {
                    ToastUtil.ToastMsgShort(getApplicationContext(), "手机号不能为空");
                } else {
                    // The countdown starts before the request is sent and runs whatever the
                    // request's outcome is.
                    tv_register_code.countDown();
                    getTicket(etLoginPhone.getText().toString());
                }
                break;
            case R.id.tv_login:
                // When the flag is false the tap does nothing and shows no message.
                if (canLogin) {
                    if (type == 1) {
                        loginForCode(etLoginPhone.getText().toString(), etLoginCode.getText().toString());
                    } else {
                        login(etLoginPhone.getText().toString(), etLoginPassword.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Password login: sends phone and password through LoginService and, on success, stores the
     * session and updates the phone history before finishing. The success handler matches
     * loginForCode's step for step.
     */
    void login(String phone, String password) {
        LoginService loginService = HttpUtils.getInstance().create(LoginService.class);
        Call<TokenInfo> login = loginService.login(phone, password);
        login.enqueue(new RequestCallBack<TokenInfo>() {
            @Override
            public void onSuccess(Call<TokenInfo> call, Response<TokenInfo> response) {
                ToastUtil.ToastMsgShort(mContext, "登录成功");
                // Session values are stored under fixed keys: the phone, the access token, the
                // user id and the refresh token, all read from the response body.
                Sputils.setValue("PHONE", phone);
                Sputils.setValue("PERSONAL_TOKEN", response.body().getToken());
                Sputils.setValue("ID", response.body().getId());
                Sputils.setValue("PERSONAL_REFRESHTOKEN", response.body().getRefreshToken());
                // Marks the app as logged in. The failure branch sets the same flag back to false.
                MyApplication.getInstance().updateLand(true);

                // Rebuilds the history only when the phone is not already in it, so a repeat login
                // leaves the order unchanged.
                String oldPhone = Sputils.getString("PHONE_RECORD", "");
                String[] itemMessage = oldPhone.split(",");
                boolean isNew = true;
                for (int i = 0; i < itemMessage.length; i++) {
                    if (itemMessage[i].equals(phone)) {
                        isNew = false;
                    }
                }
                if (isNew) {
                    // A full history drops its oldest entry. For example, A,B,C,D,E with new phone
                    // F becomes F,A,B,C,D.
                    if (itemMessage.length == 5) {
                        Sputils.setValue("PHONE_RECORD", phone + "," + itemMessage[0] + "," + itemMessage[1] + "," + itemMessage[2] + "," + itemMessage[3]);
                    } else {
                        // With an empty record this stores "F,". String.split drops trailing empty
                        // strings, so the next read returns only F.
                        Sputils.setValue("PHONE_RECORD", phone + "," + oldPhone);
                    }
                }
                // Links the push service account to the phone number. Both callbacks are empty, so
                // a failed binding does not affect the login.
                MyApplication.pushService.bindAccount(phone, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(String s, String s1) {

                    }

                });
                // getUserInfo is called before finish, from the same callback that closes the
                // screen.
                getUserInfo();
                finish();
            }

            @Override
            public void onFailure(Call<TokenInfo> call, Throwable t) {
                // Network or server errors clear the logged-in flag and show the throwable's
                // message as a toast.
                MyApplication.getInstance().updateLand(false);
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Code login: the same flow as login, but the call goes to loginForCode with the SMS code in
     * place of the password.
     */
    void loginForCode(String phone, String code) {
        LoginService loginService = HttpUtils.getInstance().create(LoginService.class);
        Call<TokenInfo> login = loginService.loginForCode(phone, code);
        login.enqueue(new RequestCallBack<TokenInfo>() {
            @Override
            public void onSuccess(Call<TokenInfo> call, Response<TokenInfo> response) {
                ToastUtil.ToastMsgShort(mContext, "登录成功");
                Sputils.setValue("PHONE", phone);
                Sputils.setValue("PERSONAL_TOKEN", response.body().getToken());
                Sputils.setValue("ID", response.body().getId());
                Sputils.setValue("PERSONAL_REFRESHTOKEN", response.body().getRefreshToken());
                MyApplication.getInstance().updateLand(true);

                String oldPhone = Sputils.getString("PHONE_RECORD", "");
                String[] itemMessage = oldPhone.split(",");
                boolean isNew = true;
                for (int i = 0; i < itemMessage.length; i++) {
                    if (itemMessage[i].equals(phone)) {
                        isNew = false;
                    }
                }
                if (isNew) {
                    if (itemMessage.length == 5) {
                        Sputils.setValue("PHONE_RECORD", phone + "," + itemMessage[0] + "," + itemMessage[1] + "," + itemMessage[2] + "," + itemMessage[3]);
                    } else {
                        Sputils.setValue("PHONE_RECORD", phone + "," + oldPhone);
                    }
                }
                MyApplication.pushService.bindAccount(phone, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {

                    }

                    @Override
                    public void onFailed(String s, String s1) {

                    }

                });
                getUserInfo();
                finish();
            }

            @Override
            public void onFailure(Call<TokenInfo> call, Throwable t) {
                MyApplication.getInstance().updateLand(false);
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Asks RegisterService to send a code to the phone. The result is only reported by toast, and
     * the countdown has already started by the time this is called.
     */
    void getTicket(String phone) {
        RegisterService registerService = HttpUtils.getInstance().create(RegisterService.class);
        Call<ResponseBody> register = registerService.getTicket(phone);
        register.enqueue(new RequestCallBack<ResponseBody>() {
            @Override
            public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
                ToastUtil.ToastMsgShort(mContext, "发送成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ToastUtil.ToastMsgShort(mContext, t.getMessage());
            }
        });
    }

    /**
     * Set only when the popup is first built. addDateView and deleteDataIndex rely on
     * ll_pop_addview already being assigned.
     */
    LinearLayout ll_pop_addview;
    RelativeLayout rl_phone;
    private NomalPopWindow showSortWindowPhone;

    /**
     * Builds the history popup once, then on every call refills its rows from PHONE_RECORD and
     * drops it down below sortView.
     */
    protected void showSortWindowPhone(View sortView) {
        // Lazy construction: inflating, sizing and styling happen only on the first call, and
        // later calls reuse the same window and views.
        if (showSortWindowPhone == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout_pop = mLayoutInflater.inflate(R.layout.pop_login_phone, null);
            layout_pop.setAlpha(1.0f);

            ll_pop_addview = (LinearLayout) layout_pop.findViewById(R.id.ll_pop_addview);
            rl_phone = (RelativeLayout) layout_pop.findViewById(R.id.rl_phone);
            // Full-screen in both directions, so rl_phone covers the screen and its click acts as
            // tap-to-dismiss.
            showSortWindowPhone = new NomalPopWindow(layout_pop, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            showSortWindowPhone.update();
            showSortWindowPhone.setTouchable(true);
            showSortWindowPhone.setFocusable(true);
            showSortWindowPhone.setOutsideTouchable(true);

            showSortWindowPhone.setAnimationStyle(R.style.mypopwindow_anim_style);
            layout_pop.setFocusableInTouchMode(true);

            // PopupWindow needs a non-null background to respond to outside touches and the back
            // key on older Android versions, which lets setOutsideTouchable take effect.
            showSortWindowPhone.setBackgroundDrawable(new BitmapDrawable());
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int popupX = wm.getDefaultDisplay().getWidth() / 3 - showSortWindowPhone.getWidth() / 3;
        }
        rl_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortWindowPhone.dismiss();
            }
        });
        // Clears the old rows first, so entries added by recent logins or removed by deletes show
        // up correctly on the next open.
        ll_pop_addview.removeAllViews();

        String oldPhone = Sputils.getString("PHONE_RECORD", "");
        String[] itemMessage = oldPhone.split(",");
        for (int i = 0; i < itemMessage.length; i++) {
            addDateView(itemMessage[i]);
        }
        // An empty record splits into one empty string, so one blank row is built, but this check
        // keeps the window hidden in that case.
        if (!oldPhone.equals("")) {
            showSortWindowPhone.showAsDropDown(sortView, 0, 0);
        }

    }

    /**
     * 设置tab块的状态
     */
    public void setTagStatus(TextView tv, boolean ifNomal) {
        // True gives gray text with the down icon, false gives the orange theme colour with the
        // other icon, both placed on the right of the text.
        if (ifNomal) {
            Drawable tvRightDrawableNomal = getResources().getDrawable(R.mipmap.icon_label_down);
            tv.setTextColor(getResources().getColor(R.color.gray));
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to the minimum size first or nothing would show.
            tvRightDrawableNomal.setBounds(0, 0, tvRightDrawableNomal.getMinimumWidth(),
                    tvRightDrawableNomal.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawableNomal, null);
        } else {
            Drawable tvRightDrawable = getResources().getDrawable(R.mipmap.icon_zhan_shang);
            tv.setTextColor(getResources().getColor(R.color.app_theme_orange));
            tvRightDrawable.setBounds(0, 0, tvRightDrawable.getMinimumWidth(),
                    tvRightDrawable.getMinimumHeight());
            tv.setCompoundDrawables(null, null, tvRightDrawable, null);
        }
    }

    /**
     * Inflates one history row for the given phone. Tapping the row fills the phone field and
     * closes the popup, and tapping its delete icon removes that phone from the record.
     */
    private void addDateView(final String phone) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_login_phone, null);
        TextView tv_phone = v.findViewById(R.id.tv_phone);
        ImageView img_phone_delete = v.findViewById(R.id.img_phone_delete);
        tv_phone.setText(phone);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the phone watcher, so canLogin and the button background
                // are recomputed for the current mode.
                etLoginPhone.setText(phone);
                showSortWindowPhone.dismiss();
            }
        });
        img_phone_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDataIndex(showSortWindowPhone, ll_pop_addview, phone);
            }
        });
        ll_pop_addview.addView(v);
    }

    /**
     * Removes every occurrence of name from PHONE_RECORD and redraws the rows. For example, A,B,C
     * with B deleted builds "A,C," and stores "A,C".
     */
    private void deleteDataIndex(NomalPopWindow showSortWindowPhone, LinearLayout ll, String name) {
        String oldPhone = Sputils.getString("PHONE_RECORD", "");
        String[] itemMessage = oldPhone.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < itemMessage.length; i++) {
            if (!name.equals(itemMessage[i])) {
                sb.append(itemMessage[i] + ",");
            }
        }

        // Deleting the last entry clears the record and closes the popup instead of leaving an
        // empty list on screen.
        if (sb.toString().equals("")) {
            Sputils.setValue("PHONE_RECORD", "");
            showSortWindowPhone.dismiss();
        } else {
            ll.removeAllViews();
            // Drops the trailing comma added by the append loop, so the stored format matches what
            // the login paths write.
            Sputils.setValue("PHONE_RECORD", sb.toString().substring(0, sb.toString().length() - 1));
            // Rows are rebuilt from the array read before the delete, skipping name, so they keep
            // the order of the stored record.
            for (int i = 0; i < itemMessage.length; i++) {
                if (!name.equals(itemMessage[i])) {
                    addDateView(itemMessage[i]);
                }
            }
        }

    }
}
