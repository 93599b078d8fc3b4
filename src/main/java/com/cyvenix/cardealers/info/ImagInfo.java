package com.cyvenix.cardealers.info;

import android.net.Uri;

import java.io.File;

/**
 * <p>选择的图片的缩略图路径，图片裁剪以后的路径和裁剪是的Uri</p>
 */
public class ImagInfo {
    //当前要操作的图片
    public File licenseFile;
    //要操作图片路径
    public String path;
    //拍照时自定义的输出路径
    public Uri imageUri;
}
