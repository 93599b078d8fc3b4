/*
 * Collects a company's name, city, type, one licence picture and sets of store and renting
 * pictures, uploads the pictures, and submits everything as a company authentication request.
 * Every picture pick goes through autoObtainStoragePermission, the system picker and
 * onActivityResult, which files the result by picType. The licence is uploaded at once through
 * uploadPic, store pictures are uploaded as a batch once listMax are chosen, and renting pictures
 * wait for commit. commit checks the fields, then either uploads the renting pictures, whose
 * success calls req_commit, or calls req_commit directly. The addresses returned by uploads are
 * kept in fields that req_commit sends, and isCommited blocks a second submission while one is
 * pending.
 */
package com.cyvenix.cardealers.avtivity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class AuthoCompanyDataActivity extends BaseActivity {

    public String TAG = "AuthoCompanyDataActivity";

    /**
     * Says which picture slot the pending pick belongs to. It is set to one of the three IMAGE_
     * tags just before the picker opens and is read when the result arrives.
     */
    private String picType;

    /**
     * Tags for picType and for the upload callbacks, which compare them with equals.
     */
    public static String IMAGE_LICENSE = "licenseImg";
    public static String IMAGE_STORE = "creditImg";
    public static String IMAGE_RENTING = "rentingImg";

    /**
     * Request code that sends SelectCityActivity's result to the city branch of onActivityResult.
     */
    private static final int REQUEST_CITY_CODE = 0x40;
    private String company_name;

    /**
     * Filled from the city picker's result. commit checks only the name, while req_commit sends
     * both the name and the id.
     */
    private String choose_city;

    private String choose_city_id;
    private String companyTypeName;
    /**
     * companyType holds the 1-based position of the chosen type as a string, which is what
     * req_commit sends; companyTypeName holds its label.
     */
    private String companyType;

    /**
     * Address returned by the licence upload, set only in uploadPic's success callback.
     */
    private String picLicenseUrl;
    /**
     * Response data from the batch uploads, stored as strings and passed unchanged to req_commit.
     */
    private String choose_store_pics;
    private String choose_rent_pics;

    private Uri uriLicense,uriStore,uriRenting;

    @BindView(R.id.iv_license_pic)
    ImageView iv_license_pic;

    @BindView(R.id.iv_company_renting)
    MyGridView iv_company_renting;

    @BindView(R.id.iv_store_pic)
    MyGridView iv_store_pic;

    @BindView(R.id.bt_data_confirm)
    Button bt_data_confirm;

    @BindView(R.id.tv_company_type)
    TextView tv_company_type;

    @BindView(R.id.tv_company_city)
    TextView tv_company_city;

    @BindView(R.id.et_company_name)
    EditText et_company_name;

    private MyAuthoGridViewImgAdapter gridViewImgAdapter_store,gridViewImgAdapter_rent;

    /**
     * Cap given to both grid adapters, and also the number of store pictures that starts their
     * upload and that commit requires.
     */
    private int listMax = 3;
    /**
     * Picked pictures, which may not be uploaded yet. The grids show these lists, and the delete
     * callbacks remove entries from them.
     */
    private List<ImagInfo> listStoreImg = new ArrayList<>();
    private List<ImagInfo> listRentImg = new ArrayList<>();

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_company_data);
        ButterKnife.bind(this);

        // Prefilled from the companyName extra that AuthoCompanyFirstActivity sends with its
        // search text; the user can still edit it here.
        String companyName = getIntent().getStringExtra("companyName");

        et_company_name.setText(companyName);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker may outlive this instance; the next one files the picked image by picType.
        outState.putString("picType", picType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picType = savedInstanceState.getString("picType");
    }

    @Override
    protected void initView() {
        initTitlebar(getResources().getString(R.string.autho_real_company),
                R.drawable.icon_back_white, 0, "");

        // Each grid gets its own adapter over its own list, so the two sets of pictures never mix.
        gridViewImgAdapter_store = new MyAuthoGridViewImgAdapter(this, listStoreImg, false, true, listMax);
        iv_store_pic.setAdapter(gridViewImgAdapter_store);

        gridViewImgAdapter_rent = new MyAuthoGridViewImgAdapter(this, listRentImg, false, true, listMax);
        iv_company_renting.setAdapter(gridViewImgAdapter_rent);
    }

    @Override
    protected void setListener() {
        iv_license_pic.setOnClickListener(this);
        bt_data_confirm.setOnClickListener(this);
        tv_company_city.setOnClickListener(this);
        tv_company_type.setOnClickListener(this);

        // Tapping a store cell sends the next picked image to the store list. The position is
        // ignored, so a pick always appends and never replaces that cell.
        gridViewImgAdapter_store.setOnPicClickListener(new MyAuthoGridViewImgAdapter.onPicClickListener() {
            @Override
            public void onPicClick(View view, int postion) {
                picType = IMAGE_STORE;
                autoObtainStoragePermission();
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                // Removing a store picture after the batch upload drops the count below listMax,
                // and commit refuses that count. Picking again up to listMax starts a fresh
                // upload.
                if (listStoreImg.size() !=0){
                    listStoreImg.remove(postion);
                    gridViewImgAdapter_store.refresh(listStoreImg);
                }
            }
        });

        gridViewImgAdapter_rent.setOnPicClickListener(new MyAuthoGridViewImgAdapter.onPicClickListener() {
            @Override
            public void onPicClick(View view, int postion) {
                picType = IMAGE_RENTING;
                autoObtainStoragePermission();
            }

            @Override
            public void onDeleteClick(View view, int postion) {
                // Renting pictures are uploaded only when commit runs, so a deletion here only
                // changes what that upload will send.
                if (listRentImg.size() !=0){
                    listRentImg.remove(postion);
                    gridViewImgAdapter_rent.refresh(listRentImg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon closes the screen without submitting anything.
            case R.id.img_left:
                finish();
                break;

            case R.id.tv_company_city:
                chooseCity();
                break;

            case R.id.tv_company_type:
                chooseType();
                break;

            case R.id.iv_license_pic:
                picType = IMAGE_LICENSE;
                autoObtainStoragePermission();
                break;

            case R.id.bt_data_confirm:
                commit();
                break;
        }
    }


    /**
     * The result comes back through onActivityResult under REQUEST_CITY_CODE.
     */
    public void chooseCity(){
        Intent intent = new Intent(this,SelectCityActivity.class);
        startActivityForResult(intent,REQUEST_CITY_CODE);
    }

    public void chooseType(){
        // The order of these four labels fixes the type codes: the first label is code 1 and the
        // last is code 4.
        final String[] items = {getResources().getString(R.string.company_city_0),
                                getResources().getString(R.string.company_city_1),
                                getResources().getString(R.string.company_city_2),
                                getResources().getString(R.string.company_city_3)};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle(getResources().getString(R.string.company_hint_type));
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                companyType = ""+(which+1);
                companyTypeName = items[which];
                tv_company_type.setText(companyTypeName);
            }
        });
        listDialog.show();
    }


    public void uploadPic(final String path, final String picType){
        MultipartBody.Part body = HttpUtils.prepareFilePart("file",path);

        HttpUtils.getInstance().create(MyInfoService.class)
                .uploadOnePic(body)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        Logger.v(TAG,response.body().getData().toString());

                        if (picType.equals(IMAGE_LICENSE)){
                            picLicenseUrl = response.body().getData().toString();
                            ImageLoader.getInstance().displayImage("file://"+path,iv_license_pic);
                        }

                        ToastUtil.ToastMsgShort(mContext,"上传成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        stopProgressDialog();
                        ToastUtil.ToastMsgShort(mContext,"上传失败");
                    }
                });
    }


    /**
     * Copies the list's paths into a fixed array of three and sends them in one multipart request.
     * The response data is stored by picType, and only the renting branch goes on to req_commit,
     * which makes the renting upload the first step of the submission that commit starts.
     */
    public void uploadPics(List<ImagInfo> paths, final String picType){
        String [] path = new String[3];
        for (int i = 0; i < paths.size(); i++) {
            path[i] = paths.get(i).path;
        }

        List<MultipartBody.Part> body = HttpUtils.prepareFileParts("file",path);

        HttpUtils.getInstance().create(MyInfoService.class)
                .uploadPics(body)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        stopProgressDialog();
                        if (picType.equals(IMAGE_STORE)){
                            choose_store_pics = response.body().getData().toString();
                        }

                        if (picType.equals(IMAGE_RENTING)){
                            choose_rent_pics = response.body().getData().toString();
                            // isCommited is still true here because commit set it, and req_commit
                            // keeps it set until the request ends.
                            req_commit();
                        }

                        ToastUtil.ToastMsgShort(mContext,"图片上传成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        stopProgressDialog();
                        if (picType.equals(IMAGE_RENTING)){
                            // Only the renting upload is part of a submission, so only its failure
                            // releases the guard that commit set. A failed store upload leaves
                            // choose_store_pics null.
                            isCommited = false;
                        }
                        ToastUtil.ToastMsgShort(mContext,"图片上传失败");
                    }
                });
    }

    /**
     * Without read-storage permission this call only asks for it and does not open the picker.
     * With permission, it opens the system content picker filtered to images, using the request
     * code that onActivityResult matches.
     */
    private void autoObtainStoragePermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 4);
        } else {
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 0xa0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;

        // A cancelled pick or a cancelled city choice leaves every field as it was.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CITY_CODE:
                    // SelectCityActivity returns the city name and id inside a bundle extra named
                    // bundle_city.
                    choose_city = data.getBundleExtra("bundle_city").getString("city");
                    choose_city_id = data.getBundleExtra("bundle_city").getString("city_id");

                    tv_company_city.setText(choose_city);
                    break;
                case 0xa0:

                    if (picType.equals(IMAGE_LICENSE)){

                        // The licence is uploaded at once behind a progress dialog, which
                        // uploadPic closes in either callback.
                        startProgressDialog("上传图片中");
                        // The picked content URI is turned into a path by ImageUntil.getPath,
                        // wrapped in a Uri again, and resolved by FileUtils.getRealFilePath to the
                        // path that is uploaded.
                        uriLicense = Uri.parse(ImageUntil.getPath(this,data.getData()));
                        path = FileUtils.getRealFilePath(this,uriLicense);
                        uploadPic(path,IMAGE_LICENSE);
                    }

                    if (picType.equals(IMAGE_STORE)){

                        uriStore = Uri.parse(ImageUntil.getPath(this,data.getData()));
                        path = FileUtils.getRealFilePath(this,uriStore);

                        ImagInfo imagInfo = new ImagInfo();
                        imagInfo.path = path;

                        // The pick is added before uploadStoreImg runs, so that method sees the
                        // new count.
                        listStoreImg.add(imagInfo);
                        uploadStoreImg(listStoreImg,IMAGE_STORE);
                    }

                    if (picType.equals(IMAGE_RENTING)){

                        uriRenting = Uri.parse(ImageUntil.getPath(this,data.getData()));
                        path = FileUtils.getRealFilePath(this,uriRenting);

                        ImagInfo imagInfo = new ImagInfo();
                        imagInfo.path = path;

                        // Renting picks are only listed and shown; their upload waits for commit.
                        listRentImg.add(imagInfo);
                        gridViewImgAdapter_rent.refresh(listRentImg);
                    }
                    break;
                default:break;
            }
        }
    }

   /**
    * This refreshes the store grid and uploads once the list reaches listMax. With listMax 3, the
    * first two picks only refresh and the third sends all three; the addresses of an earlier set
    * are dropped first, so commit waits for this upload.
    */
   public void uploadStoreImg(List<ImagInfo> list, final String typePic){
       gridViewImgAdapter_store.refresh(list);
       if (list.size() == listMax){
           choose_store_pics = null;
           startProgressDialog("上传图片中");
           uploadPics(list,typePic);
       }
   }


    /**
     * This is true while the final submission, or the renting upload before it, is in flight and
     * is cleared on success or failure.
     */
    boolean isCommited = false;

    /**
     * Checks run in the order name, city, type, licence, store pictures, and only the first
     * missing item is reported. For example, with three uploaded store pictures and two renting
     * pictures, the first tap sets isCommited and uploads the two renting pictures, and their
     * success calls req_commit. A second tap during that time does nothing.
     */
    public void commit(){
        // Kept in a field because req_commit reads it later, possibly from an upload callback.
        company_name = et_company_name.getText().toString().trim();
        if (TextUtils.isEmpty(company_name)){
            ToastUtil.ToastMsgShort(this,"请输入公司名称");
            return;
        }

        if (TextUtils.isEmpty(choose_city)){
            ToastUtil.ToastMsgShort(this,"请选择城市");
            return;
        }

        if (TextUtils.isEmpty(companyTypeName)){
            ToastUtil.ToastMsgShort(this,"请选择公司类型");
            return;
        }

        // The uploaded address, not the picked picture: a failed upload leaves it unset.
        if (picLicenseUrl == null){
            ToastUtil.ToastMsgShort(this,"请上传营业执照");
            return;
        }

        // Exactly listMax store pictures are required, because only then have they been uploaded;
        // their addresses are there only once that upload has succeeded.
        if (choose_store_pics == null || listStoreImg.size() != listMax){
            ToastUtil.ToastMsgShort(this,"请上传门店照片");
            return;
        }

        if (listRentImg.size() != 0){
            // The same guard covers the renting upload that leads to the submission.
            if (!isCommited){
                isCommited = true;
                uploadPics(listRentImg,IMAGE_RENTING);
            }
            return;
        }else {
            // With no renting pictures there is no upload step, so req_commit starts the request
            // itself.
            if (!isCommited){
                req_commit();
            }
        }
    }

    /**
     * Sends the form fields and the uploaded addresses in one request. isCommited is set again
     * here because this method is also reached from the renting upload's callback. Success closes
     * the screen; failure clears the guard so commit can be tried again, which uploads the renting
     * pictures again if there are any.
     */
    public void req_commit(){
        isCommited = true;


        HttpUtils.getInstance().create(MyInfoService.class)
                .authCompanyData(company_name,picLicenseUrl,choose_city,choose_city_id,
                        choose_store_pics,choose_rent_pics,companyType)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        isCommited = false;
                        ToastUtil.ToastMsgShort(AuthoCompanyDataActivity.this,"资料上传成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        isCommited = false;
                        ToastUtil.ToastMsgShort(AuthoCompanyDataActivity.this,"资料上传失败");
                    }
                });
    }
}
