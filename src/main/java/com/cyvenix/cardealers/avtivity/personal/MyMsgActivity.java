/*
 * Shows the user's stored profile (name, phone, avatar, and personal and company verification
 * state) and lets them replace the avatar or open the verification screens. Everything shown is
 * read from Sputils in initView, not fetched from the network. Changing the avatar is a chain of
 * steps: a storage permission check, a gallery pick returned through onActivityResult with request
 * code 160, a multipart upload in uploadPic, and then updatePic, which sends the URL the server
 * returned to a second endpoint. The progress dialog covers only the first upload.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.FileUtils;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class MyMsgActivity extends BaseActivity {
    private LinearLayout ll_autho_company, ll_autho_person;
    private TextView tv_authon_persion, tv_authon_company, tv_real_name, tv_phone, tv_is_companyautho;
    private CircleImageView iv_change_pic;
    private Uri uri_persional;
    /**
     * Verification codes cached from Sputils in initView: 2 means done, 1 means in progress, and
     * any other value means not started. onClick reads authstatus later, so a change made
     * elsewhere is not seen until initView runs again.
     */
    private int authstatus, businessauthstatus;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_my_pic);
        MobclickAgent.reportError(mContext, "醋味");
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.my_mine_msg), R.drawable.icon_back_white, 0, "");
        ll_autho_company = (LinearLayout) findViewById(R.id.ll_autho_company);
        ll_autho_person = (LinearLayout) findViewById(R.id.ll_autho_person);

        tv_authon_persion = (TextView) findViewById(R.id.tv_authon_persion);
        tv_authon_company = (TextView) findViewById(R.id.tv_authon_company);

        tv_real_name = (TextView) findViewById(R.id.tv_real_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_is_companyautho = (TextView) findViewById(R.id.tv_is_companyautho);
        iv_change_pic = (CircleImageView) findViewById(R.id.iv_change_pic);

        // 设置姓名
        tv_real_name.setText(Sputils.getString("NAME", "未知"));
        // 设置号码
        tv_phone.setText(Sputils.getString("PHONE", "未知"));
        // 设置图片
        ImageUntil.loadAvatarImage(this, Sputils.getString("AVATER", ""), iv_change_pic);

        authstatus = Sputils.getInt("AUTHSTATUS", 0);
        businessauthstatus = Sputils.getInt("BUSINESSAUTHSTATUS", 0);


        // Only the not-started branch makes the row clickable. A verified or pending user gets no
        // reaction on tap, while a value such as 0 or 3 makes the row open AuthoPersonActivity.
        if (authstatus == 2) {
            tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_yes));
        } else if (authstatus == 1) {
            tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_ing));
        } else {
            tv_authon_persion.setText(getResources().getString(R.string.autho_real_name_no));
            ll_autho_person.setOnClickListener(this);
        }
        // The company state uses the same three-way split. The tv_is_companyautho hint is shown,
        // and the row becomes clickable, only when company verification has not started.
        if (businessauthstatus == 2) {
            tv_authon_company.setText(getResources().getString(R.string.autho_real_company_yes));
            tv_is_companyautho.setVisibility(View.GONE);

        } else if (businessauthstatus == 1) {
            tv_authon_company.setText(getResources().getString(R.string.autho_real_company_ing));
            tv_is_companyautho.setVisibility(View.GONE);
        } else {

            tv_authon_company.setText(getResources().getString(R.string.autho_real_company_no));
            ll_autho_company.setOnClickListener(this);
            tv_is_companyautho.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

        iv_change_pic.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.iv_change_pic:// "更换头像"
                autoObtainStoragePermission();
                break;
            case R.id.ll_autho_person: // 实名认证
                Intent intent = new Intent(this, AuthoPersonActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_autho_company:// 企业实名认证
                // The company screen opens only when the cached personal status is 2. A pending
                // personal check (1) is refused with the same toast as an unverified one.
                if (authstatus == 2) {
                    startActivity(new Intent(this, AuthoCompanyFirstActivity.class));
                } else {
                    ToastUtil.ToastMsgShort(this, "您还没有个人实名认证");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 自动获取相册权限
     */
    private void autoObtainStoragePermission() {
        // Without read permission this call only requests it, with request code 4, and does not
        // open the gallery.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            // Request code 160 must match the case in onActivityResult. The picker accepts any
            // image MIME type.
            startActivityForResult(photoPickerIntent, 160);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, does nothing, so no progress
        // dialog is opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 160:
                    startProgressDialog("头像上传中");
                    uri_persional = Uri.parse(ImageUntil.getPath(this, data.getData()));
                    uploadPic(FileUtils.getRealFilePath(this, uri_persional));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the image at path as a multipart part named file. On success the response's data is
     * taken as the new picture URL, the local file is shown at once in the avatar view, and
     * updatePic is called with that URL. On failure only the dialog is closed, after
     * RequestCallBack's own failure handling.
     */
    public void uploadPic(final String path) {

        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        MultipartBody.Part body = HttpUtils.prepareFilePart("file", path);// 图片路径
        Call<BaseRespone> call = myInfoService.uploadOnePic(body);

        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                String picUrl = response.body().getData().toString();
                // 将新图片加载到上面
                ImageLoader.getInstance().displayImage("file://" + path, iv_change_pic);
                // 跟新图片地址
                updatePic(picUrl);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                MyMsgActivity.this.stopProgressDialog();
            }
        });
    }



    /**
     * Sends the URL from uploadPic, named path here, to uploadAvatar. The only feedback is a
     * success or failure toast, and the AVATER value in Sputils is not changed by this method.
     */
    public void updatePic(String path) {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<BaseRespone> call = myInfoService.uploadAvatar(path);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ToastUtil.ToastMsgShort(MyMsgActivity.this, "头像上传成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.ToastMsgShort(MyMsgActivity.this, "头像上传失败");
            }
        });

    }

    /**
     * Returns the default display's width in pixels, for example 1080 on a 1080×1920 screen.
     */
    public int initDialogWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
