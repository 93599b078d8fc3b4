/*
 * Shows the user's coupons in a list, one row per MyCouponMo. getView inflates item_discount once
 * for each row it creates and keeps that row's views in a ViewHolder stored as its tag. It then
 * fills the code, title, discount type, source and validity period, and sets or clears the state
 * image through Glide. refresh replaces the backing list and redraws the list.
 */
package com.cyvenix.cardealers.adapter.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.MyCouponMo;
import com.cyvenix.cardealers.utils.StringUtil;

import java.util.List;

public class DiscountUseAdapter extends BaseAdapter {
    Context mContext;
    List<MyCouponMo> list;

    public DiscountUseAdapter(Context mContext, List<MyCouponMo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the given list by reference rather than copying it; a null list is allowed and shows
     * no rows.
     */
    public void refresh(List<MyCouponMo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getView is not
        // called.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discount, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_coupon_code = (TextView) convertView.findViewById(R.id.tv_coupon_code);
            viewHolder.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            viewHolder.tv_coupon_provider = (TextView) convertView.findViewById(R.id.tv_coupon_provider);
            viewHolder.tv_coupon_deadtime = (TextView) convertView.findViewById(R.id.tv_coupon_deadtime);
            viewHolder.coupon_type = (TextView) convertView.findViewById(R.id.coupon_type);
            viewHolder.coupon_status = (ImageView) convertView.findViewById(R.id.coupon_status);
            // The holder rides on the row view, so a recycled row skips the findViewById lookups
            // and takes the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyCouponMo myCouponMo = list.get(position);
        // Only state "2" gets the discount_no_used image; other states clear one a recycled row
        // holds. The state is compared as a string, not a number.
        if (myCouponMo.getState().equals("2")) {
            Glide.with(mContext).load(R.drawable.discount_no_used).into(viewHolder.coupon_status);
        } else {
            Glide.clear(viewHolder.coupon_status);
        }
        // Validity period is the two friendly_time results joined by " 至 ", e.g. start S and end E
        // give "S 至 E". It then fills the coupon_deadtime format string below.
        String dead_time =  StringUtil.friendly_time(myCouponMo.getStart_time()) + " 至 " + StringUtil.friendly_time(myCouponMo.getEnd_time());
        // An empty source shows the placeholder "暂无" instead of a blank provider name.
        viewHolder.tv_coupon_provider.setText(mContext.getResources().getString(R.string.coupon_provider, myCouponMo.getSource().equals("") ? "暂无" : myCouponMo.getSource()));
        viewHolder.tv_coupon_deadtime.setText(mContext.getResources().getString(R.string.coupon_deadtime, dead_time));
        viewHolder.tv_coupon_name.setText(myCouponMo.getTitle());
        viewHolder.tv_coupon_code.setText(myCouponMo.getNumber());
        viewHolder.coupon_type.setText(myCouponMo.getDiscountType());
        return convertView;
    }

    /**
     * Inner holder caching the six views of one row; it is only created in getView and read back
     * from the row tag.
     */
    class ViewHolder {
        TextView tv_coupon_code;
        TextView tv_coupon_name;
        TextView tv_coupon_provider;
        TextView tv_coupon_deadtime;
        TextView coupon_type;
        ImageView coupon_status;
    }
}
