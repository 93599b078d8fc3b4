/*
 * Bottom navigation bar with four tabs, each a NavigationButton tied to an icon, a title and a
 * content fragment. Selecting a tab hides the previous tab's fragment and adds or shows the new
 * one in a host container. setup must run after the view is built, because it saves the context,
 * fragment manager, container id and listener in static fields and then selects the first tab.
 * Those static fields and the current button let the static doSelect be called without an
 * instance. When shown again and getLand() is true, it fetches user info and stores its fields
 * locally.
 */
package com.cyvenix.cardealers.fragment;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.fragment.chat.ChatFragment;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.BorderShape;
import com.cyvenix.cardealers.view.NavigationButton;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NavFragment extends Fragment {
    @BindView(R.id.nav_item_sy)
    NavigationButton navItemSy;
    /**
     * Static, so it is found by hand in onCreateView rather than bound by ButterKnife, and static
     * code can reach it; the last created view's button is the one held.
     */
    static NavigationButton navItemTz;
    @BindView(R.id.nav_item_fx)
    NavigationButton navItemFx;
    @BindView(R.id.nav_item_wd)
    NavigationButton navItemWd;
    Unbinder unbinder;
    /**
     * The static fields below are shared by every instance and are filled only by setup or
     * setOnNavigationListener.
     */
    private static int mContainerId;
    private static FragmentManager mFragmentManager;
    private static Context mContext;
    String address;
    /**
     * Null until the first selection and reset by setup; the tab whose fragment is currently
     * shown.
     */
    private static NavigationButton mCurrentNavButton;
    private static OnNavigationListener mOnNavigationListener;
    public NavigationButton getmCurrentNavButton() {
        return mCurrentNavButton;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.home_fragment_nav, container, false);
        navItemTz = (NavigationButton) view.findViewById(R.id.nav_item_tz);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //画线 导航栏
        ShapeDrawable topLine = new ShapeDrawable(new BorderShape(new RectF(0f,1f,0f,0f)));
        // The white fill is layered under the line drawable so the top line stays visible.
        topLine.getPaint().setColor(getResources().getColor(R.color.colorLine));
        LayerDrawable background = new LayerDrawable(new Drawable[]{
                new ColorDrawable(getResources().getColor(R.color.white)),
                topLine
        });

        view.setBackgroundDrawable(background);
        // The fragment passed here serves as a template: doTabChanged builds a new instance from
        // getClx()'s class name and reuses its tag.
        navItemSy.init(R.drawable.selector_home_tab_sy, R.string.page_title_home, new HomeFragment());
        navItemTz.init(R.drawable.selector_home_tab_tz, R.string.vehicle_source, new VehicleSourceFragment());
        navItemFx.init(R.drawable.selector_home_tab_fx, R.string.page_title_kefu, new ChatFragment());
        navItemWd.init(R.drawable.selector_home_tab_w, R.string.mine, MyFragment1.newInstance(navItemWd));
    }
    /**
     * Index 0 to 3 maps to the four tabs in layout order; any other index does nothing.
     */
    public void showRedDot(int index,int res){
        switch (index) {
            case 0:
                navItemSy.showRedDot(res);
                break;
            case 1:
                navItemTz.showRedDot(res);
                break;
            case 2:
                navItemFx.showRedDot(res);
                break;
            case 3:
                navItemWd.showRedDot(res);
        }
    }

    /**
     * Needs the buttons bound and initialised, so it must be called after onViewCreated; otherwise
     * doSelect(navItemSy) has no button to select.
     */
    public void setup(Context context, FragmentManager fragmentManager, int contentId, OnNavigationListener listener) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = contentId;
        mOnNavigationListener = listener;

        // Every fragment the manager holds is removed, except this one, before the first tab is
        // chosen. After this, only fragments added by doTabChanged sit in the container. A tab
        // of an earlier activity is no longer the current one.
        clearOldFragment();
        mCurrentNavButton = null;
        doSelect(navItemSy);


    }

    /**
     * 清理旧的Fragment
     */
    private void clearOldFragment() {

        // Returns early when the manager holds no fragments. commitNow applies the removals at
        // once, so they finish before the first tab's transaction is added.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (transaction == null || fragments == null || fragments.size() == 0)
            return;
        boolean doCommit = false;
        for (Fragment fragment : fragments) {
            if (fragment != this) {
                transaction.remove(fragment);
                doCommit = true;
            }
        }
        if (doCommit && transaction != null)
            transaction.commitNow();
    }

    /**
     * The index is a child position in the root LinearLayout. A missing view, an out-of-range
     * index or a child that is not a NavigationButton leaves the selection unchanged.
     */
    public void doSelect(int index) {
        LinearLayout layout = (LinearLayout) getView();
        if (layout != null) {
            View view = layout.getChildAt(index);
            if (view != null && view instanceof NavigationButton) {
                NavigationButton navigationButton = (NavigationButton) view;
                doSelect(navigationButton);
            }
        }
    }
    public static void doSelect(NavigationButton newNavButton) {
        // The tag must be a String holding an integer, or the cast or Integer.valueOf throws.
        // MainActivity.index is updated before the reselect check, so it changes even on a
        // reselect.
        String  s = (String) newNavButton.getTag();
        MainActivity.index = Integer.valueOf(s);
        NavigationButton oldNavButton = null;
        if (mCurrentNavButton != null) {
            oldNavButton = mCurrentNavButton;
            // Tapping the current tab runs no transaction and skips onClick; only the listener's
            // onReselect fires.
            if (oldNavButton == newNavButton) {
                onReselect(oldNavButton);
                return;
            }
            oldNavButton.setSelected(false);
        }
        newNavButton.setSelected(true);
        // The transaction is built before mCurrentNavButton moves to the new button, and the
        // listener is told last.
        doTabChanged(oldNavButton, newNavButton);
        mCurrentNavButton = newNavButton;
        if (mOnNavigationListener != null)
        mOnNavigationListener.onClick(newNavButton);

    }

    /**
     * 处理fragment显示与隐藏
     */
    private static void doTabChanged(NavigationButton oldNavButton, NavigationButton newNavButton) {
        // From setup, old is null and the home fragment is new, so it is instantiated and added.
        // Going home to vehicle source hides home and adds the new one. Going back hides vehicle
        // source and shows home. Tab fragments stay alive after the first add.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (oldNavButton != null && oldNavButton.getFragment() != null) {
            ft.hide(oldNavButton.getFragment());
        }
        if (newNavButton != null) {
            if (newNavButton.getFragment() == null) {
                // Built with no arguments, so only the class of the template fragment carries
                // over.
                Fragment fragment = Fragment.instantiate(mContext,
                        newNavButton.getClx().getClass().getName(), null);
                ft.add(mContainerId, fragment, newNavButton.getClx().getTag());
                newNavButton.setFragment(fragment);
            } else {
                ft.show(newNavButton.getFragment());
            }
        }
        // Unlike clearOldFragment, this commit is asynchronous and runs later on the main thread.
        ft.commit();
    }
    private static void onReselect(NavigationButton navigationButton) {
        OnNavigationListener listener = mOnNavigationListener;
        if (listener != null) {
            listener.onReselect(navigationButton);
        }
    }

    /**
     * 点击回调
     */
    public interface OnNavigationListener {
        void onClick(NavigationButton ib);
        void onReselect(NavigationButton navigationButton);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called when a transaction hides or shows this fragment, not on the first add.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (MyApplication.getInstance().getLand()) {
                getUserInfo();
            }
        }
    }

    @OnClick({R.id.nav_item_sy, R.id.nav_item_tz, R.id.nav_item_fx, R.id.nav_item_wd})
    public void onViewClicked(View view) {
        if (view instanceof NavigationButton) {
            NavigationButton nav = (NavigationButton) view;
            doSelect(nav);
        }
    }

    public void setOnNavigationListener(OnNavigationListener onNavigationListener) {
        mOnNavigationListener = onNavigationListener;
    }

    /**
     * Asynchronous request; on success the results are written to Sputils under fixed keys, and
     * the whole body is also cached in SharedInfo under the UserInfo class.
     */
    public void getUserInfo() {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> call = myInfoService.getUserInfo();
        call.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> resp) {
                // Assumes the body and its userInfo, authStatus and businessAuthStatus parts are
                // all present; a null among them throws inside the callback.
                Sputils.setValue("NAME",resp.body().getUserInfo().getRealName());
                Sputils.setValue("ID",resp.body().getUserInfo().getId());
                Sputils.setValue("PHONE",resp.body().getUserInfo().getPhone());
                Sputils.setValue("COMPANY_NAME",resp.body().getUserInfo().getCheshangName());
                Sputils.setValue("AVATER",resp.body().getUserInfo().getAvatar());
                Sputils.setValue("AUTHSTATUS",resp.body().getAuthStatus().getStatus());
                Sputils.setValue("ISMANAGER",resp.body().getUserInfo().getIsManager());
                Sputils.setValue("BUSINESSAUTHSTATUS",resp.body().getBusinessAuthStatus().getStatus());
                Sputils.setValue("CSID",resp.body().getUserInfo().getCsId());
                // Stored after the separate keys, so readers of SharedInfo get the same response.
                SharedInfo.getInstance().setValue(UserInfo.class,resp.body());
            }

            // Failures are ignored, and values from an earlier successful call stay stored.
            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });
    }
}
