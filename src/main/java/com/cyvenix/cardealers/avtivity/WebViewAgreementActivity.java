/*
 * Shows an agreement page. loadContentView binds MyWebView and reads the "status" extra. initView
 * sets the fixed 车商协议 title and requests the agreement content of that type. The HTML arrives
 * asynchronously and is rendered in the web view, and the back icon closes the screen.
 */
package com.cyvenix.cardealers.avtivity;

import android.view.View;
import android.webkit.WebChromeClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.bean.home.ContentBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.view.MyWebView;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewAgreementActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.wv_web)
    MyWebView webView;
    /**
     * Replaced by the bundle value in loadContentView before initView uses it as the request type.
     */
    String status = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        status = getExtraByBundle("status");
    }

    @Override
    protected void initView() {
        initTitlebar("车商协议", R.drawable.icon_back_white, 0, "");
        getAgreementContent(status);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     *
     * @param type 协议类型
     */
    void getAgreementContent(String type) {

        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<ContentBean> request = homeService.getAgreementContent(type);
        request.enqueue(new RequestCallBack<ContentBean>() {
            @Override
            public void onSuccess(Call<ContentBean> call, Response<ContentBean> response) {
                // A response without a body leaves the web view empty instead of loading anything.
                if (response.body()!=null){
                    // Loads the HTML string with no base URL, then enables JavaScript, a default
                    // chrome client, an overlay scrollbar style, no horizontal scrollbar and zoom
                    // support.
                    webView.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "utf-8", null);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebChromeClient(new WebChromeClient());
                    webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                    webView.setHorizontalScrollBarEnabled(false);//水平不显示
                    webView.getSettings().setSupportZoom(true);
                }
            }

            @Override
            public void onFailure(Call<ContentBean> call, Throwable t) {
                // Failures are only logged, under the HomeFragment tag, and the screen stays
                // blank.
                Logger.v("HomeFragment", t.getMessage());
            }
        });
    }
}
