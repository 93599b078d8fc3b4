/*
 * Walks the registration flow from LoginActivity through RegisterOneActivity to
 * RegisterTwoActivity, and the forgotten-password flow into ForgetPasswordActivity, ending each
 * success with a password login. Robolectric records started activities instead of launching them,
 * so next() takes the recorded intent, checks its class and builds the following screen from it.
 * sendCode and logInWithPassword poll until the asynchronous replies have arrived. The backend's
 * store is read directly to check what registration and reset changed, including the refused
 * reset, which must leave the old password.
 */
package com.cyvenix.cardealers.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.password.ForgetPasswordActivity;
import com.cyvenix.cardealers.avtivity.register.RegisterOneActivity;
import com.cyvenix.cardealers.avtivity.register.RegisterTwoActivity;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2, jobs 4 and 5: registering in two steps, resetting a forgotten password, then logging in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {
    private LoginActivity login;

    @Before
    public void open() {
        TestBackend.get();
        // The login screen is rebuilt for each test and is the entry point for every flow below.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the recorded intent, so each call returns the next one
        // not yet read; if nothing was started it is null, and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void sendCode(Activity a, int tapId, String phone) {
        a.findViewById(tapId).performClick();
        // Both conditions are awaited, so TestBackend.code(phone) is non-null when callers read it
        // right after.
        TestBackend.waitFor(() -> TestBackend.code(phone) != null && "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private void logInWithPassword(String phone, String password) {
        login.findViewById(R.id.tv_password_page).performClick();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        login.findViewById(R.id.tv_login).performClick();
        // Success is judged by the screen finishing and by the PHONE preference holding the typed
        // phone.
        TestBackend.waitFor(() -> login.isFinishing());
        assertEquals(phone, Sputils.getString("PHONE", ""));
    }

    @Test
    public void registerThenLogIn() {
        String phone = "13900000021";
        // tv_right on the login screen starts the first registration step.
        login.findViewById(R.id.tv_right).performClick();
        RegisterOneActivity one = next(login, RegisterOneActivity.class);
        type(one, R.id.et_register_phone, phone);
        sendCode(one, R.id.tv_register_code, phone);
        type(one, R.id.et_register_code, TestBackend.code(phone));

        one.findViewById(R.id.tv_register_agreement).performClick();
        // Reading the agreement intent here consumes it, so the later next() sees the intent
        // tv_register starts.
        Intent agreement = shadowOf(one).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen is opened with status "1".
        assertEquals("1", agreement.getStringExtra("status"));

        one.findViewById(R.id.tv_register).performClick();
        // Step one starts step two only after the backend answers, so the test peeks without
        // consuming and leaves the intent for next().
        TestBackend.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        RegisterTwoActivity two = next(one, RegisterTwoActivity.class);
        type(two, R.id.et_register_password, "pass21");
        type(two, R.id.et_register_password_two, "pass22");
        two.findViewById(R.id.tv_register).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords are refused before any request, so no user exists yet.
        assertNull(TestBackend.store().userByPhone(phone));

        type(two, R.id.et_register_password_two, "pass21");
        // This field takes a phone number, which the backend stores as the user's cmPhone.
        type(two, R.id.et_register_code, "13700000000");
        two.findViewById(R.id.tv_register).performClick();
        // A successful registration finishes both steps.
        TestBackend.waitFor(() -> two.isFinishing() && one.isFinishing());
        Store.User user = TestBackend.store().userByPhone(phone);
        assertEquals("pass21", user.password);
        assertEquals("13700000000", user.info.get("cmPhone").getAsString());
        // The registered phone is written into LoginActivity's static phone field.
        assertEquals(phone, LoginActivity.etLoginPhone.getText().toString());

        logInWithPassword(phone, "pass21");
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        Store.User user = TestBackend.register("13900000022", "old22");
        login.findViewById(R.id.tv_password_page).performClick();
        type(login, R.id.et_login_phone, user.phone);
        login.findViewById(R.id.tv_forget_password).performClick();
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        // The reset screen arrives prefilled with the phone typed on the login page.
        assertEquals(user.phone, ((EditText) forget.findViewById(R.id.et_forget_phone)).getText().toString());

        forget.findViewById(R.id.tv_forget_submit).performClick();
        // Submitting without a code is refused locally with a prompt.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        sendCode(forget, R.id.tv_forget_code, user.phone);
        type(forget, R.id.et_forget_code, TestBackend.code(user.phone));
        type(forget, R.id.et_forget_password, "new22");
        type(forget, R.id.et_forget_password_two, "new23");
        forget.findViewById(R.id.tv_forget_submit).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_forget_password_two, "new22");
        forget.findViewById(R.id.tv_forget_submit).performClick();
        TestBackend.waitFor(forget::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The reset changes the password on the same Store.User object that register returned.
        assertEquals("new22", user.password);

        logInWithPassword(user.phone, "new22");
    }

    @Test
    public void resetWithWrongCodeIsRefused() {
        Store.User user = TestBackend.register("13900000023", "old23");
        Intent intent = new Intent().putExtra("phone", user.phone);
        // The reset screen is built directly with the "phone" extra, without going through login.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        sendCode(forget, R.id.tv_forget_code, user.phone);
        // Same trick as in the login test: the code typed is always one the backend did not issue.
        type(forget, R.id.et_forget_code, "000000".equals(TestBackend.code(user.phone)) ? "111111" : "000000");
        type(forget, R.id.et_forget_password, "new23");
        type(forget, R.id.et_forget_password_two, "new23");
        forget.findViewById(R.id.tv_forget_submit).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        // A refused code keeps the screen open and the old password in place.
        assertEquals("old23", user.password);
    }
}
