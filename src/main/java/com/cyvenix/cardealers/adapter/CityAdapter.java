/*
 * Lists cities and shows an index letter only above the first city of each letter, the letter
 * being the first character of the city's flag. getPositionForSection scans from the top for that
 * first row, and it serves both this adapter and callers that jump to a letter. Cities with a null
 * flag get no header and never match.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.City;

import java.util.List;

/**
 * Rows of SelectCityActivity: the city's name, with its index letter above the first city of each
 * letter.
 */
public class CityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<City> list;

    public CityAdapter(Context context, List<City> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * The row of the first city under the letter, or -1 when none is listed.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).flag != null && list.get(i).flag.charAt(0) == section) return i;
        }
        return -1;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, parent, false);
        }
        City city = list.get(position);
        TextView tvLetter = (TextView) convertView.findViewById(R.id.tv_city_letter);
        // For flags A, A, B, rows 0 and 2 show a header and row 1 hides it. Each bind rescans the
        // list from the top.
        boolean first = city.flag != null && getPositionForSection(city.flag.charAt(0)) == position;
        tvLetter.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the letter is hidden, so a reused row shows the right letter
        // once it becomes visible.
        tvLetter.setText(city.flag);
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(city.name);
        return convertView;
    }
}
