/*
 * Collects three identity photos (card face, card back, and a hand-held or card photo) and submits
 * them together. A tap on an image stores which one is wanted in side and opens the system image
 * picker, and onActivityResult reads side to route the picked file. Face and back images go to a
 * recognition request that returns a stored path, and the face result also gives the holder's name
 * and number. The hand image is only uploaded, and its returned address is kept. commitPic sends
 * name, number and all three addresses once each is present, and isCommited blocks a second send
 * while one is pending.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.bean.myinfo.IdCardBackMo;
import com.cyvenix.cardealers.bean.myinfo.IdCardFaceMo;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.FileUtils;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class AuthoPersonActivity extends BaseActivity {
    private String TAG = "AuthoPersonActivity";
    @BindView(R.id.iv_idcard_front)
    ImageView iv_idcard_front;
    @BindView(R.id.iv_idcard_back)
    ImageView iv_idcard_back;
    @BindView(R.id.iv_idcard_hand)
    ImageView iv_idcard_hand;
    @BindView(R.id.bt_idcard_confirm)
    Button bt_idcard_confirm;
    @BindView(R.id.tv_idcard_face)
    TextView tv_idcard_face;
    @BindView(R.id.tv_idcard_reverse)
    TextView tv_idcard_reverse;
    @BindView(R.id.tv_idcard_hand)
    TextView tv_idcard_hand;
    /**
     * Local URIs of the picked images. Each is set as soon as an image is picked, before its
     * request returns.
     */
    private Uri uriFace;
    private Uri uriBack;
    private Uri uriHand;
    /**
     * Server addresses for each image. commitPic needs all three, and these addresses are what the
     * final request sends, not the local files.
     */
    private String frontPicUrl;
    private String backPicUrl;
    private String handPicUrl;
    /**
     * Number and name read from the face recognition result. They stay null until a face image has
     * been recognized.
     */
    private String id_num;
    private String id_name;
    /**
     * True from the moment the final request is sent until either of its callbacks runs.
     */
    private boolean isCommited = false;

    /**
     * These values are stored in side to route a picked image, and identifIdCard also sends them
     * to the server as the side part.
     */
    public static String IMAGE_FACE = "face";
    public static String IMAGE_BACK = "back";
    public static String IMAGE_HAND = "hand";

    private IdCardFaceMo faceInfo;
    private IdCardBackMo backInfo;
    /**
     * Says which image the open picker is for. onClick sets it, it is saved across recreation, and
     * onActivityResult reads it.
     */
    public String side;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_auth_person);
        ButterKnife.bind(this);

    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.autho_real_name),
                R.drawable.icon_back_white, 0, "");
        // Characters 7 to 9 of the face and back hints and 4 to 8 of the hand hint turn red. The
        // end index is exclusive, so those strings must be at least 10 and 9 characters long or
        // setSpan throws.
        int color_red = getResources().getColor(R.color.red_text);
        SpannableStringBuilder sb_reverse = new SpannableStringBuilder(getResources().getString(R.string.autho_idcard_reverse));
        sb_reverse.setSpan(new ForegroundColorSpan(color_red), 7, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sb_front = new SpannableStringBuilder(getResources().getString(R.string.autho_idcard_front));
        sb_front.setSpan(new ForegroundColorSpan(color_red), 7, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder sb_hand = new SpannableStringBuilder(getResources().getString(R.string.autho_idcard_hand));
        sb_hand.setSpan(new ForegroundColorSpan(color_red), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_idcard_face.setText(sb_reverse);
        tv_idcard_face.setTextSize(12);
        tv_idcard_reverse.setText(sb_front);
        tv_idcard_reverse.setTextSize(12);
        tv_idcard_hand.setText(sb_hand);
        tv_idcard_hand.setTextSize(12);
    }

    @Override
    protected void setListener() {
        iv_idcard_back.setOnClickListener(this);
        iv_idcard_front.setOnClickListener(this);
        iv_idcard_hand.setOnClickListener(this);
        bt_idcard_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_idcard_front:
                side = IMAGE_FACE;
                choosePicDialog();
                break;
            case R.id.iv_idcard_back:
                side = IMAGE_BACK;
                choosePicDialog();
                break;
            case R.id.iv_idcard_hand:
                side = IMAGE_HAND;
                choosePicDialog();
                break;
            case R.id.bt_idcard_confirm:
                // A tap while the final request is still pending does nothing.
                if (!isCommited)
                    commitPic();
                break;
            case R.id.img_left:
                finish();
                break;
        }
    }

    /**
     * Only the first missing photo is reported, checked in the order back, face, hand. A photo
     * counts once its recognition or upload has succeeded and given its address.
     */
    public void commitPic() {
        if (uriBack == null || backPicUrl == null) {
            ToastUtil.ToastMsgShort(mContext, "请上传国徽面照片");
        } else if (uriFace == null || frontPicUrl == null) {
            ToastUtil.ToastMsgShort(mContext, "请上传人像面照片");
        } else if (uriHand == null || handPicUrl == null) {
            ToastUtil.ToastMsgShort(mContext, "请上传手持或名片照片");
        } else {
            // Set before enqueue so another tap cannot send a duplicate. Both callbacks clear it,
            // so after a failure the user can tap again to retry.
            isCommited = true;
            MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
            myInfoService.uploadPersonalAuth(id_name, id_num, frontPicUrl, backPicUrl, handPicUrl).enqueue(new RequestCallBack<BaseRespone>() {
                @Override
                public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                    isCommited = false;
                    ToastUtil.ToastMsgShort(mContext, "实名照片上传成功");
                    // Only a success closes the screen. On failure every photo and address stays
                    // set.
                    finish();
                }

                @Override
                public void onFailure(Call<BaseRespone> call, Throwable t) {
                    isCommited = false;
                    super.onFailure(call, t);
                    ToastUtil.ToastMsgShort(mContext, "实名照片上传失败");
                }
            });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker may outlive this instance; the next one routes the picked image by side.
        outState.putString("side", side);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the target image after recreation, so the pending picker result is still routed
        // to the right field.
        side = savedInstanceState.getString("side");
    }

    public void choosePicDialog() {
        autoObtainStoragePermission();
    }

    private void autoObtainStoragePermission() {

        // Without read access, only the permission request is made and no picker opens in this
        // branch.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 4);
        } else {
            // ACTION_GET_CONTENT with an image type lets a picker app return a URI, which
            // onActivityResult turns into a file path.
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 0xa0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves every field unchanged, and only request 0xa0 is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0xa0:
                    // Only the branch matching the stored side runs. It keeps the URI, opens the
                    // progress dialog that the request's callbacks close, and starts the matching
                    // request.
                    if (side.equals(IMAGE_FACE)) {
                        uriFace = Uri.parse(ImageUntil.getPath(this, data.getData()));
                        startProgressDialog("识别身份证中");
                        identifIdCard(FileUtils.getRealFilePath(this, uriFace), IMAGE_FACE);
                    }
                    if (side.equals(IMAGE_BACK)) {
                        startProgressDialog("识别身份证中");
                        uriBack = Uri.parse(ImageUntil.getPath(this, data.getData()));
                        identifIdCard(FileUtils.getRealFilePath(this, uriBack), IMAGE_BACK);
                    }
                    if (side.equals(IMAGE_HAND)) {
                        startProgressDialog("识别身份证中");
                        uriHand = Uri.parse(ImageUntil.getPath(this, data.getData()));
                        // The hand image is not recognized; it is only uploaded.
                        identifHandIdCard(FileUtils.getRealFilePath(this, uriHand));

                    }
                    break;
            }

        }
    }

    public void identifHandIdCard(final String path) {
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        // The file travels as a multipart part named file.
        MultipartBody.Part body = HttpUtils.prepareFilePart("file", path);

        myInfoService.uploadOnePic(body).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                stopProgressDialog();
                // The data field, read as a string, becomes the address that commitPic later
                // sends.
                Logger.v(TAG, response.body().getData().toString());
                handPicUrl = response.body().getData().toString();
                // The preview loads the local file, not the uploaded copy.
                ImageLoader.getInstance().displayImage("file://" + path, iv_idcard_hand);
                ToastUtil.ToastMsgShort(mContext, "上传成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // handPicUrl keeps any earlier value, so a previous successful upload still counts
                // for commitPic.
                super.onFailure(call, t);
                stopProgressDialog();
                ToastUtil.ToastMsgShort(mContext, "上传失败");
                Logger.v(TAG, t.getMessage());
            }
        });
    }
    /**
     * Sends one card image for recognition and keeps the parts of the result that commitPic needs.
     * The side parameter hides the field of the same name, so the callback routes by the value
     * passed at call time even if the field changes meanwhile.
     */
    public void identifIdCard(final String path, final String side) {

        // The image is sent twice, once as Base64 text of the decoded bitmap and once as the raw
        // file part.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        map.put("side", HttpUtils.parseRequestBody(side));
        map.put("imageBase64", HttpUtils.parseRequestBody(ImageUntil.Bitmap2StrByBase64(bitmap)));
        map.put(HttpUtils.parseImageMapKey("file", path), HttpUtils.parseImageRequestBody(path));
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        myInfoService.uploadPersonalAuthPic(map).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response body text is JSON parsed into the model for this side. The face
                // result supplies name, number and path; the back result supplies only the path.
                Gson gson = new Gson();
                if (side.equals(IMAGE_FACE)) {
                    faceInfo = gson.fromJson(response.body().getBody(), IdCardFaceMo.class);
                    ImageLoader.getInstance().displayImage("file://" + path, iv_idcard_front);
                    id_name = faceInfo.getData().getInfo().getName();
                    id_num = faceInfo.getData().getInfo().getNum();
                    // This path is what commitPic later sends as the front address.
                    frontPicUrl = faceInfo.getData().getPath();
                    Logger.v(TAG, faceInfo.getData().getInfo().getAddress() + "");
                }
                if (side.equals(IMAGE_BACK)) {
                    backInfo = gson.fromJson(response.body().getBody(), IdCardBackMo.class);
                    ImageLoader.getInstance().displayImage("file://" + path, iv_idcard_back);
                    backPicUrl = backInfo.getData().getPath();
                    Logger.v(TAG, backInfo.getData().getInfo().getIssue() + "");
                }
                stopProgressDialog();
                ToastUtil.ToastMsgShort(mContext, "验证成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                stopProgressDialog();
                ToastUtil.ToastMsgShort(mContext, "验证失败");
                // A failed recognition clears all three picked URIs but leaves the stored
                // addresses. commitPic will then report a missing photo until each image is picked
                // again.
                uriHand = null;
                uriBack = null;
                uriFace = null;
                Logger.v(TAG, t.getMessage());

            }
        });
    }

}
