package com.cyvenix.cardealers.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyvenix.cardealers.bean.myinfo.JsonBean;
import com.cyvenix.cardealers.listener.CityCallbackListener;
import com.cyvenix.cardealers.listener.MyTriggerListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public class Utils {

    /** The view a list shows when it has nothing: 暂无数据. */
    public static View emptyView(Context context) {
        TextView view = new TextView(context);
        view.setText("暂无数据");
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The location request of the app: one fix. */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        return option;
    }

    /** Locates the device once and tells the listener its city and district. */
    public static void initLocation(Context context, final CityCallbackListener listener) {
        locateOnce(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                listener.Callback(location.getCity(), location.getDistrict());
            }
        });
    }

    /** Locates the device once and tells the listener its city. */
    public static void initLocationCity(Context context, final MyTriggerListener listener) {
        locateOnce(context, new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                listener.trigger(location.getCity());
            }
        });
    }

    /** One fix; a failed fix is only logged. */
    private static void locateOnce(Context context, final AMapLocationListener onFix) {
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(getDefaultOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                client.onDestroy();
                if (location != null && location.getErrorCode() == 0) {
                    onFix.onLocationChanged(location);
                } else {
                    Logger.v("location", location == null ? null : location.getErrorInfo());
                }
            }
        });
        client.startLocation();
    }

    /** The text of an asset file, or "" when it can't be read. */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.v("Utils", e.getMessage());
            return "";
        }
    }

    /** The provinces (with their cities and areas) of a JSON array. */
    public static ArrayList<JsonBean> parseData(String json) {
        return new Gson().fromJson(json, new TypeToken<ArrayList<JsonBean>>() { }.getType());
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Whether the soft keyboard covers part of the window. */
    public static boolean isSoftInput(Activity activity, EditText editText) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getRootView().getHeight();
        return height - visible.bottom > height / 4;
    }

    /** The amount with scale decimals (rounded half up), e.g. 5100 with 0 gives "5100". */
    public static String TransMoney(double money, int scale) {
        return BigDecimal.valueOf(money).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The amount with two decimals, e.g. 250300 gives "250300.00". */
    public static String twoDecimals(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }

    public static double str2double(String text) {
        return Double.parseDouble(text.trim());
    }
}
