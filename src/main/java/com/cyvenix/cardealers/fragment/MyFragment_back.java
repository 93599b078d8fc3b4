/*
 * Drives a personal-center screen: it inflates the layout, binds its rows and icons, and sends
 * each tap either to a destination screen or to the login screen, depending on the application's
 * logged-in flag and the cached verification statuses. The user's profile is fetched through a
 * Retrofit call from onStart, and from onCreateView when logged in. On success the fields are
 * copied into instance state, persisted through Sputils and SharedInfo, and the header, badges and
 * verification rows are redrawn. On failure the state is reset to defaults and placeholder texts
 * are shown. onClick reads authstatus and businessauthstatus, which only a finished fetch sets, so
 * taps made before any reply see the initial -1.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.SettingActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressManageActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyFirstActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.avtivity.personal.MyCompanyActivity;
import com.cyvenix.cardealers.avtivity.personal.MyMsgActivity;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;
import com.cyvenix.cardealers.avtivity.personal.SearchCarManageActivity;
import com.cyvenix.cardealers.avtivity.personal.SourceCarManageActivity;
import com.cyvenix.cardealers.avtivity.personal.StaffManageActivity;
import com.cyvenix.cardealers.avtivity.personal.StarCarManageActivity;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ActivityUtils;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.NavigationButton;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Discription:个人中心
 */
public class MyFragment_back extends Fragment implements View.OnClickListener {
    public static final int REQUEST_LOGIN = 0x42;

    private ImageView imgSetting;
    private TextView tv_my_address, tv_my_buy_order, tv_my_resource_car;
    private TextView tv_my_search_car, tv_my_staff;
    private LinearLayout ll_company, ll_staff_manage, ll_user;
    private LinearLayout ll_autho_company, ll_autho_person,ll_bg;
    private TextView tvLogin;
    private TextView my_star;
    private TextView tv_authon_persion, tv_authon_company, tv_is_companyautho,tv_is_autho;
    private TextView tv_user_name, tv_user_phone, tv_company_name;
    private ImageView iv_head_pic,iv_position,iv_autho;
    private View view;
    private String username = "";
    private String phone = "";
    private String avatar = "";
    /**
     * Personal verification status from the last reply: -1 before any reply and after a failure;
     * the code treats 1 as under review, 2 as passed and 3 as rejected, and any other value as not
     * verified.
     */
    private int authstatus = -1;
    private String ismanager = "";  // 1：管理者
    private String company_name = "";
    /**
     * Company verification status, using the same scheme as authstatus: -1 by default, 1 under
     * review, 2 passed, 3 rejected.
     */
    private int businessauthstatus = -1;
    /**
     * Static, so it outlives any single fragment instance; it is overwritten on every newInstance
     * call.
     */
    private static NavigationButton mNavButton;
    /**
     * Holds the one shared instance that newInstance hands out.
     */
    private static MyFragment_back myFragment;

    /**
     * Builds the fragment only on the first call and returns that same object afterwards, but it
     * always replaces the stored navigation button with the argument, even when the fragment is
     * reused.
     */
    public static MyFragment_back newInstance(NavigationButton navigationButton) {
        mNavButton = navigationButton;
        if (myFragment == null) {
            myFragment = new MyFragment_back();
        }
        return myFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // findId must run before initData: the fetch callbacks write into the views that findId
        // looks up.
        findId();
        initData();
        return view;
    }

