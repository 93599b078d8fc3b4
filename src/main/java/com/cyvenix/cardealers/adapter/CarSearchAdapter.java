/*
 * Turns each wanted-car record into one row of text. It joins the record's fields into the name,
 * price, guide and mark lines, and turns its creation time into a relative time with
 * StringUtil.friendly_time. refresh swaps in a new list and redraws.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarSearchBean;
import com.cyvenix.cardealers.utils.StringUtil;

import java.util.ArrayList;

/**
 * Rows of the wanted-car (寻车) list: the car, the price asked, guide price, colour, 车规, city and
 * when it was published. A null list shows no rows.
 */
public class CarSearchAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<CarSearchBean> list;

    public CarSearchAdapter(Context context, ArrayList<CarSearchBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(ArrayList<CarSearchBean> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_search, parent, false);
        }
        // Every text is rebuilt from the record on each bind, so a reused row keeps nothing from
        // its last position. The name joins brand, type and model with spaces, and both prices get
        // the 万 unit. The mark line reads colour|spec|area: a specification of "1" shows 中规/国产 and
        // any other value shows 平行进口, so white, "2", Beijing gives white|平行进口|Beijing.
        CarSearchBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getBrand_name() + " " + bean.getType_name() + " " + bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(bean.getPrice() + "万");
        ((TextView) convertView.findViewById(R.id.tv_guide)).setText("指导价:" + bean.getGuide() + "万");
        ((TextView) convertView.findViewById(R.id.tv_mark)).setText(bean.getColor() + "|"
                + ("1".equals(bean.getSpecification()) ? "中规/国产" : "平行进口") + "|" + bean.getArea());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtil.friendly_time(bean.getCreate_time()));
        return convertView;
    }
}
