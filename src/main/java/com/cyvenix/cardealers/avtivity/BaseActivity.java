/*
 * Base for the app's screens. onCreate registers the activity with ActivityUtils and makes the
 * status bar transparent with content drawn beneath it. It then calls four abstract hooks in a
 * fixed order (loadContentView, initView, initData, setListener), so later hooks can rely on the
 * content view already being set. The class also supplies title-bar wiring that sends clicks to
 * the subclass's onClick, explicit and action-based navigation helpers, intent-extra readers, a
 * reusable progress dialog and MobclickAgent resume/pause reporting. Its user-profile fetch saves
 * the results to Sputils and SharedInfo, where other screens read them.
 */
package com.cyvenix.cardealers.avtivity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ActivityUtils;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.PermissionCheck;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Response;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and shared by all subclasses; it holds whichever activity last assigned it, and
     * ChatActivity sets it in loadContentView.
     */
    public static Context mContext;
    /**
     * Shared Gson parser: Date values use the pattern yyyy-MM-dd'T'HH:mm:ss.SSS, and null fields
     * are written out as JSON null rather than left out.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").serializeNulls().create();
    /**
     * Created lazily by startProgressDialog and reset to null by stopProgressDialog, so at most
     * one dialog instance is held at a time.
     */
    CustomProgressDialog progressDialog = null;
    /**
     * The four title-bar views are filled only by initTitlebar; they stay null in a subclass that
     * never calls it.
     */
    protected TextView titleTxv;
    protected ImageView imgLeft;
    protected ImageView imgRight;
    protected TextView tvRight;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityUtils.remove in onDestroy.
        ActivityUtils.push(this);
        // Must run before loadContentView, because the platform rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the status bar,
            // which is made transparent below; LIGHT_STATUS_BAR asks for dark status-bar icons.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Order matters: views are looked up in initView, initData may then use them, and
        // listeners are attached last.
        loadContentView();
        initView();
        initData();
        setListener();
    }

    protected abstract void loadContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also passed to the shared PermissionCheck instance, together with this
        // activity, the request code and both arrays.
        PermissionCheck.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /************************
     * 初始化标题栏
     *<p>
     *
     * @param title
     * @param resIdLeftImg
     * @param resIdRightImg
     * @param rightTxt
     *
     * @return void
     ************************/
    protected void initTitlebar(String title, int resIdLeftImg, int resIdRightImg, String rightTxt) {
        // The current layout must contain tv_title, img_left, img_right and tv_right, so call this
        // after setContentView, for example from initView.
        titleTxv = (TextView) findViewById(R.id.tv_title);
        titleTxv.setText(title);
        imgLeft = (ImageView) findViewById(R.id.img_left);
        imgRight = (ImageView) findViewById(R.id.img_right);
        tvRight= (TextView) findViewById(R.id.tv_right);
        tvRight.setText(rightTxt);

        // A resource id of 0 or less means no button. The left one becomes INVISIBLE and keeps its
        // space in the layout, while the right one below becomes GONE.
        if (resIdLeftImg > 0) {
            imgLeft.setImageResource(resIdLeftImg);
            // Clicks go to this activity's onClick, which each subclass implements; ChatActivity
            // finishes on img_left.
            imgLeft.setOnClickListener(this);
            imgLeft.setVisibility(View.VISIBLE);
        } else {
            imgLeft.setVisibility(View.INVISIBLE);
        }

        if (resIdRightImg > 0) {
            imgRight.setImageResource(resIdRightImg);
            imgRight.setOnClickListener(this);
            imgRight.setVisibility(View.VISIBLE);
        } else {
            imgRight.setVisibility(View.GONE);
        }

        // The right text is always set above, but it becomes clickable only when
        // StringUtil.isEmptyJson reports it as non-empty.
        if (!StringUtil.isEmptyJson(rightTxt)) {
            tvRight.setOnClickListener(this);
        }
    }


    /**
     * 不带参数直接跳转
     * <p>
     *
     * @param cls 跳转目标
     *
     * @return void
     */
    protected void startActivity(Class<?> cls) {
        // Delegates with a null bundle, so no extras are added.
        startActivity(cls, null);
    }

    /**
     * 带参数表单的跳转
     * <p>
     *
     * @param cls    跳转目标
     * @param bundle 跳转参数
     *
     * @return void
     */
    protected void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // Explicit intent: cls names the target activity directly.
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 隐示跳转
     * <p>
     *
     * @param action
     *
     * @return void
     */
    protected void startActivity(String action) {
        startActivity(action, null);
    }

    /**
     * 隐式跳转
     *<p>
     * @param action
     * @param bundle
     *
     * @return void
     */
    protected void startActivity(String action, Bundle bundle) {
        Intent intent = new Intent();
        // Implicit intent: the target is resolved from the action string alone, since no category
        // or data is set here.
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 根据Key获取Bundle对象
     * <p>
     *
     * @param key
     *
     * @return
     * "" Key或Bundle为null
     * "null" 取不到对应的值
     * 其他字符串 正常
     */
    protected String getExtraByBundle(String key) {

        // Returns "" when key or the extras bundle is null. Otherwise String.valueOf turns a
        // missing key into the text "null" and any other value into its toString(); for example, a
        // stored Integer 5 gives "5".
        String resault = "";
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                resault = String.valueOf(bundle.getSerializable(key));
            }
        }
        return resault;
    }

    /**
     * 根据Key获取Bundle对象
     * <p>
     *
     * @param key
     *
     * @return
     * null 取到空对象
     * 其他字符串 正常
     */
    protected Object getExtraObjectByBundle(String key) {
        if (key != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Returns the raw Serializable, or null when key, the extras or the entry is
                // absent; callers cast it themselves.
                return bundle.getSerializable(key);
            }
        }
        return null;
    }

    /**
     * 开始加载框
     * <p>
     *
     * @param msg 对话框显示内容
     *
     * @return void
     */
    protected void startProgressDialog(String msg) {
        // msg is applied only when the dialog is first created. While a dialog is held, later
        // calls show it again with its old message.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            if (msg != null) {
                progressDialog.setMessage(msg);
            }
        }
        progressDialog.show();
    }

    /**
     * 结束加载框
     * <p>
     *
     * @return void
     */
    protected void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes the next startProgressDialog create a fresh dialog, so a
            // new message takes effect.
            progressDialog = null;
        }
    }


    /**
     * 友盟统计
     * <p>
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.v("BaseActivity", "onResume");
        // MobclickAgent.onResume here and onPause in onPause bracket each visible period;
        // subclasses that override these must call super to keep the pair.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.v("BaseActivity", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.v("BaseActivity", "onPause");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.v("BaseActivity", "onStop");
    }


    public void getUserInfo() {
        // Builds the MyInfoService proxy from the shared HttpUtils instance; enqueue runs the call
        // asynchronously and reports to the callback below.
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<UserInfo> myInfo = myInfoService.getUserInfo();
        myInfo.enqueue(new RequestCallBack<UserInfo>() {
            @Override
            public void onSuccess(Call<UserInfo> call, Response<UserInfo> response) {
                // Each profile field is copied into Sputils under a fixed key, and other screens
                // find the values by these names; for example, ChatActivity reads "ID" as its user
                // id. Renaming a key must be matched in its readers.
                Sputils.setValue("NAME", response.body().getUserInfo().getRealName());
                Sputils.setValue("ID", response.body().getUserInfo().getId());
                Sputils.setValue("PHONE", response.body().getUserInfo().getPhone());
                Sputils.setValue("COMPANY_NAME", response.body().getUserInfo().getCheshangName());
                Sputils.setValue("AVATER", response.body().getUserInfo().getAvatar());
                Sputils.setValue("AUTHSTATUS", response.body().getAuthStatus().getStatus());
                Sputils.setValue("ISMANAGER",response.body().getUserInfo().getIsManager());
                Sputils.setValue("BUSINESSAUTHSTATUS", response.body().getBusinessAuthStatus().getStatus());
                Sputils.setValue("CSID", response.body().getUserInfo().getCsId());
                // The whole response is also kept in SharedInfo under UserInfo.class;
                // ChatActivity.initData reads the display name and avatar from it.
                SharedInfo.getInstance().setValue(UserInfo.class, response.body());
            }

            // On failure nothing is stored, so previously saved values stay as they were.
            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {

            }
        });
    }
}
