/*
 * Robolectric tests drive the settings screen, the agreement viewer and the web viewer against the
 * backend prepared by TestBackend. They read outcomes from shadows: toasts, started intents, the
 * web view's recorded loads and the latest popup. Each test builds its screen with setup() and
 * acts by clicks or intent extras. Wherever a screen fills itself asynchronously, the test polls
 * with TestBackend.waitFor before asserting. Expected page text is read from the store's rows
 * rather than written into the test, so the checks follow the seeded data.
 */
package com.cyvenix.cardealers.account;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.SettingActivity;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 2, jobs 6-8: settings and log-out, the agreement viewer, the web page and article viewer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndPagesTest {

    /**
     * Calls TestBackend.get() before every test, so its setup is done before any screen is built.
     */
    @Before
    public void start() {
        TestBackend.get();
    }

    /**
     * Each screen checked here holds its page in R.id.wv_web. The shadow records the last URL and
     * the last data loaded into that view.
     */
    private static ShadowWebView web(android.app.Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_web));
    }

    @Test
    public void settingsShowVersionAboutAndLogOut() {
        Store.User user = TestBackend.login("13900000031", "pass31");
        // Binding the push account to the logged-in phone first gives the null check after log-out
        // a binding to remove.
        MyApplication.pushService.bindAccount(user.phone, null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.tv_versionName)).getText().toString());
        // The version row answers with a toast and starts no screen.
        settings.findViewById(R.id.ll_version).performClick();
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.ll_about).performClick();
        // The about row opens the agreement viewer with status "4", one of the types checked in
        // agreementsShowTheServersText.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewAgreementActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("4", about.getStringExtra("status"));

        // Log-out finishes the screen, clears the logged-in flag and the stored token and ID, and
        // unbinds the push account. Reading with a default of "" makes a removed key and an
        // emptied one look the same.
        settings.findViewById(R.id.tv_out).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(MyApplication.getInstance().getLand());
        assertEquals("", Sputils.getString("PERSONAL_TOKEN", ""));
        assertEquals("", Sputils.getString("ID", ""));
        assertNull(MyApplication.pushService.getAccount());
    }

    @Test
    public void agreementsShowTheServersText() {
        for (String status : new String[]{"1", "4", "5", "6", "7"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAgreementActivity.class).putExtra("status", status);
            WebViewAgreementActivity page = Robolectric.buildActivity(WebViewAgreementActivity.class, intent).setup().get();
            // The text arrives asynchronously, so each pass waits until loadDataWithBaseURL has
            // been called.
            TestBackend.waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null);
            // The expected text is the content of the agreements row whose type equals the status;
            // for example, the third pass uses type "5".
            String expected = TestBackend.store().find("agreements", "type", status).get("content").getAsString();
            assertEquals(expected, web(page).getLastLoadDataWithBaseURL().data);
            // The title is the same for every status.
            assertEquals("车商协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void webPageByUrl() {
        Intent intent = new Intent().putExtra("title", "帮助").putExtra("url", "https://help.autotrade.example/h5/help.html?id=3");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With a url extra the page is loaded at once, so no wait is needed, and the right-hand
        // action stays blank.
        assertEquals("https://help.autotrade.example/h5/help.html?id=3", web(page).getLastLoadedUrl());
        assertEquals("", ((TextView) page.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void articleByIdAndItsShareSheet() {
        Intent intent = new Intent().putExtra("title", "头条").putExtra("id", "1");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // With an id extra instead, the article's content is fetched and loaded as data, matched
        // here against news row 1.
        TestBackend.waitFor(() -> web(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(TestBackend.store().find("news", "id", "1").get("content").getAsString(),
                web(page).getLastLoadDataWithBaseURL().data);

        TextView share = page.findViewById(R.id.tv_right);
        // Article mode labels the right-hand action as share, where URL mode leaves it blank.
        assertEquals("分享", share.getText().toString());
        share.performClick();
        // The share tap shows a popup, found as the application's latest one.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // an article without image: the share goes on without a thumbnail (fault of WebViewActivity:199)
        sheet.getContentView().findViewById(R.id.ll_wechat).performClick();
        // Picking the WeChat row closes the sheet straight away.
        assertFalse(sheet.isShowing());
        // The toast about the missing image comes asynchronously, so it is awaited rather than
        // asserted at once.
        TestBackend.waitFor(() -> "图片不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
