/*
 * Shows the signed-in dealer's profile page inside a pull-to-zoom scroll view and sends each row
 * tap to a matching screen. onCreateView puts three separately inflated layouts into the scroll
 * view. findId then binds the widgets and listeners. getUserInfo fetches the profile on every
 * onStart, whenever the fragment is shown again, on pull-down and after some taps. The fetched
 * name, phone, avatar, manager flag and the two verification status codes are kept in fields and
 * also written to Sputils and SharedInfo, where onClick's staff check reads the manager flag back.
 * Most taps check MyApplication's login flag first and open the login screen for a logged-out
 * user.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.cyvenix.cardealers.avtivity.personal.MyDiscountActivity;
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
import com.cyvenix.cardealers.view.pulltozoom.PullToZoomScrollViewEx;
import com.cyvenix.cardealers.view.pulltozoom.WaveView;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Keeps the last fetched profile in plain fields. authstatus and businessauthstatus start at -1
 * and drive both the click routing and the labels drawn by getUserInfo.
 */
public class MyFragment1 extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is replaced by each newInstance call rather than held per fragment.
     */
    private static NavigationButton mNavButton;
    /**
     * The one cached instance that newInstance hands out.
     */
    private static MyFragment1 myFragment;
    public static final int REQUEST_LOGIN = 66;
    private View contentview;
    private View view;
    private View headview;
    private View zoomview;
    private LinearLayout ll_autho_company, ll_autho_person, ll_company, ll_staff_manage, ll_user, ll_bg;
    private TextView tv_authon_persion, tv_authon_company, tv_my_resource_car, tv_my_search_car;
    private TextView tv_my_address, tv_my_staff, tv_my_buy_order, my_star, tvLogin, tv_my_discount;
    private TextView tv_is_companyautho, tv_is_autho, tv_company_name, tv_user_name, tv_user_phone;
    private ImageView iv_head_pic, iv_position, iv_autho;
    private ImageView imgSetting;
    /**
     * These start as empty strings, not null. onFailure calls equals on ismanager, which needs a
     * non-null value.
     */
    private String username = "", phone = "", avatar = "";
    /**
     * Holds -1 before any fetch and after a failed one. In onClick and getUserInfo, 1 selects the
     * pending branch and 2 the verified branch, and getUserInfo shows a rejected label for 3.
     */
    private int authstatus = -1;
    private String ismanager = "";
    private String company_name = "";
    private int businessauthstatus = -1;

    /**
     * After the first call, every call returns the same instance, so fields and views persist
     * across calls. Only the static navigation button is replaced.
     */
    public static MyFragment1 newInstance(NavigationButton navigationButton) {
        mNavButton = navigationButton;
        if (myFragment == null) {
            myFragment = new MyFragment1();
        }
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The outer layout supplies the PullToZoomScrollViewEx. The header, content and zoom parts
        // are inflated with no parent and handed to it below.
        view = inflater.inflate(R.layout.fragment_my_pulltozoom, container, false);
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_pull_head, null);
        contentview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_pull_content, null);
        zoomview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_pull_zoom, null);
        PullToZoomScrollViewEx pullToZoomScrollViewEx = (PullToZoomScrollViewEx) view.findViewById(R.id.my_fragment);
        WaveView waveView = (WaveView) zoomview.findViewById(R.id.zoom);
        pullToZoomScrollViewEx.setContentView(contentview);
        pullToZoomScrollViewEx.setHeaderView(headview);
        pullToZoomScrollViewEx.setZoomView(zoomview);
        // findId must run after contentview and headview are inflated, because it looks up every
        // widget inside them.
        findId();

        // Pulling down reruns the profile fetch, and its callback redraws the page when the
        // response arrives.
        pullToZoomScrollViewEx.setPullDownToRefresh(new PullToZoomScrollViewEx.PullDownToRefresh() {
            @Override
            public void onPullDownToRefresh() {
                getUserInfo();
            }
        });
        initData();
        return view;
    }

    public void findId() {
        ll_autho_company = (LinearLayout) contentview.findViewById(R.id.ll_autho_company);
        ll_autho_person = (LinearLayout) contentview.findViewById(R.id.ll_autho_person);
        tv_authon_persion = (TextView) contentview.findViewById(R.id.tv_authon_persion);
        tv_authon_company = (TextView) contentview.findViewById(R.id.tv_authon_company);
        tv_is_companyautho = (TextView) contentview.findViewById(R.id.tv_is_companyautho);
        tv_is_autho = (TextView) contentview.findViewById(R.id.tv_is_autho);
        tv_my_address = (TextView) contentview.findViewById(R.id.tv_my_address);
        tv_my_buy_order = (TextView) contentview.findViewById(R.id.tv_my_buy_order);
        tv_my_resource_car = (TextView) contentview.findViewById(R.id.tv_my_resource_car);
        tv_my_search_car = (TextView) contentview.findViewById(R.id.tv_my_search_car);
        tv_my_staff = (TextView) contentview.findViewById(R.id.tv_my_staff);
        my_star = (TextView) contentview.findViewById(R.id.my_star);
        tv_my_discount = (TextView) contentview.findViewById(R.id.my_discount);
        ll_company = (LinearLayout) contentview.findViewById(R.id.ll_company);
        ll_staff_manage = (LinearLayout) contentview.findViewById(R.id.ll_staff_manage);
        ll_user = (LinearLayout) contentview.findViewById(R.id.ll_user);
        ll_bg = (LinearLayout) contentview.findViewById(R.id.ll_bg);
        // Sets the content area to white at runtime, whatever the layout declares.
        ll_bg.setBackgroundColor(getResources().getColor(R.color.white));
        imgSetting = (ImageView) headview.findViewById(R.id.img_setting);
        iv_head_pic = (ImageView) contentview.findViewById(R.id.iv_my_headpic);
        tv_user_name = (TextView) contentview.findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) contentview.findViewById(R.id.tv_user_phone);
        tv_company_name = (TextView) contentview.findViewById(R.id.tv_company_name);
        iv_position = (ImageView) contentview.findViewById(R.id.iv_position);
        iv_autho = (ImageView) contentview.findViewById(R.id.iv_autho);
        // Settings opens only for a logged-in user; anyone else is sent to the login screen.
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getLand()) {
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    goLogin();
                }
            }
        });
        // These views share this fragment's onClick, which dispatches on the view id.
        iv_head_pic.setOnClickListener(this);
        tv_my_address.setOnClickListener(this);
        tv_my_buy_order.setOnClickListener(this);
        tv_my_resource_car.setOnClickListener(this);
        tv_my_search_car.setOnClickListener(this);
        tv_my_staff.setOnClickListener(this);
        my_star.setOnClickListener(this);
        tv_my_discount.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        ll_autho_company.setOnClickListener(this);
        ll_autho_person.setOnClickListener(this);
        Button token_invid = (Button) contentview.findViewById(R.id.bt_token_invid);
        Button refresh_token_invid = (Button) contentview.findViewById(R.id.bt_refresh_token_invid);
        // Both buttons overwrite stored token values in Sputils with fixed strings and then call
        // HttpUtils' updateRetrofit. This button replaces the refresh token as well as the access
        // token.
        refresh_token_invid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sputils.setValue("PERSONAL_TOKEN", "PERSONAL_TOKEN_PLACEHOLDER");
                Sputils.setValue("PERSONAL_REFRESHTOKEN", "PERSONAL_REFRESHTOKEN_PLACEHOLDER");
                HttpUtils.getInstance().updateRetrofit();
            }
        });
        // Replaces only PERSONAL_TOKEN and leaves the stored refresh token as it was.
        token_invid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sputils.setValue("PERSONAL_TOKEN", "PERSONAL_TOKEN_PLACEHOLDER");
                HttpUtils.getInstance().updateRetrofit();
            }
        });
    }

    public void initData() {
        if (MyApplication.getInstance().getLand()) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks MyApplication's login flag before doing anything else.
        switch (v.getId()) {
            case R.id.ll_autho_person:
                if (MyApplication.getInstance().getLand()) {
                    // Status 1 only shows a toast. Status 2 opens the profile screen and
                    // refetches. Any other code, including -1 after a failed fetch or 3 after a
                    // rejection, opens the personal verification form again.
                    if (authstatus == 1) {
                        ToastUtil.ToastMsgShort(getContext(), "实名认证正在审核中");
                    } else if (authstatus == 2) {
                        startActivity(new Intent(getActivity(), MyMsgActivity.class));
                        getUserInfo();
                    } else {
                        startActivity(new Intent(getActivity(), AuthoPersonActivity.class));
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_autho_company:
                if (MyApplication.getInstance().getLand()) {
                    // Company verification is gated on personal status 2. For example, with
                    // authstatus 1 and businessauthstatus 2, the tap shows only the not-verified
                    // toast and never reaches the company branches.
                    if (authstatus != 2) {
                        ToastUtil.ToastMsgShort(getActivity(), "您还没有个人实名认证");
                    } else {
                        if (businessauthstatus == 1) {
                            ToastUtil.ToastMsgShort(getContext(), "企业认证正在审核中");
                        } else if (businessauthstatus == 2) {
                            startActivity(new Intent(getActivity(), MyCompanyActivity.class));
                            // startActivity does not wait for the new screen, so this fetch runs
                            // at once. onStart fetches again when the fragment comes back into
                            // view.
                            getUserInfo();
                        } else {
                            startActivity(new Intent(getActivity(), AuthoCompanyFirstActivity.class));
                        }
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.ll_user:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), MyMsgActivity.class));
                    getUserInfo();
                } else {
                    goLogin();
                }
                break;
            case R.id.iv_my_headpic:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), MyMsgActivity.class));
                    getUserInfo();
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_my_search_car:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), SearchCarManageActivity.class));
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_my_buy_order:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), OrderBuyActivity.class));
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_my_resource_car:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), SourceCarManageActivity.class));
                } else {
                    goLogin();
                }
                break;
            case R.id.my_star:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), StarCarManageActivity.class));
                } else {
                    goLogin();
                }
                break;
            case R.id.tv_my_address:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), AddressManageActivity.class));
                } else {
                    // Unlike every other case, the logged-out path here opens login through
                    // ActivityUtils.push instead of goLogin.
                    ActivityUtils.push(LoginActivity.class);
                }
                break;
            case R.id.tv_my_staff:
                if (MyApplication.getInstance().getLand()) {
                    // Reads the manager flag stored in Sputils by the last successful fetch, not
                    // the ismanager field. For a non-manager, the tap does nothing.
                    if (Sputils.getValue("ISMANAGER").equals("1")) {
                        startActivity(new Intent(getActivity(), StaffManageActivity.class));
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.my_discount:
                if (MyApplication.getInstance().getLand()) {
                    startActivity(new Intent(getActivity(), MyDiscountActivity.class));
                } else {
                    goLogin();
                }
                break;
        }
    }

    /**
     * Uses a plain startActivity, so no result comes back to this fragment. The next onStart
     * refetch is what picks up a new login.
     */
    public void goLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refetches each time the fragment starts, so returning from any screen opened here
        // redraws the page with fresh data.
        getUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again after being hidden, it reuses onStart to
        // refetch. Hiding it does nothing extra.
        if (!hidden) {
            onStart();
        }
    }

    /**
     * Fetches the profile and redraws the header and the verification rows. Both callbacks touch
     * views and resources, so they do nothing once the fragment has left its activity.
     */
    private void getUserInfo() {
        // Creates a fresh service proxy for each fetch from HttpUtils.getInstance().
        MyInfoService service = HttpUtils.getInstance().create(MyInfoService.class);

        Call<UserInfo> call = service.getUserInfo();
        // enqueue runs the request asynchronously, and the result arrives in onSuccess or
        // onFailure below.
        call.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                if (!isAdded()) return;
                username = response.body().getUserInfo().getRealName();
                phone = response.body().getUserInfo().getPhone();
                avatar = response.body().getUserInfo().getAvatar();
                authstatus = response.body().getAuthStatus().getStatus();
                ismanager = response.body().getUserInfo().getIsManager();
                company_name = response.body().getUserInfo().getCheshangName();
                businessauthstatus = response.body().getBusinessAuthStatus().getStatus();
                // Each value is mirrored into Sputils under a fixed key. The staff check in
                // onClick and the status reads further down both use this store rather than the
                // fields.
                Sputils.setValue("NAME", username);
                Sputils.setValue("ID", response.body().getUserInfo().getId());
                Sputils.setValue("PHONE", phone);
                Sputils.setValue("AVATER", avatar);
                Sputils.setValue("COMPANY_NAME", company_name);
                Sputils.setValue("AUTHSTATUS", authstatus);
                Sputils.setValue("ISMANAGER", ismanager);
                Sputils.setValue("BUSINESSAUTHSTATUS", businessauthstatus);

                // Stores the whole response keyed by UserInfo.class, then logs the real name read
                // back from that store.
                SharedInfo.getInstance().setValue(UserInfo.class, response.body());
                Logger.v("retrofit", (SharedInfo.getInstance().getValue(UserInfo.class).getUserInfo().getRealName()));
                // An empty real name shows fixed unverified text instead of a blank label.
                tv_user_name.setText(username.equals("") ? "未实名" : username);
                tv_user_phone.setText(phone);
                // Only the manager flag "1" shows the position icon. Otherwise it stays INVISIBLE,
                // so it keeps its space in the layout.
                iv_position.setVisibility(ismanager.equals("1") ? View.VISIBLE : View.INVISIBLE);
                iv_autho.setVisibility(View.VISIBLE);
                // authstatus 2 with businessauthstatus 2 gives the company badge, and authstatus 2
                // alone gives the real-name badge. Anything else gives the not-verified badge. For
                // example, 2 and 1 pick ic_real_name.
                iv_autho.setImageDrawable(authstatus == 2 ? (businessauthstatus == 2 ? getResources().getDrawable(R.drawable.autho_company_yes) : getResources().getDrawable(R.drawable.ic_real_name)) : getResources().getDrawable(R.drawable.ic_real_no_));
                // Glide shows the default avatar drawable while loading and again if the load
                // fails.
                Glide.with(getActivity()).load(avatar).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_head_pic);
                // CSID is written only for a verified company and is reset to an empty string
                // otherwise. A later fetch with a lower company status therefore clears the stored
                // id.
                if (businessauthstatus != 2) {
                    ll_company.setVisibility(View.GONE);
                    Sputils.setValue("CSID", "");
                } else {
                    ll_company.setVisibility(View.VISIBLE);
                    tv_company_name.setText(company_name);
                    Sputils.setValue("CSID", response.body().getUserInfo().getCsId());
                }
                // Unlike the position icon, the staff row is removed from the layout with GONE for
                // non-managers.
                ll_staff_manage.setVisibility(ismanager.equals("1") ? View.VISIBLE : View.GONE);
                //改变个人/企业认证UI
                authstatus = Sputils.getInt("AUTHSTATUS", 0);
                businessauthstatus = Sputils.getInt("BUSINESSAUTHSTATUS", 0);
                // Status 2 means verified, 1 pending and 3 rejected, and each of these hides
                // tv_is_autho. Any other value, such as 0, shows the not-verified text and makes
                // the prompt visible.
                if (authstatus == 2) {
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_yes));
                    tv_is_autho.setVisibility(View.GONE);
                } else if (authstatus == 1) {
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_ing));
                    tv_is_autho.setVisibility(View.GONE);
                } else if (authstatus == 3) {
                    tv_authon_persion.setText("实名审核未通过");
                    tv_is_autho.setVisibility(View.GONE);
                } else {
                    tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_no));
                    tv_is_autho.setVisibility(View.VISIBLE);
                }
                // The company row follows the same mapping with tv_is_companyautho. For example,
                // businessauthstatus 3 shows the rejected text and hides the prompt.
                if (businessauthstatus == 2) {
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_yes));
                    tv_is_companyautho.setVisibility(View.GONE);
                } else if (businessauthstatus == 1) {
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_ing));
                    tv_is_companyautho.setVisibility(View.GONE);
                } else if (businessauthstatus == 3) {
                    tv_authon_company.setText("企业审核未通过");
                    tv_is_companyautho.setVisibility(View.GONE);
                } else {
                    tv_authon_company.setText(getResources().getString(R.string.autho_real_company_no));
                    tv_is_companyautho.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                if (!isAdded()) return;
                // Resets the cached fields except username and phone, which keep their last values
                // in memory. The page is then redrawn as logged out with placeholder name and
                // phone text, both status rows shown as not verified, and no badge.
                avatar = "";
                authstatus = -1;
                ismanager = "";
                company_name = "";
                businessauthstatus = -1;
                tv_user_name.setText(getResources().getString(R.string.login_insatnce));
                tv_user_phone.setText(getResources().getString(R.string.login_no_phone));
                tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_no));
                tv_authon_company.setText(getResources().getString(R.string.autho_real_company_no));
                // Both prompts are hidden here, unlike the success path, where a not-verified
                // status shows them.
                tv_is_autho.setVisibility(View.GONE);
                tv_is_companyautho.setVisibility(View.GONE);
                // ismanager was just set to empty, so the position icon is INVISIBLE here and the
                // staff row below is GONE.
                iv_position.setVisibility(ismanager.equals("1") ? View.VISIBLE : View.INVISIBLE);
                iv_autho.setVisibility(View.INVISIBLE);
                // avatar is now empty, so the image view falls back to the default avatar drawable
                // set as placeholder and error image.
                Glide.with(getActivity()).load(avatar).placeholder(R.drawable.avatar).error(R.drawable.avatar).into(iv_head_pic);
                // businessauthstatus was just reset to -1, so this takes the first branch and
                // hides the company row.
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
