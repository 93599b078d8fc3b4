/*
 * Fills a ListView with car listings built from CarBean objects. Each row shows the name, prices,
 * stock, colour and procedure, posting time, and the gap between guide price and selling price.
 * When isFromList is false, one extra footer row after the data shows a prompt instead of a car;
 * when it is true, only data rows appear. getView reuses rows through a tag-stored ViewHolder and
 * switches between the footer layout and the car layout for each position.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.utils.ImageUntil;
import com.cyvenix.cardealers.utils.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CarSourceAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<CarBean> list;
	/**
	 * Set at construction and never changed afterwards. It decides whether getCount adds the
	 * footer row.
	 */
	boolean isFromList = false;
	public CarSourceAdapter(Context mContext, ArrayList<CarBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public CarSourceAdapter(Context mContext, ArrayList<CarBean> list, boolean isFromList) {
		this.mContext = mContext;
		this.list = list;
		this.isFromList = isFromList;
	}

	public void refresh(ArrayList<CarBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (!isFromList) {
			// The +1 is the footer row, so 3 cars give 4 rows with the footer at position 3. A
			// null list still yields that single footer.
			return list == null ? 1 : (list.size() + 1);
		} else {
			return list == null ? 0 : (list.size() );
		}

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
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_car_source, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCarRelease = (TextView) convertView.findViewById(R.id.tv_car_release);
			holder.imgThumb = (ImageView) convertView.findViewById(R.id.img_thumb);
			holder.llNodata = (LinearLayout) convertView.findViewById(R.id.ll_nodata);
			holder.llCardata = (LinearLayout) convertView.findViewById(R.id.ll_cardata);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvCha = (TextView) convertView.findViewById(R.id.tv_cha);
			holder.tvGuide = (TextView) convertView.findViewById(R.id.tv_guide);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tvMark = (TextView) convertView.findViewById(R.id.tv_mark);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position equal to list.size() is the footer. In isFromList mode that position never
		// occurs, because getCount then returns exactly the list size.
		if (null == list || position == (list.size())) {
			if (!isFromList) {
				holder.llNodata.setVisibility(View.VISIBLE);
				holder.llCardata.setVisibility(View.GONE);
				SpannableStringBuilder sb_reverse = new SpannableStringBuilder("我要发布寻车");
				// The text has six characters, and the span [2, 6) colours the last four blue
				// while the first two keep the default colour.
				sb_reverse
						.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.tv_blue)), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.tvCarRelease.setText(sb_reverse);
			}
		} else {
			// Visibility is reset here because the recycled view may last have been the footer.
			holder.llNodata.setVisibility(View.GONE);
			holder.llCardata.setVisibility(View.VISIBLE);
			holder.tvName.setText(list.get(position).getBrand_name() + " " + list.get(position).getType_name() + " " + list.get(position).getName());
			holder.tvGuide.setText(list.get(position).getPrice() + "万");
			holder.tvPrice.setText("指导价:" + list.get(position).getGuide() + "万");
			holder.tvNum.setText("库存" + list.get(position).getNum() + "辆");
			String mark = list.get(position).getColor();
			// Colour and procedure are joined with a bar only when procedure is non-empty. Colour
			// "white" with procedure "P" gives "white|P"; an empty procedure gives just "white".
			if (!list.get(position).getProcedure().equals("")) {
				mark = mark + "|" + list.get(position).getProcedure();
			}
			holder.tvMark.setText(mark);
			// Label visibility is set in both branches so a recycled row never keeps a previous
			// car's label.
			if (list.get(position).getLabel().equals("")) {
				holder.tvLabel.setVisibility(View.GONE);
			} else {
				holder.tvLabel.setVisibility(View.VISIBLE);
				holder.tvLabel.setText(list.get(position).getLabel());
			}
			holder.tvTime.setText(StringUtil.friendly_time(list.get(position).getCreate_time()));
			// Guide and price arrive as strings and are parsed as doubles, so a non-numeric value
			// throws NumberFormatException. The difference is guide minus price.
			Double difference = Double.parseDouble(list.get(position).getGuide()) - Double.parseDouble(list.get(position).getPrice());
			String amount;
			SpannableStringBuilder sb_reverse = null;
			// The amount is rounded half-up to two places and shown without sign. Guide 20.5 and
			// price 19.8 give about 0.7, shown as "/下0.7万". A price above guide gives a negative
			// difference and the 上 form, and equal values give "/上0.0万".
			if (difference <= 0) {
				amount = Math.abs(new BigDecimal(difference).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
				int green = mContext.getResources().getColor(R.color.green);
				sb_reverse = new SpannableStringBuilder("/上" + amount + "万");
			} else {
				amount = Math.abs(new BigDecimal(difference).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + "";
				int red = mContext.getResources().getColor(R.color.red);
				sb_reverse = new SpannableStringBuilder("/下" + amount + "万");
			}
			holder.tvCha.setText(sb_reverse);
			ImageUntil.loadImage(mContext,
					list.get(position).getImg(), holder.imgThumb);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvCarRelease;
		ImageView imgThumb;
		TextView tvPrice;
		TextView tvCha;
		TextView tvGuide;
		TextView tvNum;
		TextView tvMark;
		TextView tvTime;
		TextView tvLabel;
		LinearLayout llNodata;
		LinearLayout llCardata;
	}

}
