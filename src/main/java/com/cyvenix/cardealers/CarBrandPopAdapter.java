/*
 * Feeds brand rows, each a name and a logo, to a list view from a list the caller supplies.
 * refresh swaps in a new list and redraws, and getView reuses a recycled row when the list view
 * hands one back, filling it anew for its current position.
 */
package com.cyvenix.cardealers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.utils.ImageUntil;

import java.util.ArrayList;

/**
 * Brand rows (logo and name) of the car-source list's brand drop-down.
 */
public class CarBrandPopAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced, not copied, by refresh; it must be non-null whenever the view asks for the count,
     * since getCount calls size on it directly.
     */
    private ArrayList<CarBrandBean> list;

    public CarBrandPopAdapter(Context context, ArrayList<CarBrandBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Points at the new list and tells the list view to ask again for the count and every visible
     * row.
     */
    public void refresh(ArrayList<CarBrandBean> list) {
        this.list = list;
        notifyDataSetChanged();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_brand_pop, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_car_name)).setText(list.get(position).name);
        ImageUntil.loadImage(context, list.get(position).logo, (ImageView) convertView.findViewById(R.id.img_car_logo));
        return convertView;
    }
}
