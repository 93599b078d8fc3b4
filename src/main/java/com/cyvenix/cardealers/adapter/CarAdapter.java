/*
 * Lists car brands from a fixed list, each with its logo and name, and shows a letter header only
 * above the first brand of each initial, found by scanning the list. getPositionForSection serves
 * getView and also any caller that jumps the list to a letter. The list must be sorted by initial
 * for each letter's brands to sit together under one header.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.utils.ImageUntil;

import java.util.ArrayList;

/**
 * Brand rows (logo and name) of the brand pickers, each first brand of a letter under that letter.
 */
public class CarAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CarBrandBean> list;

    public CarAdapter(Context context, ArrayList<CarBrandBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first position whose initial starts with the letter, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each call costs up to the list's length. For example,
        // with initials A, A, B a call for 'B' returns 2 and a call for 'C' returns -1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).initial.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_brand, parent, false);
        }
        CarBrandBean bean = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        // The upper-cased first character of the initial, so the brand needs a non-empty initial.
        // This same value both picks whether the header shows and gives its text.
        char section = bean.initial.toUpperCase().charAt(0);
        letter.setVisibility(getPositionForSection(section) == position ? View.VISIBLE : View.GONE);
        letter.setText(String.valueOf(section));
        ((TextView) convertView.findViewById(R.id.tv_car_name)).setText(bean.name);
        ImageUntil.loadImage(context, bean.logo, (ImageView) convertView.findViewById(R.id.img_car_logo));
        return convertView;
    }
}
