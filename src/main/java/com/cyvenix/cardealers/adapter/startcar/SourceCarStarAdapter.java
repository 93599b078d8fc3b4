/*
 * Feeds a list view with car listings, one row per SourceCarStarMo. Each row shows a thumbnail
 * loaded by Glide, the name, an optional label, the guide price with a strike-through, the actual
 * price, and the rounded difference between the two. Data, edit mode and select-all work as in the
 * search adapter: refresh, setCheck and setEditMode update fields and call notifyDataSetChanged,
 * and getView rebuilds rows from those fields. A tap on the row or on the thumbnail goes to
 * OnItemClickListener with the row position, and checkbox changes in edit mode go to
 * OnItemCkClickListener.
 */
package com.cyvenix.cardealers.adapter.startcar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.SourceCarStarMo;
import com.cyvenix.cardealers.utils.Logger;

import java.math.BigDecimal;
import java.util.List;

public class SourceCarStarAdapter extends BaseAdapter {

    Context mContext;
    OnItemClickListener onItemClickListener;
    /**
     * May be null, in which case getCount returns 0 and no row is bound.
     */
    List<SourceCarStarMo> list;
    /**
     * One flag for every row: in edit mode each checkbox is drawn checked or unchecked from this
     * value.
     */
    Boolean isAllCheck = false;
    Boolean isEdit = false;
    OnItemCkClickListener onItemCkClickListener;

    /**
     * Replaces the list reference and the edit mode before one redraw.
     */
    public void refresh(List<SourceCarStarMo> list,boolean isEdit) {
        this.list=list;
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }

    public SourceCarStarAdapter(Context context, List<SourceCarStarMo> list) {
        mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnCkClickListener(OnItemCkClickListener onItemCkClickListener) {
        this.onItemCkClickListener = onItemCkClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemCkClickListener {
        /**
         * Despite the shared method name, this callback carries the checkbox's new checked state
         * in status.
         */
        void onItemClick(View view, int position, boolean status);
    }

    public void setCheck(boolean ischeck, boolean isEdit) {
        isAllCheck = ischeck;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null == list) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not kept across changes to the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and looks up child views only for a new row; recycled rows reuse the ViewHolder
        // stored in the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_source_car_star, null);
            holder = new ViewHolder();
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.img_thumb = (ImageView) convertView.findViewById(R.id.img_thumb);
            holder.tv_cha = (TextView) convertView.findViewById(R.id.tv_cha);
            holder.tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SourceCarStarMo mo = list.get(position);
        // Glide shows icon_car_nodata while the image loads and also when loading fails.
        Glide.with(mContext).load(mo.getImg()).placeholder(R.mipmap.icon_car_nodata).error(R.mipmap.icon_car_nodata).into(holder.img_thumb);
        holder.tv_name.setText(mo.getBrand_name() + mo.getType_name() + " " + mo.getName());
        // A blank label hides the label view. Otherwise the view is made visible again, because a
        // recycled row may have hidden it.
        if (list.get(position).getLabel().equals("")) {
            holder.tvLabel.setVisibility(View.GONE);
        } else {
            holder.tvLabel.setVisibility(View.VISIBLE);
            holder.tvLabel.setText(list.get(position).getLabel());
        }
        holder.tv_guide.setText(mContext.getResources().getString(R.string.guid_price_wan, mo.getGuide()));
        holder.tv_guide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        holder.tv_guide.getPaint().setAntiAlias(true);//抗锯齿

        // The guide price ends up drawn with a strike-through line, beside the actual price in
        // tv_price.
        holder.tv_guide.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        // The thumbnail gets the same callback as the row, so both report a plain item click for
        // this position.
        holder.img_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        holder.tv_price.setText(mContext.getResources().getString(R.string.ch_price_wan, mo.getPrice()));
        // guide and price are parsed as decimal strings, so a non-numeric value throws
        // NumberFormatException. Example: guide "25.8" and price "23.456" give cha 2.344.
        Double cha = Double.parseDouble(mo.getGuide()) - Double.parseDouble(mo.getPrice());
        BigDecimal bigDecimal = new BigDecimal(cha);
        // Rounds half-up to two decimals: 2.344 becomes 2.34.
        double rounded = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // A positive gap uses cut_price_wan with the absolute value. A zero or negative gap uses
        // up_price_wan, so guide "20" and price "21.5" show 1.5 and equal prices show 0.0.
        if (cha > 0) {
            holder.tv_cha.setText(mContext.getResources().getString(R.string.cut_price_wan, Math.abs(rounded) + ""));
        } else {
            holder.tv_cha.setText(mContext.getResources().getString(R.string.up_price_wan, Math.abs(rounded) + ""));
        }
        // The checkbox is set from isAllCheck before this row's listener is attached.
        if (isEdit == true) {
            holder.cb_choose.setVisibility(View.VISIBLE);
            holder.cb_choose.setChecked(isAllCheck);
            holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.v("retrofit", "xuan" + isChecked + position);
                    if (onItemCkClickListener != null) {
                        onItemCkClickListener.onItemClick(buttonView, position, isChecked);
                    }
                }
            });
        } else {
            holder.cb_choose.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds a row's child views so that each bind skips the findViewById lookups.
     */
    static class ViewHolder {
        CheckBox cb_choose;
        ImageView img_thumb;
        TextView tv_name;
        TextView tv_guide;
        TextView tv_price;
        TextView tv_cha;
        TextView tvLabel;
        LinearLayout ll_item;
    }
}
