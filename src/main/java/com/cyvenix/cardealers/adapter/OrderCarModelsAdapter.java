/*
 * Lists the models of a series as rows of a name and a guide price, the price shown after the 指导价
 * label with the 万 unit. refresh swaps the list and redraws, and a null list shows no rows.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarModelBean;

import java.util.ArrayList;

/**
 * Model rows of a series: the model's name and its guide price.
 */
public class OrderCarModelsAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<CarModelBean> list;

    public OrderCarModelsAdapter(Context context, ArrayList<CarModelBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(ArrayList<CarModelBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        // Recycled rows are reused as they come back, and both texts are set on each bind, so
        // nothing of an earlier model stays. For a price of 25.98 the row reads 指导价:25.98万.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_model, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("指导价:" + list.get(position).getPrice() + "万");
        return convertView;
    }
}
