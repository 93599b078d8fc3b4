/*
 * Shows a promotion page in a WebView and lets the page's script call back into the app.
 * loadContentView reads the URL extra and the stored ID. initData builds the page address from
 * both, loads it and registers DiscountInterface under the name "discount", whose methods open
 * login, a call dialog or a car's details. Network images stay blocked until onPageFinished, so
 * page text can appear before pictures load.
 */
package com.cyvenix.cardealers.avtivity.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.MyWebView;

public class TodayDiscountWebActivity extends BaseActivity {

    String id, url;
    MyWebView webView;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_discount_webview);
        // Both values are read here, before initView and initData run, because initData builds the
        // address from them.
        id = Sputils.getString("ID", "");
        url = getIntent().getStringExtra("URL");
    }

    @Override
    protected void initView() {
        initTitlebar("活动", R.drawable.icon_back_white, 0, "");
        webView = (MyWebView) findViewById(R.id.wv_web);
    }

    @Override
    protected void initData() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Images are unblocked in onPageFinished below, so they load only after the page itself
        // has finished.
        webSettings.setBlockNetworkImage(true);
        // For example, URL "P" and ID "7" give "P?id=7&t=" followed by the current milliseconds,
        // so each load's address differs.
        webView.loadUrl(url + "?id=" + id + "&t=" + System.currentTimeMillis());
        // Page script reaches the inner class methods as discount.login(), discount.callPhone()
        // and discount.carDetail(id).
        webView.addJavascriptInterface(new DiscountInterface(), "discount");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
            }

        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logs a fixed page address with the stored id appended. It does not change what the
        // WebView loads.
        Log.i("log", "https://api.example/test/activity/activity.html?id=" + id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    class DiscountInterface {

        @JavascriptInterface
        public void login() {
            // Passes LoginActivity.class to the inherited startActivity overload that takes a
            // class.
            startActivity(LoginActivity.class);
        }

        @JavascriptInterface
        public void callPhone() {
            // The number comes from the value stored under "SERVICEPHONE", or an empty string if
            // none is stored.
            DialogUtil.call(TodayDiscountWebActivity.this, "呼叫", mContext, Sputils.getString("SERVICEPHONE", ""));
        }

        @JavascriptInterface
        public void carDetail(String id) {
            // The id comes from the page's script and is passed on unchanged as the "id" extra.
            Intent intent = new Intent(mContext, CarDetailsActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }
    }

}
