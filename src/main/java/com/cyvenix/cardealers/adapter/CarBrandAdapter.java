/*
 * Feeds a RecyclerView of car brands with sticky letter headers supplied through
 * StickyHeaderAdapter. Each item is either a single-brand row or, when the bean's name equals the
 * fixed marker 热门品牌, a grid of ten hot brands. onBindViewHolder switches between these two layouts
 * inside the same item view. Brand taps reach the shared RecyclerViewItemOnClickListener with a
 * brandId. getHeaderId, the header binding and getPositionForSection all key on the first
 * character of each bean's initial, so headers and section jumps agree with each other.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.car.CarBrandBean;
import com.cyvenix.cardealers.listener.RecyclerViewItemOnClickListener;
import com.cyvenix.cardealers.utils.ImageUntil;

import java.util.List;

public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.ViewHolder> implements StickyHeaderAdapter<CarBrandAdapter.HeaderHolder>{
    /**
     * Replaced wholesale by refresh. Every bind and header call reads this field, so a position
     * always indexes the list most recently passed in.
     */
    private List<CarBrandBean> namelist; //数据
    private LayoutInflater mInflater;//布局装载器对象
    private Context context;
    /**
     * Receives a brandId from single-brand rows. It is also handed to ImageUntil.setHotCarView for
     * each hot-brand cell.
     */
    private RecyclerViewItemOnClickListener listener;
    public CarBrandAdapter(Context context, List<CarBrandBean> namelist, RecyclerViewItemOnClickListener listener) {
        this.mInflater = LayoutInflater.from(context);
        this.namelist = namelist;
        this.context=context;
        this.listener=listener;
    }
    public void refresh(List<CarBrandBean> namelist)
    {
        this.namelist = namelist;
        // Rebinds every visible row and header. Without this call the views keep showing the old
        // list.
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(
                R.layout.item_contacts_item, viewGroup, false);
        ViewHolder  holder = new ViewHolder(view);
        return holder;
    }

    /**
     * One item view holds both layouts: ll_car_brand with a single name and logo, and
     * ll_hot_car_brand with ten numbered name/logo pairs. Binding shows exactly one of them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView tvLogo;
        public LinearLayout llCarCrand;
        public LinearLayout llHotCarCrand;
        public TextView tvName1,tvName2,tvName3,tvName4,tvName5,tvName6,tvName7,tvName8,tvName9,tvName10;
        public ImageView tvLogo1,tvLogo2,tvLogo3,tvLogo4,tvLogo5,tvLogo6,tvLogo7,tvLogo8,tvLogo9,tvLogo10;
        public ViewHolder(View itemView) {
            super(itemView);
            llCarCrand = (LinearLayout) itemView.findViewById(R.id.ll_car_brand);
            tvName = (TextView) itemView.findViewById(R.id.tv_car_name);
            tvLogo = (ImageView) itemView.findViewById(R.id.img_car_logo);
            tvName1 = (TextView) itemView.findViewById(R.id.tv_car_name1);
            tvName2 = (TextView) itemView.findViewById(R.id.tv_car_name2);
            tvName3 = (TextView) itemView.findViewById(R.id.tv_car_name3);
            tvName4 = (TextView) itemView.findViewById(R.id.tv_car_name4);
            tvName5 = (TextView) itemView.findViewById(R.id.tv_car_name5);
            tvName6 = (TextView) itemView.findViewById(R.id.tv_car_name6);
            tvName7 = (TextView) itemView.findViewById(R.id.tv_car_name7);
            tvName8 = (TextView) itemView.findViewById(R.id.tv_car_name8);
            tvName9 = (TextView) itemView.findViewById(R.id.tv_car_name9);
            tvName10 = (TextView) itemView.findViewById(R.id.tv_car_name10);
            tvLogo1 = (ImageView) itemView.findViewById(R.id.img_car_logo1);
            tvLogo2 = (ImageView) itemView.findViewById(R.id.img_car_logo2);
            tvLogo3 = (ImageView) itemView.findViewById(R.id.img_car_logo3);
            tvLogo4 = (ImageView) itemView.findViewById(R.id.img_car_logo4);
            tvLogo5 = (ImageView) itemView.findViewById(R.id.img_car_logo5);
            tvLogo6 = (ImageView) itemView.findViewById(R.id.img_car_logo6);
            tvLogo7 = (ImageView) itemView.findViewById(R.id.img_car_logo7);
            tvLogo8 = (ImageView) itemView.findViewById(R.id.img_car_logo8);
            tvLogo9 = (ImageView) itemView.findViewById(R.id.img_car_logo9);
            tvLogo10 = (ImageView) itemView.findViewById(R.id.img_car_logo10);
            llHotCarCrand = (LinearLayout) itemView.findViewById(R.id.ll_hot_car_brand);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // The hot-brand row is recognised only by exact equality with the marker string. Its
        // hotBrandList must hold at least ten entries, since get(0) through get(9) throw
        // IndexOutOfBoundsException otherwise. Entries past the tenth are not shown.
        if(namelist.get(i).name.equals("热门品牌"))
        {
            // Both visibilities are set in each branch because holders are recycled. A holder last
            // used for the other kind of row would otherwise keep the wrong layout visible.
            viewHolder.llCarCrand.setVisibility(View.GONE);
            viewHolder.llHotCarCrand.setVisibility(View.VISIBLE);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(0),viewHolder.tvName1,viewHolder.tvLogo1,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(1),viewHolder.tvName2,viewHolder.tvLogo2,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(2),viewHolder.tvName3,viewHolder.tvLogo3,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(3),viewHolder.tvName4,viewHolder.tvLogo4,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(4),viewHolder.tvName5,viewHolder.tvLogo5,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(5),viewHolder.tvName6,viewHolder.tvLogo6,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(6),viewHolder.tvName7,viewHolder.tvLogo7,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(7),viewHolder.tvName8,viewHolder.tvLogo8,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(8),viewHolder.tvName9,viewHolder.tvLogo9,listener);
            ImageUntil.setHotCarView(context,namelist.get(i).hotBrandList.get(9),viewHolder.tvName10,viewHolder.tvLogo10,listener);
        }
        else {
            viewHolder.tvName.setText(namelist.get(i).name);
            ImageUntil.loadImage(context, namelist.get(i).logo, viewHolder.tvLogo);
            // The click handler reads namelist when tapped, using the position captured at bind
            // time. After a refresh it therefore reports the brandId at that index of the current
            // list.
            viewHolder.llCarCrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.ItemOnClick(namelist.get(i).brandId);
                }
            });
            viewHolder.llCarCrand.setVisibility(View.VISIBLE);
            viewHolder.llHotCarCrand.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return namelist.size();
    }
    /**
     * The id is the first character of the position's initial, so a position keeps its id however
     * often and in whatever order it is asked. Positions 0, 1, 2 with initials A, A, B yield 'A',
     * 'A', 'B'.
     */
    @Override
    public long getHeaderId(int position) {
        return namelist.get(position).initial.charAt(0);
    }



    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(
                R.layout.item_contacts_head, parent, false);
        HeaderHolder holder = new HeaderHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The hot-brand row's header shows its full name. Every other header shows the first
        // character of initial, converted to a String by concatenation with "", so initial "B"
        // shows "B".
        if(namelist.get(position).name.equals("热门品牌"))
        {
            holder.tvTag.setText(namelist.get(position).name);
        }else{
            holder.tvTag.setText(""+namelist.get(position).initial.charAt(0));
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder{

        public TextView tvTag;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvTag = (TextView)itemView.findViewById(R.id.tv_tag);
        }
    }
    /**
     * Linear scan that returns the first position whose initial starts with section, or -1 when
     * none does. The match is case-sensitive. With initials A, A, B, section 'B' gives 2 and 'C'
     * gives -1. An empty initial throws StringIndexOutOfBoundsException.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = namelist.get(i).initial;
            char firstChar = sortStr.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }



}
