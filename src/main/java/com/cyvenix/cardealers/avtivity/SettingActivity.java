/*
 * Settings screen that shows the installed version name and handles three rows: a version row that
 * only shows a fixed toast, an about row that opens WebViewAgreementActivity, and logout. The
 * views are looked up by hand in loadContentView, so they exist before initData fills in the
 * version text and before setListener makes this activity their click handler.
 */
package com.cyvenix.cardealers.avtivity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.utils.ToastUtil;

public class SettingActivity extends BaseActivity {
    TextView tv_out;
    TextView tv_versionName;
    LinearLayout ll_about;
    LinearLayout ll_version;
    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_setting);

        tv_out = (TextView)findViewById(R.id.tv_out);
        tv_versionName = (TextView)findViewById(R.id.tv_versionName);
        ll_about = (LinearLayout)findViewById(R.id.ll_about);
        ll_version = (LinearLayout)findViewById(R.id.ll_version);
        // Both rows get a white background in code rather than from the layout.
        ll_about.setBackgroundColor(getResources().getColor(R.color.white));
        ll_version.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {
        initTitlebar("设置", R.drawable.icon_back_white, 0, "");
    }

    @Override
    protected void initData() {
        tv_versionName.setText(getVersionInfo());
    }

    @Override
    protected void setListener() {
        tv_out.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_version.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 执行头部左边按钮事件
            case R.id.img_left:
                finish();
                break;
            case R.id.ll_version:
                ToastUtil.ToastMsgShort(mContext,"当前是最新版本");
                break;
            case R.id.ll_about:
                Bundle bundle = new Bundle();
                // WebViewAgreementActivity reads this "status" extra and passes it as the
                // agreement type in its content request.
                bundle.putString("status", "4");
                startActivity(WebViewAgreementActivity.class, bundle);
                break;
            case R.id.tv_out:

                // Both push callbacks are empty, so the local logout below runs the same way
                // whether unbinding the push account succeeds or fails.
                MyApplication.pushService.unbindAccount(new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onFailed(String s, String s1) {
                    }
                });

                // Clears the stored preferences and the cached UserInfo, then calls
                // updateLand(false) before closing the screen.
                MyApplication.getInstance().removeSputils();
                SharedInfo.getInstance().remove(UserInfo.class);
                MyApplication.getInstance().updateLand(false);
                finish();
                break;
            default:
                break;
        }
    }
    
    // 获取版本名称
    private String getVersionInfo(){
        // Starts empty, so a failed package lookup gives an empty version label instead of null.
        String versionName="";
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        // Flags of 0 ask for the basic PackageInfo, which already carries versionName.
        int flags=0;
        PackageInfo packageInfo=null;
        try {
            packageInfo=packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if(packageInfo!=null){
            versionName+=packageInfo.versionName;
        }
        return versionName;
    }
}
