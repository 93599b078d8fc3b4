/*
 * On creation, stores an OauthTokenMo with fixed values through SharedInfo and shows the
 * fragment_my layout. It also offers a multipart upload helper. The content is set directly in
 * onCreate and the BaseActivity hook methods are empty. initData(String) is a separate overload
 * that has to be called with a file path to start an upload.
 */
package com.cyvenix.cardealers.avtivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.api.MovieService;
import com.cyvenix.cardealers.bean.user.OauthTokenMo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.network.BaseRespone;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadFileActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_my);
        OauthTokenMo mo = new OauthTokenMo();
        mo.setOauthToken("ddddddddtoken");
        mo.setUserId("1233444");
        mo.setRefreshToken("ddddrefreshtoken");
        // Stores the token object under OauthTokenMo.class in SharedInfo.
        SharedInfo.getInstance().setValue(OauthTokenMo.class, mo);


    }

    @Override
    protected void loadContentView() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a multipart part named "file" from the given path and sends it through
     * MovieService.uploadFile.
     */
    public void initData(String filePath) {
        //创建 upload service
        MovieService service = HttpUtils.getInstance().create(MovieService.class);

        //创建文件描述对象
        MultipartBody.Part filePart = HttpUtils.prepareFilePart("file", filePath);
        String name = "hi，这是文件描述";

        //描述对象
        HttpUtils.createPartFromString(name);
        //执行请求
        Call<BaseRespone> upload = service.uploadFile(filePart);
        // The request runs asynchronously. Only onSuccess is overridden and it only logs, so
        // failure handling is whatever RequestCallBack provides.
        upload.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                Log.v("Upload", "success_re");
            }
        });
    }



}
