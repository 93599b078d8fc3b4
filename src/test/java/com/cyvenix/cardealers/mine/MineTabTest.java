/*
 * Checks the 我的 tab of MainActivity: the summary that follows the user's authStatus,
 * businessAuthStatus and isManager, the login gate on its entries when logged out, the two token
 * buttons, the MyMsgActivity profile with an avatar upload, and the settings and coupon entries. A
 * test changes the user on the server through set, then pulls to refresh and waits for one changed
 * text before asserting the rest, as the reply arrives asynchronously. An entry's target is
 * checked through started, which gives the class name of the activity the tab launched, or null
 * when none was started.
 */
package com.cyvenix.cardealers.mine;

import android.Manifest;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.SettingActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.MyDiscountActivity;
import com.cyvenix.cardealers.avtivity.personal.MyMsgActivity;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.mine.Mine.next;
import static com.cyvenix.cardealers.mine.Mine.started;
import static com.cyvenix.cardealers.mine.Mine.text;
import static com.cyvenix.cardealers.mine.Mine.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 1, 2 and 12: the 我的 tab's summary, its login gate and token buttons, MyMsgActivity, 设置 and 我的优惠券. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Callers pass only Integer or String values: an Integer is stored as a JSON number and
     * anything else is cast to String, so isManager "1" stays a string.
     */
    private static void set(Store.User u, String key, Object value) {
        synchronized (TestBackend.store()) {
            if (value instanceof Integer) u.info.addProperty(key, (Integer) value);
            else u.info.addProperty(key, (String) value);
        }
    }

    @Test
    public void summaryShowsEachStateAndRefreshesOnPull() {
        // Both states at 2 mean approved, and this user is a manager, so the company and staff
        // rows show and csId is saved under CSID.
        Store.User u = Mine.user("13700000001", "realName", "王五", "authStatus", 2, "businessAuthStatus", 2,
                "isManager", "1", "cheshangName", "广州粤通汽车贸易有限公司", "csId", "601");
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "王五");
        assertEquals(u.phone, text(main, R.id.tv_user_phone));
        assertEquals("已实名认证", text(main, R.id.tv_authon_persion));
        assertEquals("已企业认证", text(main, R.id.tv_authon_company));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_company).getVisibility());
        assertEquals("广州粤通汽车贸易有限公司", text(main, R.id.tv_company_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_staff_manage).getVisibility());
        assertEquals("601", Sputils.getString("CSID", ""));

        set(u, "authStatus", 1);
        set(u, "businessAuthStatus", 3);
        set(u, "isManager", "0");
        // authStatus 1, 2 and 3 show 实名认证审核中, 已实名认证 and 实名审核未通过; businessAuthStatus 0, 1, 2 and 3
        // show 未企业认证, 企业认证审核中, 已企业认证 and 企业审核未通过.
        Mine.pull(main);
        waitText(main, R.id.tv_authon_persion, "实名认证审核中");
        assertEquals("企业审核未通过", text(main, R.id.tv_authon_company));
        // With the company refused and isManager "0", both the company row and the staff entry are
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_company).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_staff_manage).getVisibility());

        set(u, "authStatus", 3);
        set(u, "businessAuthStatus", 0);
        Mine.pull(main);
        waitText(main, R.id.tv_authon_persion, "实名审核未通过");
        assertEquals("未企业认证", text(main, R.id.tv_authon_company));
        // An unverified company brings up the company-verification prompt.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_is_companyautho).getVisibility());
    }

    // Issue 21: the profile that comes after the user has left the screen does not crash the app.
    @Test
    public void profileComingAfterTheScreenIsGone() {
        Mine.user("13700000021", "realName", "赵六");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the home screen's first car name lets its own loading finish before the tab
        // is opened.
        TestBackend.waitFor(() -> Mine.text(c.get(), R.id.tv_car_name1).length() > 0);
        synchronized (TestBackend.store()) { // the stand-in answers nothing until the block ends
            c.get().findViewById(R.id.nav_item_wd).performClick();
            // Idling the main looper sends the tab's profile request while the lock still holds
            // back the answer.
            shadowOf(Looper.getMainLooper()).idle();
            // The activity is destroyed before the lock is released, so the profile reply can only
            // arrive afterwards.
            c.pause().stop().destroy();
        }
        // A fixed 1500 ms wait lets the late reply be handled; the test passes if nothing throws.
        TestBackend.waitFor(() -> false, 1500);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080x1920: the content is shorter than the screen
    public void loggedOutEveryEntryLeadsToLogin() {
        TestBackend.get();
        // Marks the app as logged out, so the header reads 登录/注册.
        MyApplication.getInstance().updateLand(false);
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "登录/注册");
        // Twelve entries, each of which must lead to LoginActivity when tapped while logged out.
        int[] entries = {R.id.img_setting, R.id.iv_my_headpic, R.id.ll_user, R.id.ll_autho_person, R.id.ll_autho_company,
                R.id.tv_my_buy_order, R.id.tv_my_search_car, R.id.tv_my_resource_car, R.id.my_star, R.id.my_discount,
                R.id.tv_my_address, R.id.tv_my_staff};
        assertTrue(main.findViewById(R.id.tv_my_address).getGlobalVisibleRect(new Rect())); // the rows show below the header
        for (int id : entries) {
            main.findViewById(id).performClick();
            // The entry's resource name is the assertion message, so a failure names the entry.
            assertEquals(main.getResources().getResourceEntryName(id), LoginActivity.class.getName(), started(main));
        }
    }

    @Test
    public void tokenButtonsRenewThenFail() {
        Store.User u = Mine.user("13700000002", "realName", "赵六");
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "赵六");
        // The old token is kept to prove that the pull below leaves the app with a new one.
        String old = u.token;

        // After the access token is invalidated, the next pull still loads the renamed profile,
        // and the token the server now holds is the one saved under PERSONAL_TOKEN.
        main.findViewById(R.id.bt_token_invid).performClick();
        set(u, "realName", "赵小六");
        Mine.pull(main);
        waitText(main, R.id.tv_user_name, "赵小六");
        assertTrue(!old.equals(u.token) && u.token.equals(Sputils.getString("PERSONAL_TOKEN", "")));

        // Once the refresh token is also invalidated, the refresh is refused and the next pull
        // ends logged out.
        main.findViewById(R.id.bt_refresh_token_invid).performClick();
        Mine.pull(main);
        waitText(main, R.id.tv_user_name, "登录/注册");
        // the refused refresh logged the user out: a row leads to login
        main.findViewById(R.id.ll_user).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void myMsgShowsTheUserAndChangesTheAvatar() {
        Store.User u = Mine.user("13700000003", "realName", "钱七", "authStatus", 2);
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "钱七");
        main.findViewById(R.id.ll_user).performClick();
        MyMsgActivity msg = next(main, MyMsgActivity.class);
        assertEquals("钱七", text(msg, R.id.tv_real_name));
        assertEquals(u.phone, text(msg, R.id.tv_phone));
        assertEquals("已实名认证", text(msg, R.id.tv_authon_persion));

        // Granting storage permission lets the avatar picker open without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        msg.findViewById(R.id.iv_change_pic).performClick();
        Mine.pick(msg, "avatar.png");
        TestBackend.waitFor(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (TestBackend.store()) {
            // The avatar is a URL under the backend's files/ path, so the picture was uploaded
            // there.
            assertTrue(u.info.get("avatar").getAsString().startsWith(TestBackend.store().baseUrl + "files/"));
        }
    }

    @Test
    public void settingsAndCouponsOpenTheirScreens() {
        Mine.user("13700000004");
        MainActivity main = Mine.mineTab();
        main.findViewById(R.id.img_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.my_discount).performClick();
        // next also checks that the coupon entry started MyDiscountActivity.
        next(main, MyDiscountActivity.class);
    }

    @Test
    public void verificationEntriesFollowTheStates() {
        Store.User u = Mine.user("13700000005", "realName", "孙九", "authStatus", 1, "businessAuthStatus", 0, "isManager", "0");
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_authon_persion, "实名认证审核中");
        // While real-name verification is pending, both verification rows answer with a toast and
        // open no screen.
        Mine.toastAfter(() -> main.findViewById(R.id.ll_autho_person).performClick(), "实名认证正在审核中");
        Mine.toastAfter(() -> main.findViewById(R.id.ll_autho_company).performClick(), "您还没有个人实名认证");
        main.findViewById(R.id.tv_my_staff).performClick();
        // A non-manager's staff entry starts nothing.
        assertEquals(null, started(main));

        set(u, "authStatus", 2);
        set(u, "businessAuthStatus", 1);
        Mine.pull(main);
        waitText(main, R.id.tv_authon_company, "企业认证审核中");
        // With personal verification approved and the company pending, the company row still only
        // toasts while the personal row opens MyMsgActivity.
        Mine.toastAfter(() -> main.findViewById(R.id.ll_autho_company).performClick(), "企业认证正在审核中");
        assertEquals(null, started(main));
        main.findViewById(R.id.ll_autho_person).performClick();
        assertEquals(MyMsgActivity.class.getName(), started(main));
    }
}
