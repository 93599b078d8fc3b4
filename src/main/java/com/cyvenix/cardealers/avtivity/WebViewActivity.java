/*
 * Shows either a web page or an article in MyWebView and can share the article to WeChat.
 * loadContentView reads title, url, id and img from the launching intent, and initView then picks
 * a path. Without an id it loads the url directly. With an id it creates and registers a WeChat
 * API instance, adds a 分享 title action, and fetches the article HTML by id. The action opens a
 * bottom popup whose entries call share with a chat or timeline scene; share builds the request on
 * a worker thread and sends it through that api instance.
 */
package com.cyvenix.cardealers.avtivity;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.HomeService;
import com.cyvenix.cardealers.bean.home.ContentBean;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.view.MyWebView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.wv_web)
    MyWebView webView;
    /**
     * Created only on the id path in initView, and share calls sendReq on it.
     */
    IWXAPI api;
    String title;
    String url;
    /**
     * Both defaults are replaced by getStringExtra in loadContentView and become null when the
     * intent lacks the extra. A null id selects the plain-URL path.
     */
    String id = "";
    String img = "";
    private PopupWindow popupWindow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        Logger.v("WebViewActivity", title + "-----" + url);
    }

    @Override
    protected void initView() {
        // A missing id means a plain page, with no share action and no WeChat registration.
        if (id==null) {
            initTitlebar(title, R.drawable.icon_back_white, 0, "");
            webView.loadUrl(url);
        } else {
            initTitlebar(title, R.drawable.icon_back_white, 0, "分享");
            //创建IWXAPI的实例
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            //将应用的appId注册到微信
            api.registerApp("YOUR_WECHAT_APP_ID");
            // The article arrives asynchronously, and the view stays empty until onSuccess loads
            // the returned HTML.
            getTopNewsInfo(id);
        }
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
            // The right title text is set only when initTitlebar was given 分享, which happens only
            // on the id path.
            case R.id.tv_right:
                initPopupWindow();
                break;
        }
    }

    void getTopNewsInfo(String id) {

        HomeService homeService = HttpUtils.getInstance().create(HomeService.class);
        Call<ContentBean> request = homeService.getTopNewsInfo(id);
        request.enqueue(new RequestCallBack<ContentBean>() {
            @Override
            public void onSuccess(Call<ContentBean> call, Response<ContentBean> response) {
                // Loads the body's HTML string with no base URL, then enables JavaScript, a
                // default chrome client and zoom for the rendered content.
                webView.loadDataWithBaseURL(null, response.body().getContent(), "text/html", "utf-8", null);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                webView.setHorizontalScrollBarEnabled(false);//水平不显示
                webView.getSettings().setSupportZoom(true);
            }

            @Override
            public void onFailure(Call<ContentBean> call, Throwable t) {
                Logger.v("HomeFragment", t.getMessage());
            }
        });
    }

    protected void initPopupWindow() {

        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_share, null);
        popupWindowView.setAlpha(1.0f);
        // The window is built only on the first call and reused after that. It is focusable and
        // dismisses on touches outside it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
        }
        // Shown at the bottom, centred horizontally, full width and as tall as its content.
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_webview, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        //popupWindow点击事件
        View dismiss_view = popupWindowView.findViewById(R.id.dismiss_view);
        dismiss_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        LinearLayout ll_wechat = (LinearLayout) popupWindowView.findViewById(R.id.ll_wechat);
        LinearLayout ll_wechat_circle = (LinearLayout) popupWindowView.findViewById(R.id.ll_wechat_circle);
        TextView cancel = (TextView) popupWindowView.findViewById(R.id.cancel);

        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session scene sends to a single chat. The timeline scene below posts to
                // WeChat Moments.
                share(SendMessageToWX.Req.WXSceneSession);
                popupWindow.dismiss();
            }
        });
        ll_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SendMessageToWX.Req.WXSceneTimeline);
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    void share(int scene) {

        // Runs off the UI thread, so the toast for a missing thumbnail is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "https://share.example/app/share.html?id=" + id;
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title.trim();
                msg.description = "";
                //缩略图
                Bitmap bmp = ImageUntil.getBitmap(img);
                // The bitmap is scaled to 140 by 140 pixels with filtering. If it cannot be
                // loaded, no thumbData is set and the request is still sent.
                Bitmap thumbBmp = bmp == null ? null : Bitmap.createScaledBitmap(bmp, 140, 140, true);
                if(thumbBmp==null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    msg.thumbData = ImageUntil.bmpToByteArray(thumbBmp, true);
                }

                // 构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = scene;

                //调用api接口发送数据到微信
                api.sendReq(req);
            }
        }).start();


    }

    private String buildTransaction(final String type) {
        // Gives each request a distinct tag. For example, type "webpage" at 1000 ms gives
        // webpage1000, and a null type gives just 1000.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
