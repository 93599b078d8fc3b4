/*
 * Collects voucher images from the gallery, uploads them, then submits the returned value with the
 * id and type this activity was started with. Tapping the grid checks read-storage permission and
 * opens an image picker, and each picked image's file path is appended to listStoreImg before the
 * grid refreshes. The next button uploads every path as multipart parts, and only a successful
 * upload stores the server's data as voucher and calls req_commit. A successful commit opens
 * OrderBuyActivity, posts PayResultEvent(true) and finishes.
 */
package com.cyvenix.cardealers.avtivity.vehiclesource;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.MyUploadGridViewImgAdapter;
import com.cyvenix.cardealers.api.MyInfoService;
import com.cyvenix.cardealers.api.VehicleSourceService;
import com.cyvenix.cardealers.avtivity.BaseActivity;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;
import com.cyvenix.cardealers.event.PayResultEvent;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UploadVoucherActivity extends BaseActivity {

    @BindView(R.id.iv_store_pic)
    MyGridView iv_store_pic;
    @BindView(R.id.next_txv)
    TextView next_txv;
    MyUploadGridViewImgAdapter gridViewImgAdapter;

    private String choose_store_pics;
    /**
     * Holds the Uri parsed from the resolved path of the most recently picked image.
     */
    private Uri uriStore;
    /**
     * Shared by the grid adapter and the upload; pick order is upload order.
     */
    private List<ImagInfo> listStoreImg = new ArrayList<>();
    /**
     * Passed to the grid adapter; uploadPics also builds a nine-slot path array.
     */
    private int listMax = 9;

    /**
     * Set only when the image upload succeeds, then sent by req_commit.
     */
    String voucher;
    String id;
    String  type;
    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_upload_voucher);
        // Binding runs after setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);
        // Read at creation so both values are ready when req_commit runs later.
        id = getExtraByBundle("id");
        type = getExtraByBundle("type");
    }

    @Override
    protected void initView() {
        initTitlebar("上传凭证", R.drawable.icon_back_white, 0, "");
        gridViewImgAdapter = new MyUploadGridViewImgAdapter(this, listStoreImg, false, true, listMax);
        iv_store_pic.setAdapter(gridViewImgAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        next_txv.setOnClickListener(this);
        gridViewImgAdapter.setOnPicClickListener(new MyUploadGridViewImgAdapter.onPicClickListener() {
            @Override
            public void onPicClick(View view, int postion) {
                autoObtainStoragePermission();
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                // The size check keeps remove from running on an empty list.
                if (listStoreImg.size() != 0) {
                    listStoreImg.remove(postion);
                    gridViewImgAdapter.refresh(listStoreImg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.next_txv:
                uploadStoreImg(listStoreImg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picked from the gallery
                case 160:
                    // The picked content Uri is resolved to a path by ImageUntil, parsed back into
                    // a Uri, and FileUtils turns that into the file path stored for upload.
                    uriStore = Uri.parse(ImageUntil.getPath(UploadVoucherActivity.this, data.getData()));
                    String realFilePath = FileUtils.getRealFilePath(UploadVoucherActivity.this, uriStore);
                    ImagInfo imagInfo = new ImagInfo();
                    imagInfo.path = realFilePath;
                    listStoreImg.add(imagInfo);
                    gridViewImgAdapter.refresh(listStoreImg);
                    break;
            }
        }
    }

    /**
     * 上传图片
     *
     * @param list
     */
    public void uploadStoreImg(List<ImagInfo> list) {
        startProgressDialog("上传图片中");
        uploadPics(list);
    }

    public void uploadPics(List<ImagInfo> list) {
        // Paths are copied in list order into nine slots; slots past the list size stay null.
        String[] paths = new String[9];
        for (int i = 0; i < list.size(); i++) {
            paths[i] = list.get(i).path;
        }
        // Every file part is sent under the form name "file".
        List<MultipartBody.Part> parts = HttpUtils.prepareFileParts("file", paths);
        HttpUtils.getInstance().create(MyInfoService.class).uploadPics(parts).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The dialog closes before the commit request, so no progress shows while
                // committing.
                stopProgressDialog();
                // The string form of the response data becomes the voucher value sent with the
                // commit.
                voucher = response.body().getData().toString();
               req_commit();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                stopProgressDialog();
            }
        });
    }


    /**
     * 自动获取相册权限
     */
    private void autoObtainStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing, this call only requests it with code 4 and does not open
            // the picker.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    4);
        } else {
            // Code 160 is matched in onActivityResult to add the picked image.
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent,160);
        }
    }

    /**
     * 提交上传凭证
     */
    public void req_commit() {
        VehicleSourceService vehicleSourceService = HttpUtils.getInstance().create(VehicleSourceService.class);
        // Sends the id and type from the launch bundle together with the uploaded voucher value.
        Call<BaseRespone> call = vehicleSourceService.uploadVoucher(id,type,voucher);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The response body is not inspected; reaching onSuccess is treated as a
                // successful upload.
                ToastUtil.ToastMsgShort(UploadVoucherActivity.this,"资料上传成功");
                startActivity(OrderBuyActivity.class);
                // Posted on the default EventBus for any subscriber to PayResultEvent.
                EventBus.getDefault().post(new PayResultEvent(true));
                finish();
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtil.ToastMsgShort(UploadVoucherActivity.this,"资料上传失败");
            }
        });
    }
}
