package com.cyvenix.cardealers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Loading, downloading and converting images. */
public class ImageUntil {

    /** Shows the image at url in the view (Universal-Image-Loader, cached). */
    public static void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * Fills one hot-brand cell: name and logo. A tap on either tells the listener the brand's name,
     * then its id.
     */
    public static void setHotCarView(Context context, final CarBrandBean brand, TextView name, ImageView logo,
                                     final RecyclerViewItemOnClickListener listener) {
        name.setText(brand.name);
        loadImage(context, brand.logo, logo);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.ItemOnClickName(brand.name);
                listener.ItemOnClick(brand.brandId);
            }
        };
        name.setOnClickListener(click);
        logo.setOnClickListener(click);
    }

    /** Shows the user's avatar at url in the view. */
    public static void loadAvatarImage(Context context, String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /** Downloads the image at url; blocks, so call it off the main thread. Null when it fails. */
    public static Bitmap getBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The bitmap as PNG bytes; recycles it after when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The bitmap as Base64 JPEG text. */
    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A file path for a picked image: the file behind the Uri, or, when the provider gives none, a
     * copy of its content in the app's cache.
     */
    public static String getPath(Context context, Uri uri) {
        String path = FileUtils.getRealFilePath(context, uri);
        if (path != null) {
            return path;
        }
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return copy.getPath();
    }
}
