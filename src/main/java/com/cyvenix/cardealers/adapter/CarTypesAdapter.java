/*
 * Lists car types for a ListView, mixing section-header rows (marked by an empty fullName) with
 * item rows that show a logo and a name. The constructor used fixes the show flag. The Activity
 * constructor enables the tvChexing link and forwards its taps, with the row position, to
 * MyOnClickListener; the Context one leaves those views as inflated. The SectionIndexer methods
 * map letters to the first matching row.
 */
package com.cyvenix.cardealers.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarTypeBean;
import com.cyvenix.cardealers.listener.MyOnClickListener;
import com.cyvenix.cardealers.utils.ImageUntil;

import java.util.ArrayList;

public class CarTypesAdapter extends BaseAdapter implements SectionIndexer {
	Context context;
	ArrayList<CarTypeBean> list;
	MyOnClickListener onClickListener;
	boolean show=false;
	public CarTypesAdapter(Activity context, ArrayList<CarTypeBean> list,
			MyOnClickListener onClickListener) {
		this.context = context;
		this.list = list;
		this.onClickListener=onClickListener;
		show=true;
	}
	public CarTypesAdapter(Context context,
						   ArrayList<CarTypeBean> list) {
		this.context = context;
		this.list = list;
		show=false;
	}
	/**
	 * Keeps the same list reference, so it re-renders changes the caller made to that list in
	 * place.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}

	public void refresh(ArrayList<CarTypeBean> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_car_type, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView
					.findViewById(R.id.industry_name);
			holder.vXian = convertView
					.findViewById(R.id.v_view);
			holder.tvChexing = (TextView) convertView
					.findViewById(R.id.tv_chexing);
			holder.sideTextView = (TextView) convertView
					.findViewById(R.id.list_contact_side);
			holder.itemll = (LinearLayout) convertView
					.findViewById(R.id.item_ll);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (show) {
			holder.vXian.setVisibility(View.VISIBLE);
			holder.tvChexing.setVisibility(View.VISIBLE);
			// The listener captures the position from this bind, so a recycled view reports the
			// position it was last bound to.
			holder.tvChexing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onClickListener.ItemOnClick(position);
				}
			});
		}
		// An empty fullName marks a section-header row: the side text shows name and the item
		// layout is hidden. Any other value does the reverse. A null fullName throws
		// NullPointerException.
		if (list.get(position).fullName.equals("")) {
			holder.sideTextView.setVisibility(View.VISIBLE);
		} else {
			holder.sideTextView.setVisibility(View.GONE);
		}
		if (list.get(position).fullName.equals("")) {
			holder.itemll.setVisibility(View.GONE);
			holder.sideTextView.setText(list.get(position).name);
		} else {
			holder.itemll.setVisibility(View.VISIBLE);
			ImageUntil.loadImage(context,
					list.get(position).logo, holder.img);
			holder.name.setText(list.get(position).name);

		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView sideTextView, name;
		TextView tvChexing;
		View vXian;
		LinearLayout itemll;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character code against the upper-cased first character of
		// each initial, so 66 ('B') matches initial "b". Returns the first match, or -1 when there
		// is none.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).initial;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the code of the first character of initial unchanged, without upper-casing.
		return list.get(position).initial.charAt(0);
	}

	/**
	 * Returns the first trimmed character, upper-cased, when it is A to Z, and "#" otherwise. "
	 * bmw" gives "B" and "1" gives "#". Blank or empty input throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	@Override
	public Object[] getSections() {
		return null;
	}
}