    public void findId() {
        ll_autho_company = (LinearLayout) view.findViewById(R.id.ll_autho_company);
        ll_autho_person = (LinearLayout) view.findViewById(R.id.ll_autho_person);
        tv_authon_persion = (TextView) view.findViewById(R.id.tv_authon_persion);
        tv_authon_company = (TextView) view.findViewById(R.id.tv_authon_company);
        tv_is_companyautho = (TextView) view.findViewById(R.id.tv_is_companyautho);
        tv_is_autho = (TextView) view.findViewById(R.id.tv_is_autho);
        tv_my_address = (TextView) view.findViewById(R.id.tv_my_address);
        tv_my_buy_order = (TextView) view.findViewById(R.id.tv_my_buy_order);
        tv_my_resource_car = (TextView) view.findViewById(R.id.tv_my_resource_car);
        tv_my_search_car = (TextView) view.findViewById(R.id.tv_my_search_car);
        tv_my_staff = (TextView) view.findViewById(R.id.tv_my_staff);
        my_star = (TextView) view.findViewById(R.id.my_star);
        ll_company = (LinearLayout) view.findViewById(R.id.ll_company);
        ll_staff_manage = (LinearLayout) view.findViewById(R.id.ll_staff_manage);
        ll_user = (LinearLayout) view.findViewById(R.id.ll_user);
        ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
        // The background colour is forced to white in code, whatever the layout declares.
        ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
        imgSetting = (ImageView) view.findViewById(R.id.img_setting);
        iv_head_pic = (ImageView) view.findViewById(R.id.iv_my_headpic);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        iv_position = (ImageView) view.findViewById(R.id.iv_position);
        iv_autho = (ImageView) view.findViewById(R.id.iv_autho);
        // The settings icon gets its own anonymous listener, so it has no case in onClick; it
        // still requires the logged-in flag and falls back to the login screen.
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否登录
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }

            }
        });
        // Every other tappable view is routed through this fragment's onClick switch, keyed by
        // view id.
        iv_head_pic.setOnClickListener(this);
        tv_my_address.setOnClickListener(this);
        tv_my_buy_order.setOnClickListener(this);
        tv_my_resource_car.setOnClickListener(this);
        tv_my_search_car.setOnClickListener(this);
        tv_my_staff.setOnClickListener(this);
        my_star.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_autho_company.setOnClickListener(this);
        ll_autho_person.setOnClickListener(this);
    }

    /**
     * The fetch runs only when logged in, and onStart fetches again right after creation, so a
     * logged-in user's first display issues two requests.
     */
    public void initData() {
        if (MyApplication.getInstance().getLand()){
            getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_autho_person:
                if (MyApplication.getInstance().getLand()) {
                    // Routing depends on authstatus. 1 shows an "under review" toast, 2 opens the
                    // profile screen, and anything else opens the verification form. For example,
                    // after a failure (-1) or a rejection (3), the tap opens AuthoPersonActivity
                    // again.
                    if (authstatus==1){
                        ToastUtil.ToastMsgShort(getContext(),"实名认证正在审核中");
                    }else {
                        if (authstatus!=2){
                            Intent intent = new Intent(getActivity(), AuthoPersonActivity.class);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                            startActivity(intent);
                            // The refetch is sent while the new screen is opening; onStart fetches
                            // once more when the user returns here.
                            getUserInfo();
                        }
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_autho_company:
                if (MyApplication.getInstance().getLand()) {
                    // Company verification requires a passed personal verification first. For
                    // example, authstatus 1 with businessauthstatus 0 still only shows the "no
                    // personal verification" toast.
                    if (authstatus!=2){
                        ToastUtil.ToastMsgShort(getActivity(),"您还没有个人实名认证");
                    }else {
                        // businessauthstatus 1 shows the review toast, 2 opens MyCompanyActivity,
                        // and anything else, such as -1 or 3, opens the first step of the company
                        // verification flow.
                        if (businessauthstatus==1){
                            ToastUtil.ToastMsgShort(getContext(),"企业认证正在审核中");
                        }else {
                            if (businessauthstatus!=2){
                                Intent intent = new Intent(getActivity(), AuthoCompanyFirstActivity.class);
                                startActivity(intent);
                            }else {
                                Intent intent = new Intent(getActivity(), MyCompanyActivity.class);
                                startActivity(intent);
                                getUserInfo();
                            }
                        }
                    }
                } else {
                    goLogin();
                }
                break;
            // The user row and the avatar below behave the same way: when logged in they open the
            // profile screen and refetch.
            case R.id.ll_user:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(intent);
                    getUserInfo();
                } else {
                    goLogin();
                }
                break;
            case R.id.iv_my_headpic:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                    startActivity(intent);
                    getUserInfo();
                } else {
                    goLogin();
                }
                break;

            case R.id.tv_my_search_car:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), SearchCarManageActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;

            case R.id.tv_my_buy_order:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), OrderBuyActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;

            case R.id.tv_my_resource_car:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), SourceCarManageActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;

            case R.id.my_star:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), StarCarManageActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_my_address:
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), AddressManageActivity.class);
                    startActivity(intent);
                } else {
                    // This entry opens LoginActivity through ActivityUtils.push instead of goLogin().
                    ActivityUtils.push(LoginActivity.class);
                }
                break;

            case R.id.tv_my_staff:
                if (MyApplication.getInstance().getLand()) {
                    // The manager flag is read from the value persisted by the last successful
                    // fetch, not from the ismanager field. A logged-in non-manager's tap does
                    // nothing.
                    if (Sputils.getValue("ISMANAGER").equals("1")){
                        Intent intent = new Intent(getActivity(), StaffManageActivity.class);
                        startActivity(intent);
                    }
                } else {
                    goLogin();
                }
                break;
        }
    }

    /**
     * Opens the login screen with a plain startActivity; no result is requested, and the refreshed
     * data arrives through onStart instead.
     */
    public void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        // Each time the fragment becomes visible, for example on return from login or a
        // verification screen, the profile is fetched again so the header and rows show the latest
        // server state.
        super.onStart();
        getUserInfo();
    }

    private void getUserInfo() {
        // A new service proxy is created from the shared HttpUtils instance on every fetch.
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> myInfo = myInfoService.getUserInfo();
        myInfo.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                // The screen may be gone by the time the reply comes.
                if (!isAdded()) return;
                // The fields are pulled from the reply body into instance state, which onClick
                // later uses to choose destinations.
                username = response.body().getUserInfo().getRealName();
                phone = response.body().getUserInfo().getPhone();
                avatar = response.body().getUserInfo().getAvatar();
                authstatus = response.body().getAuthStatus().getStatus();
                ismanager = response.body().getUserInfo().getIsManager();
                company_name = response.body().getUserInfo().getCheshangName();
                businessauthstatus = response.body().getBusinessAuthStatus().getStatus();
                // The values are persisted under fixed keys (the key spellings are used as they
                // stand) so that other code, including the ISMANAGER check in onClick, can read
                // them without a new request.
                Sputils.setValue("NAME", username);
                Sputils.setValue("ID",response.body().getUserInfo().getId());
                Sputils.setValue("PHONE", phone);
                Sputils.setValue("AVATER", avatar);
                Sputils.setValue("COMPANY_NAME", company_name);
                Sputils.setValue("AUTHSTATUS", authstatus);
                Sputils.setValue("ISMANAGER", ismanager);
                Sputils.setValue("BUSINESSAUTHSTATUS", businessauthstatus);
                // The whole reply body is also cached in SharedInfo, keyed by the UserInfo class;
                // the log line below reads it back.
                SharedInfo.getInstance().setValue(UserInfo.class, response.body());
                Logger.v("retrofit", SharedInfo.getInstance().getValue(UserInfo.class).getUserInfo().getRealName());

                // An empty real name is shown as the "not verified" label instead of a blank name.
                tv_user_name.setText(username.equals("") ? "未实名" : username);
                tv_user_phone.setText(phone);
                // The position icon is hidden with INVISIBLE rather than GONE, so it keeps its
                // layout space.
                iv_position.setVisibility(ismanager.equals("1")?View.VISIBLE:View.INVISIBLE);
                iv_autho.setVisibility(View.VISIBLE);
                // The badge is chosen from both statuses. Both at 2 gives the company badge;
                // personal 2 with any other company status gives the real-name badge; anything
                // else gives the not-verified badge. For example, 2 and 1 yield ic_real_name.
                iv_autho.setImageDrawable(authstatus==2 ? (businessauthstatus==2 ? getResources().getDrawable(R.drawable.autho_company_yes) : getResources().getDrawable(R.drawable.ic_real_name)): getResources().getDrawable(R.drawable.ic_real_no_));
                Glide.with(getActivity()).load(avatar).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_head_pic);
                // The stored company id is cleared unless the company is verified, so an id left
                // from an earlier reply does not survive a status change.
                if (businessauthstatus != 2) {
                    ll_company.setVisibility(View.GONE);
                    Sputils.setValue("CSID", "");
                } else {
                    ll_company.setVisibility(View.VISIBLE);
                    tv_company_name.setText(company_name);
                    Sputils.setValue("CSID", response.body().getUserInfo().getCsId());
                }
                ll_staff_manage.setVisibility(ismanager.equals("1") ? View.VISIBLE : View.GONE);

                // The statuses are re-read from storage, where they were written just above, so
                // they normally equal the reply values. The default 0, if used, falls into the
                // same not-verified branch as -1.
                authstatus = Sputils.getInt("AUTHSTATUS", 0);
                businessauthstatus = Sputils.getInt("BUSINESSAUTHSTATUS", 0);
                // Status 2, 1 and 3 each set their own label and hide the prompt. Every other
                // value shows the not-verified label and makes the tv_is_autho prompt visible.
                if (authstatus == 2) {
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_yes));
                    tv_is_autho.setVisibility(View.GONE);
                }else if (authstatus==1){
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_ing));
                    tv_is_autho.setVisibility(View.GONE);
                }else if (authstatus==3) {
                    tv_authon_persion.setText("实名审核未通过");
                    tv_is_autho.setVisibility(View.GONE);
                }else {
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_no));
                    tv_is_autho.setVisibility(View.VISIBLE);
                }

                // This uses the same mapping as the personal row: only a value outside 1 to 3
                // shows the company prompt.
                if (businessauthstatus == 2) {
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_yes));
                    tv_is_companyautho.setVisibility(View.GONE);
                }else if (businessauthstatus==1){
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_ing));
                    tv_is_companyautho.setVisibility(View.GONE);
                }else if (businessauthstatus==3){
                    tv_authon_company.setText("企业审核未通过");
                    tv_is_companyautho.setVisibility(View.GONE);
                }else {
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_no));
                    tv_is_companyautho.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // The screen may be gone by the time the reply comes.
                if (!isAdded()) return;
                // Only the in-memory state is reset; username and phone keep their previous
                // values, and nothing in Sputils or SharedInfo is changed. With both statuses at
                // -1, later taps route to the verification forms or to the "no personal
                // verification" toast.
                avatar = "";
                authstatus = -1;
                ismanager = "";
                company_name = "";
                businessauthstatus = -1;
                // The header shows login-prompt strings instead of user data, and both
                // verification prompts are hidden.
                tv_user_name.setText(getResources().getString(R.string.login_insatnce));
                tv_user_phone.setText(getResources().getString(R.string.login_no_phone));
                tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_no));
                tv_authon_company.setText(getResources().getString(R.string.autho_real_company_no));
                tv_is_autho.setVisibility(View.GONE);
                tv_is_companyautho.setVisibility(View.GONE);
                // ismanager was just cleared, so the position icon becomes invisible here and the
                // staff row below becomes GONE.
                iv_position.setVisibility(ismanager.equals("1")?View.VISIBLE:View.INVISIBLE);
                iv_autho.setVisibility(View.INVISIBLE);
                Glide.with(getActivity()).load(avatar).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_head_pic);
                // businessauthstatus was just set to -1, so this branch always hides the company
                // row.
                if (businessauthstatus != 2) {
                    ll_company.setVisibility(View.GONE);
                } else {
                    ll_company.setVisibility(View.VISIBLE);
                    tv_company_name.setText(company_name);
                }
                ll_staff_manage.setVisibility(ismanager.equals("1") ? View.VISIBLE : View.GONE);
            }
        });
    }

}
