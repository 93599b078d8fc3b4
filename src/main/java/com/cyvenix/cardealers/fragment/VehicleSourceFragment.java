/*
 * Shows a two-tab header (vehicle sources and car wanted) over a ViewPager, with a search bar, a
 * button to clear the keyword and a publish button. Tab and keyword state sit in static fields, so
 * other classes can drive the header through the static handler. showSource and index pick the
 * active tab, and sourcekey and searchkey hold each tab's keyword for tvKey. Tab selection,
 * onStart and handler message 2 run the same steps: show the current tab's keyword or the
 * placeholder, and show the cancel button only for a real keyword. Publishing is gated by login
 * and the stored auth statuses, which getUserInfo refreshes when the fragment is shown again.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.SourceTreasureAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyFirstActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Sputils;

import java.lang.reflect.Field;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleSourceFragment extends Fragment {

    LinearLayout llSearch;

    /**
     * The pager and the views below are static so the static handler can reach them, which means
     * they always point to the views of the most recent onCreateView.
     */
    public static ViewPager viewPager;
    static TextView tvKey, tvCancel;
    public static boolean showSource = true;//true：车源界面    false:搜索界面
    /**
     * One keyword per tab, so switching tabs restores each tab's own search text; an empty string
     * means no keyword.
     */
    public static String sourcekey = "", searchkey = "";
    /**
     * Position of the selected tab (0 is the source tab, 1 the car-wanted tab), reused by onStart
     * and the handler to put the pager back on the right page.
     */
    public static int index = 0;
    TabLayout tabLayout;
    static TextView tvAddcar;
    /**
     * Kept static so handler message 2 can reattach the same adapter to the pager.
     */
    static SourceTreasureAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_vehicle_source, container, false);
        // Handler messages 2 and 3 do nothing unless this flag is true, so it marks that this
        // header has been built.
        MyApplication.isCheyuan = true;
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("车源"));
        tabLayout.addTab(tabLayout.newTab().setText("寻车"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        //设置tab下划线的左右边距
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread queue, so it runs after onCreateView returns and the tab
                // views are in place; it sets 50 dip margins on each side of every tab.
                setIndicator(tabLayout, 50, 50);
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // Built with the tab count, which is 2 here, and the activity's fragment manager.
        adapter = new SourceTreasureAdapter
                (getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), getContext());

        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab, and the tab listener below moves the pager,
        // so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: selecting tab 1 while searchkey is empty sets showSource to false, puts
                // the placeholder in tvKey, hides the cancel button and moves the pager to page 1.
                index = tab.getPosition();
                if (index == 0) {
                    showSource = true;
                } else {
                    showSource = false;
                }
                if (showSource) {
                    if (sourcekey.equals("")) {
                        tvKey.setText("搜索品牌/车系");
                    } else {
                        tvKey.setText(sourcekey);
                    }
                } else {
                    if (searchkey.equals("")) {
                        tvKey.setText("搜索品牌/车系");
                    } else {
                        tvKey.setText(searchkey);
                    }
                }
                // A real keyword is detected by comparing against the placeholder text, so this
                // text must match every other copy of the placeholder in this class.
                if (tvKey.getText().toString().length() > 0 && !tvKey.getText().toString().equals("搜索品牌/车系")) {
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    tvCancel.setVisibility(View.GONE);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // These views are found after the tab listener is registered; that works because the
        // listener only reads tvKey when a tab is selected later.
        llSearch = (LinearLayout) view.findViewById(R.id.ll_search);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvKey = (TextView) view.findViewById(R.id.tv_key);
        tvAddcar = (TextView) view.findViewById(R.id.tv_addcar);
        tvAddcar.setOnClickListener(new View.OnClickListener() {
            //发布车源/寻车
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to the login screen instead of any publish
                // screen.
                if (MyApplication.getInstance().getLand()) {
                    // Both statuses default to 0; the code treats 2 as approved, 1 as under
                    // review, and any other value as not started, which gets a dialog with a
                    // certification button.
                    final int authstatus = Sputils.getInt("AUTHSTATUS", 0);
                    final int businessauthstatus = Sputils.getInt("BUSINESSAUTHSTATUS", 0);
                    // Publishing on the source tab needs both the personal and the business status
                    // to be 2; the car-wanted tab only needs the personal status.
                    if (showSource) {
                        if (authstatus == 2) {
                            if (businessauthstatus == 2) {
                                Intent intent = new Intent(getActivity(), VehicleSourceReleaseActivity.class);
                                intent.putExtra("data", "no");
                                startActivity(intent);
                            } else if (businessauthstatus == 1) {
                                // While review is pending, only a message is shown, with empty
                                // button text and no listener.
                                DialogUtil.authenticationDialog(getContext(), "企业认证正在审核中，暂时不能发布车源", "", null);
                            } else {
                                //进入认证界面
                                DialogUtil.authenticationDialog(getContext(), "您尚未企业认证，暂时不能发布车源", "立即认证", new MyOnClickListener() {
                                    @Override
                                    public void ItemOnClick(int index) {

                                    }

                                    @Override
                                    public void OnClick() {
                                        startActivity(new Intent(getActivity(), AuthoCompanyFirstActivity.class));
                                    }
                                });
                            }
                        } else if (authstatus == 1) {
                            DialogUtil.authenticationDialog(getContext(), "实名认证正在审核中，暂时不能发布车源", "", null);
                        } else {
                            //进入认证界面
                            DialogUtil.authenticationDialog(getContext(), "请先完成实名认证", "立即认证", new MyOnClickListener() {
                                @Override
                                public void ItemOnClick(int index) {

                                }

                                @Override
                                public void OnClick() {
                                    startActivity(new Intent(getActivity(), AuthoPersonActivity.class));
                                }
                            });

                        }
                    } else {
                        // Car-wanted branch: only the personal status is checked here.
                        if (authstatus == 2) {
                            Intent intent = new Intent(getActivity(), ReleaseCarActivity.class);
                            startActivity(intent);
                        } else if (authstatus == 1) {
                            DialogUtil.authenticationDialog(getContext(), "实名认证正在审核中，暂时不能发布寻车", "", null);
                        } else {
                            //进入认证界面
                            DialogUtil.authenticationDialog(getContext(), "请先完成实名认证", "立即认证", new MyOnClickListener() {
                                @Override
                                public void ItemOnClick(int index) {

                                }

                                @Override
                                public void OnClick() {
                                    startActivity(new Intent(getActivity(), AuthoPersonActivity.class));
                                }
                            });
                        }
                    }

                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });

        //清除搜索
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the active tab's keyword is cleared; the other tab keeps its keyword.
                tvKey.setText("搜索品牌/车系");
                if (showSource) {
                    sourcekey = "";
                } else {
                    searchkey = "";
                }
                tvCancel.setVisibility(View.GONE);
                // Tells the list fragment of the active tab, through its static handler, to
                // refresh with what = 1; handler message 1 below does the same thing.
                if (showSource) {
                    Message message = new Message();
                    message.what = 1;
                    SourceFragment.handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    CarSearchFragment.handler.sendMessage(message);
                }

            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            //跳转到搜索界面
            @Override
            public void onClick(View view) {

                // The type extra tells SearchActivity which tab opened it; the values are passed
                // exactly as written, including "serach".
                if (showSource) {
                    //车源
                    startActivity(new Intent(getContext(), SearchActivity.class).putExtra("type", "source"));
                } else {
                    //寻车
                    startActivity(new Intent(getContext(), SearchActivity.class).putExtra("type", "serach"));
                }
            }
        });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again and the user is logged in.
        if (!hidden) {
            if (MyApplication.getInstance().getLand()) {
                // Sends five separate requests; each response that arrives overwrites the same
                // stored keys.
                for (int i = 0; i < 5; i++) {
                    getUserInfo();
                }
            }
        }
    }

    /**
     * Every case uses the static views, so messages only work after onCreateView has set them.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://清除搜索并刷新列表
                    tvKey.setText("搜索品牌/车系");
                    if (showSource) {
                        sourcekey = "";
                    } else {
                        searchkey = "";
                    }
                    tvCancel.setVisibility(View.GONE);
                    if (showSource) {
                        Message message = new Message();
                        message.what = 1;
                        SourceFragment.handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        CarSearchFragment.handler.sendMessage(message);
                    }
                    break;
                case 2://切换车源界面
                    // Case 2 rebuilds the header from the stored index and keywords, the same way
                    // a tab selection does.
                    if (MyApplication.isCheyuan) {
                        if (index == 0) {
                            showSource = true;
                        } else {
                            showSource = false;
                        }
                        if (showSource) {
                            if (sourcekey.equals("")) {
                                tvKey.setText("搜索品牌/车系");
                            } else {
                                tvKey.setText(sourcekey);
                            }
                        } else {
                            if (searchkey.equals("")) {
                                tvKey.setText("搜索品牌/车系");
                            } else {
                                tvKey.setText(searchkey);
                            }
                        }
                        // Both branches set the same page, so only the cancel button's visibility
                        // depends on the keyword.
                        if (tvKey.getText().toString().length() > 0 && !tvKey.getText().toString().equals("搜索品牌/车系")) {
                            tvCancel.setVisibility(View.VISIBLE);
                            viewPager.setCurrentItem(index);
                        } else {
                            tvCancel.setVisibility(View.GONE);
                            viewPager.setCurrentItem(index);
                        }
                        // Reattaching the adapter makes the pager rebuild its pages, so the index
                        // is applied again right after it.
                        viewPager.setAdapter(adapter);
                        viewPager.setCurrentItem(index);
                    }
                    break;
                // Case 3 only clears what is shown; sourcekey and searchkey stay, so onStart or
                // case 2 can show them again later.
                case 3://切换主界面时清除搜索显示
                    if (MyApplication.isCheyuan) {
                        tvKey.setText("搜索品牌/车系");
                        tvCancel.setVisibility(View.GONE);
                        viewPager.setCurrentItem(index);
                    }
                    break;

            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Restores the header from the static state each time the fragment starts, since the views
        // may be newly created while the static keywords and index remain.
        if (showSource) {
            if (sourcekey.equals("")) {
                tvKey.setText("搜索品牌/车系");
            } else {
                tvKey.setText(sourcekey);
            }
        } else {
            if (searchkey.equals("")) {
                tvKey.setText("搜索品牌/车系");
            } else {
                tvKey.setText(searchkey);
            }
        }
        if (tvKey.getText().toString().length() > 0 && !tvKey.getText().toString().equals("搜索品牌/车系")) {
            tvCancel.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(index);
        } else {
            tvCancel.setVisibility(View.GONE);
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Sets left and right margins on every tab view inside the layout's private tab strip, which
     * it reaches by reflection.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            // The field is looked up by name on the runtime class of the given layout.
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics, and the int cast truncates; for
        // example, 50 dip is 100 px at density 2.0 and 75 px at density 1.5.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip, and the margins
            // shorten each tab, which narrows its indicator.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Fetches the user's profile asynchronously and stores it; the publish button reads the
     * AUTHSTATUS and BUSINESSAUTHSTATUS keys written here.
     */
    public void getUserInfo() {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> myInfo = myInfoService.getUserInfo();
        myInfo.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                // Each value is written under a fixed key that other code reads back through
                // Sputils.
                Sputils.setValue("NAME", response.body().getUserInfo().getRealName());
                Sputils.setValue("ID", response.body().getUserInfo().getId());
                Sputils.setValue("PHONE", response.body().getUserInfo().getPhone());
                Sputils.setValue("COMPANY_NAME", response.body().getUserInfo().getCheshangName());
                Sputils.setValue("AVATER", response.body().getUserInfo().getAvatar());
                Sputils.setValue("AUTHSTATUS", response.body().getAuthStatus().getStatus());
                Sputils.setValue("ISMANAGER", response.body().getUserInfo().getIsManager());
                Sputils.setValue("BUSINESSAUTHSTATUS", response.body().getBusinessAuthStatus().getStatus());
                Sputils.setValue("CSID", response.body().getUserInfo().getCsId());
                // The whole response is also stored in SharedInfo under the UserInfo class.
                SharedInfo.getInstance().setValue(UserInfo.class, response.body());
            }

            // On failure nothing is written, so the previously stored statuses stay in effect.
            @Override
            public void onFailure(Call<UserInfo> call, Throwable throwable) {

            }
        });
    }
}
