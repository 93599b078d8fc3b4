/*
 * Shows headline rows of a picture and a title. Each row's two views are kept in a ViewHolder tag,
 * so reused rows skip the lookups. refresh swaps the list and redraws, and a null list shows no
 * rows.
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
import com.cyvenix.cardealers.bean.home.NewBean;
import com.cyvenix.cardealers.utils.ImageUntil;

import java.util.List;

/**
 * Headline rows: picture and title.
 */
public class NewsAdapter extends BaseAdapter {
    Context context;
    /**
     * Package-visible, and replaced without copying by refresh.
     */
    List<NewBean> list;

    public NewsAdapter(Context context, List<NewBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<NewBean> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);
            // Stored so the else branch can fetch the holder when the list view hands this row
            // back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_title.setText(list.get(position).getTitle());
        // Called on every bind, reused rows included, so each bind asks ImageUntil to load the
        // current headline's picture into the image view.
        ImageUntil.loadImage(context, list.get(position).getImg(), holder.img_thumb);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        ImageView img_thumb;
    }
}
