/*
 * Lets the user file a question about an order: a description with a live length counter, plus
 * picked images, sent to the server under the order number from the launching intent. A tap on a
 * picture cell goes through autoObtainStoragePermission to the system picker, and onActivityResult
 * adds the chosen file path to listImg, which the grid adapter shows and lets the user delete
 * from. Submitting runs commit, which uploads any images through upLoadMorePic and passes the
 * server's reply data to req_commit, or calls req_commit with an empty string when no image was
 * picked. When the question request succeeds, the screen sets RESULT_OK and closes.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MyAuthoGridViewImgAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.info.ImagInfo;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.FileUtils;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitOrderQuestionActivity extends BaseActivity {

    @BindView(R.id.et_question_detail)
    EditText et_question_detail;

    @BindView(R.id.gv_question_pic)
    MyGridView gv_question_pic;

    @BindView(R.id.tv_test_length)
    TextView tv_test_length;
    /*提交*/
    @BindView(R.id.bt_submit)
    Button bt_submit;

    /**
     * Paths of the picked images, in pick order. The adapter, the delete handler and the upload
     * all read this list, so every change to it is followed by adpter.refresh.
     */
    private List<ImagInfo> listImg = new ArrayList<>();
    private MyAuthoGridViewImgAdapter adpter;
    private Uri uriImg;
    /**
     * Read from the launching intent's "out_trade_no" extra in loadContentView and sent unchanged
     * with the question; it stays null if the extra is absent.
     */
    private String out_trade_no;//订单号
    /**
     * Fixed title sent with every question from this screen.
     */
    private String title = "购车订单待收货工单";//标题
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_submit_question);
        ButterKnife.bind(this);

        out_trade_no = getIntent().getStringExtra("out_trade_no");
    }

    @Override
    protected void initView() {

        initTitlebar("提交工单", R.drawable.icon_back_white, 0, "");

        // The adapter is built over listImg, and later changes to the list reach it through
        // refresh.
        adpter = new MyAuthoGridViewImgAdapter(mContext, listImg, false, true, 3);
        gv_question_pic.setAdapter(adpter);

        adpter.setOnPicClickListener(new MyAuthoGridViewImgAdapter.onPicClickListener() {
            @Override
            public void onPicClick(View view, int postion) {
                // Every tap on a picture cell goes through the permission check, so the picker
                // opens only once storage read access is granted.
                autoObtainStoragePermission();
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                // The size check keeps remove from running on an empty list; otherwise the item at
                // the tapped position is removed and the grid redrawn.
                if (listImg.size() == 0) {
                } else {
                    listImg.remove(postion);
                    adpter.refresh(listImg);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        bt_submit.setOnClickListener(this);
        // 输入框输入内容的监听
        et_question_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //输入前的监听
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入过程中的监听
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the counter follows the text: 37 characters shows
                // "37/100". The warning toast fires only when the length is exactly 100, not at
                // any other length.
                int length = s.length();
                if (length == 100) {
                    ToastUtil.ToastMsgShort(BaseActivity.mContext, "超过字数限制");
                }
                tv_test_length.setText(length + "/100");
            }
        });
    }

    private void autoObtainStoragePermission() {
        // Without read access the permission is requested with request code 4, and the picker does
        // not open on this tap.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 160);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so listImg changes only on a successful result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 160:
                    // The returned content URI is turned into a path string, parsed back into a
                    // Uri and then resolved to a real file path, which is what the upload later
                    // reads.
                    uriImg = Uri.parse(ImageUntil.getPath(SubmitOrderQuestionActivity.this, data.getData()));
                    String path = FileUtils.getRealFilePath(SubmitOrderQuestionActivity.this, uriImg);
                    ImagInfo imagInfo = new ImagInfo();
                    imagInfo.path = path;
                    listImg.add(imagInfo);
                    adpter.refresh(listImg);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.bt_submit:
                commit();
                break;
            default:
                break;
        }
    }

    public void commit() {
        // Blocks submission while the description box is empty and shows a prompt instead.
        if (et_question_detail.getText().toString().equals("")) {
            ToastUtil.ToastMsgShort(mContext, "请填写问题描述");
            return;
        }
        // Images are uploaded first because the question request carries the upload's reply. With
        // no images, an empty string is sent in its place.
        if (listImg.size() != 0) {
            upLoadMorePic();
        } else {
            req_commit("");
        }
    }

    /**
     * 多张图片上传
     */
    public void upLoadMorePic() {
        // The array has three slots. With fewer images, the unused slots stay null when the array
        // is passed to prepareFileParts under the part name "file".
        String[] path = new String[3];
        for (int i = 0; i < listImg.size(); i++) {
            path[i] = listImg.get(i).path;
        }
        List<MultipartBody.Part> body = HttpUtils.prepareFileParts("file", path);
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<BaseRespone> call = myInfoService.uploadPics(body);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The upload reply's data, as a string, becomes the picture argument of the
                // question request, so the question is sent only after the upload succeeds.
                req_commit(response.body().getData().toString());
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                // When the upload fails, the question itself is not sent.
                ToastUtil.ToastMsgShort(BaseActivity.mContext, "上传失败");
            }
        });
    }

    /**
     * 提交
     */
    public void req_commit(String strPic) {
        // The description is trimmed before it is sent.
        String desc = et_question_detail.getText().toString().trim();
        MyInfoService myInfoService = HttpUtils.getInstance().create(MyInfoService.class);
        Call<BaseRespone> call = myInfoService.sendOrderQuestion(title, desc, out_trade_no, strPic);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The caller sees success before this screen closes.
                setResult(RESULT_OK, null);
                // Shows the server's own message from the reply.
                ToastUtil.ToastMsgShort(BaseActivity.mContext, response.body().getMsg());
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.ToastMsgShort(BaseActivity.mContext, "上传失败");
            }
        });
    }

}
