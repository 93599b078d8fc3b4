/*
 * Drives LoginActivity under Robolectric through login by SMS code, login by password and the
 * recent-phone popup, checking the toasts, preferences and application state each path leaves
 * behind. Each test gets a fresh activity from open(), registers its own user in the test backend,
 * then types into fields and clicks views through type and tap. The backend answers
 * asynchronously, so results are polled with TestBackend.waitFor before they are asserted.
 * assertLoggedIn gathers the checks that both successful login paths share.
 */
package com.cyvenix.cardealers.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2, jobs 1-3: logging in with an SMS code or a password, and the recent phone numbers. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    private LoginActivity activity;

    @Before
    public void open() {
        // The backend is started before the activity is built, and the returned instance is not
        // kept.
        TestBackend.get();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertLoggedIn(Store.User user) {
        // Both conditions are polled because the login reply lands asynchronously, and asserting
        // at once would still see the activity open with no cached profile.
        TestBackend.waitFor(() -> activity.isFinishing() && SharedInfo.getInstance().getValue(UserInfo.class) != null);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(user.token, Sputils.getString("PERSONAL_TOKEN", ""));
        assertEquals(user.id, Sputils.getString("ID", ""));
        assertTrue(MyApplication.getInstance().getLand());
        assertEquals(user.phone, MyApplication.pushService.getAccount());
        assertEquals(user.phone, SharedInfo.getInstance().getValue(UserInfo.class).getUserInfo().getPhone());
    }

    @Test
    public void logInWithSmsCode() {
        Store.User user = TestBackend.register("13900000001", "secret1");
        tap(R.id.tv_register_code);
        // Tapping for a code with an empty phone field is refused locally with a toast.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        type(R.id.et_login_phone, user.phone);
        tap(R.id.tv_register_code);
        // The code request completes off the main thread, so the test polls for the toast.
        TestBackend.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once a code has been sent, the code button must be disabled.
        assertFalse(activity.findViewById(R.id.tv_register_code).isEnabled());
        // code typed first, phone edited after it: login must stay possible (fault of LoginActivity:117)
        type(R.id.et_login_code, TestBackend.code(user.phone));
        // Clearing and retyping the phone after the code is in place must not stop login from
        // going ahead.
        type(R.id.et_login_phone, "");
        type(R.id.et_login_phone, user.phone);
        tap(R.id.tv_login);
        assertLoggedIn(user);
    }

    @Test
    public void wrongCodeIsRefused() {
        Store.User user = TestBackend.register("13900000002", "secret1");
        type(R.id.et_login_phone, user.phone);
        tap(R.id.tv_register_code);
        TestBackend.waitFor(() -> TestBackend.code(user.phone) != null);
        // Picks a code that is sure to differ from the one issued: if the real code is "000000" it
        // types "111111", otherwise "000000".
        type(R.id.et_login_code, "000000".equals(TestBackend.code(user.phone)) ? "111111" : "000000");
        tap(R.id.tv_login);
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the screen open and the app not marked as logged in.
        assertFalse(activity.isFinishing());
        assertFalse(MyApplication.getInstance().getLand());
    }

    @Test
    public void logInWithPassword() {
        Store.User user = TestBackend.register("13900000003", "secret3");
        // Switching to the password page must show the password field and the forgotten-password
        // link.
        tap(R.id.tv_password_page);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_login_password).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_forget_password).getVisibility());
        type(R.id.et_login_phone, user.phone);
        type(R.id.et_login_password, "secret3");
        tap(R.id.tv_login);
        assertLoggedIn(user);
        // PHONE_RECORD is a comma-separated list, and after login its first entry is this user's
        // phone.
        assertEquals(user.phone, Sputils.getString("PHONE_RECORD", "").split(",")[0]);
    }

    @Test
    public void recentPhonesArePickedAndDeleted() {
        // Two numbers are seeded straight into the preference, so the popup builds two rows.
        Sputils.setValue("PHONE_RECORD", "13900000011,13900000012");
        tap(R.id.img_phone);
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout rows = popup.getContentView().findViewById(R.id.ll_pop_addview);
        assertEquals(2, rows.getChildCount());

        // Deleting the first row removes it from the preference string and from the popup's
        // layout, leaving "13900000012".
        rows.getChildAt(0).findViewById(R.id.img_phone_delete).performClick();
        assertEquals("13900000012", Sputils.getString("PHONE_RECORD", ""));
        assertEquals(1, rows.getChildCount());

        // Tapping a row copies its number into the phone field and dismisses the popup.
        rows.getChildAt(0).performClick();
        assertEquals("13900000012", ((EditText) activity.findViewById(R.id.et_login_phone)).getText().toString());
        assertFalse(popup.isShowing());

        tap(R.id.img_phone);
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The rows and popup found earlier are reused, so this relies on the activity showing the
        // same popup again; deleting the last number empties the record and closes the popup.
        rows.getChildAt(0).findViewById(R.id.img_phone_delete).performClick();
        assertEquals("", Sputils.getString("PHONE_RECORD", ""));
        assertFalse(popup.isShowing());
    }
}
