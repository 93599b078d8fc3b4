/*
 * The layout is inflated once. Taps read the adapter field when they happen, so refreshPopData can
 * swap models for brands while the popup is reused. Each show call stores the handler and the mode
 * for the taps that follow. A tap on the 不限 row or on a list row sends one message and dismisses
 * the popup. showAsDropDownListener must run before any tap, because send uses the stored handler.
 */
package com.cyvenix.cardealers.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyvenix.cardealers.R;

import java.util.ArrayList;

/**
 * The drop-down of the car-source list's 车型 filter. It shows either models or brands (whichever
 * adapter it holds); a row is posted to the handler as what 4 with the model (model mode) or what 6
 * with the brand (brand mode), the "不限" row as what 5.
 */
public class SelectCarModelPopwindow extends PopupWindow {
    private final ListView listView;
    private BaseAdapter adapter;
    private Handler handler;
    private boolean brandMode;

    public SelectCarModelPopwindow(Activity activity, ArrayList<?> list, BaseAdapter adapter) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_car_model, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = getContentView();
        listView = (ListView) content.findViewById(R.id.lv_car_model);
        // Focusable and outside-touchable, together with a background drawable (colour 0, fully
        // transparent), let a touch outside or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.mypopwindow_anim_style);
        // The first adapter goes through the same path that later swaps it.
        refreshPopData(adapter);
        content.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(5, null);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field, not the constructor argument, so the item comes from the
                // adapter refreshPopData set last. The item's type depends on that adapter.
                send(brandMode ? 6 : 4, SelectCarModelPopwindow.this.adapter.getItem(position));
            }
        });
    }

    public void refreshPopData(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void showAsDropDownListener(View anchor, int x, int y, Handler handler) {
        // This form always uses model mode, so a popup last shown in brand mode goes back to
        // sending what 4.
        showAsDropDownListener(anchor, x, y, handler, false);
    }

    public void showAsDropDownListener(View anchor, int x, int y, Handler handler, boolean brandMode) {
        this.handler = handler;
        this.brandMode = brandMode;
        showAsDropDown(anchor, x, y);
    }

    private void send(int what, Object obj) {
        // obtainMessage takes a pooled Message with what and obj already set. It is queued before
        // dismiss and handled later on the handler's looper.
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
        dismiss();
    }
}
