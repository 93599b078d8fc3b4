/*
 * Feeds a list view with car search records, one row per SearchCarStarMo. Each row shows the name,
 * two prices, the colour, a relative publish time and a status label. refresh, setCheck and
 * setEditMode each change fields and then call notifyDataSetChanged, so getView redraws every
 * visible row from the new state. In edit mode each row shows a checkbox whose state comes from
 * the shared isAllCheck flag. Row taps and checkbox changes go out by position through the two
 * listener interfaces.
 */
package com.cyvenix.cardealers.adapter.startcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.SearchCarStarMo;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.StringUtil;

import java.util.List;

public class SearchCarStarAdapter extends BaseAdapter {

    Context mContext;

    /**
     * Backing rows, held by reference. If it is null, getCount reports 0, so getItem and getView
     * are never reached.
     */
    List<SearchCarStarMo> list;
    /**
     * Applied to every row's checkbox when drawn in edit mode, so it checks or clears all rows at
     * once rather than tracking rows one by one.
     */
    Boolean isAllCheck = false;
    /**
     * When true getView shows each row's checkbox, and when false it hides it with GONE.
     */
    Boolean isEdit = false;
    OnItemClickListener onItemClickListener;
    OnItemCkClickListener onItemCkClickListener;

    public SearchCarStarAdapter(Context context, List<SearchCarStarMo> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Sets both flags before a single notifyDataSetChanged, so a select-all change and the mode
     * switch show up in the same redraw.
     */
    public void setCheck(boolean ischeck, boolean isEdit) {
        isAllCheck = ischeck;
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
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

    /**
     * status is the new checked state of the checkbox in the row at position.
     */
    public interface OnItemCkClickListener {
        void onItemCk(View view, int position, boolean status);
    }

    /**
     * Swaps the list and the edit mode together; passing a null list empties the view through
     * getCount.
     */
    public void refresh(List<SearchCarStarMo> list,boolean isEdit) {
        this.list=list;
        this.isEdit=isEdit;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (null == list){
            return  0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when refresh
        // reorders the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: the layout is inflated and its children looked up only once, and the
        // ViewHolder is stored as the tag for later binds.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_search_car_star, null);
            holder = new ViewHolder();
            holder.tv_car_color = (TextView) convertView.findViewById(R.id.tv_car_color);
            holder.tv_prince_will = (TextView) convertView.findViewById(R.id.tv_prince_will);
            holder.tv_guide = (TextView) convertView.findViewById(R.id.tv_guide);
            holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            holder.tv_car_status = (TextView) convertView.findViewById(R.id.tv_search_status);
            holder.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
            holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled row would otherwise report
        // the position it was first drawn for.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        SearchCarStarMo mo=list.get(position);
        // Brand and type are joined with no separator, then a space and the model name: brand "A",
        // type "B" and name "C" give "AB C".
        holder.tv_car_name.setText(mo.getBrand_name() + mo.getType_name() + " " + mo.getName());
        holder.tv_prince_will.setText(mContext.getResources().getString(R.string.price_wan,list.get(position).getGuide_price()));
        // Both prices go through the price_wan resource; this one gets a leading slash so the two
        // figures read as a pair.
        holder.tv_guide.setText("/"+mContext.getResources().getString(R.string.price_wan,list.get(position).getPrice()));
        holder.tv_publish_time.setText(StringUtil.friendly_time(list.get(position).getCreate_time()));
        holder.tv_car_color.setText(mContext.getResources().getString(R.string.string_color, list.get(position).getColor()));
        // getStatus is dereferenced by the equals calls below, so a row needs a non-null status.
        String status = list.get(position).getStatus();
        // "1"/"2": searching, "3": found, anything else: failed
        if (status.equals("1") || status.equals("2")) {
            holder.tv_car_status.setText("\u5bfb\u8f66\u4e2d");
        } else if (status.equals("3")) {
            holder.tv_car_status.setText("\u5bfb\u8f66\u6210\u529f");
        } else {
            holder.tv_car_status.setText("\u5bfb\u8f66\u5931\u8d25");
        }
        // The checkbox is set to isAllCheck first, and only then does it get the listener for this
        // position.
        if (isEdit == true) {
            holder.cb_choose.setVisibility(View.VISIBLE);
            holder.cb_choose.setChecked(isAllCheck);
            holder.cb_choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Logger.v("retrofit", "xuan" + isChecked + position);
                    if (onItemCkClickListener != null) {
                        onItemCkClickListener.onItemCk(buttonView, position, isChecked);
                    }
                }
            });
        } else {
            // Outside edit mode only the visibility changes; the checkbox keeps its last checked
            // state and listener.
            holder.cb_choose.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView tv_car_color;
        TextView tv_prince_will;
        TextView tv_guide;
        TextView tv_car_name;
        TextView tv_car_status;
        TextView tv_publish_time;
        RelativeLayout rl_item;
        CheckBox cb_choose;
    }
}
