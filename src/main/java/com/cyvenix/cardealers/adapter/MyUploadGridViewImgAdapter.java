/*
 * Runs a GridView of images for upload that may end in an extra cell for adding one more, with a
 * delete badge on each image. getCount checks the list size against max_pic to decide whether that
 * last cell appears. getView builds each cell from item_img_gv_upload, either as an image or as
 * that last add cell. Local files load through Universal Image Loader and remote ones through
 * Glide, chosen by isNetPic. Add and delete taps go to the onPicClickListener along with their
 * position, and refresh sets a new list and redraws.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.info.ImagInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyUploadGridViewImgAdapter extends BaseAdapter {
    Context context;
    List<ImagInfo> list;
    /**
     * Controls both the add image in the last cell and the delete image shown on each image cell.
     */
    boolean isShowdefault;
    boolean isNetPic;
    int max_pic=0;
    public onPicClickListener onPicClickListener;

    public MyUploadGridViewImgAdapter(Context context, List<ImagInfo> list, boolean isNetPic, boolean isShowdefault , int max_pic) {
        this.context = context;
        this.list = list;
        this.isNetPic = isNetPic;
        this.isShowdefault = isShowdefault;
        this.max_pic = max_pic;
    }



    public void refresh(List<ImagInfo> mList){
        this.list=mList;
        notifyDataSetChanged();
    }
    public void setOnPicClickListener(onPicClickListener onPicClickListener) {
        this.onPicClickListener = onPicClickListener;
    }

    /**
     * Example with max_pic 4: 1 image gives 2 cells, with the add cell at position 1; 4 images
     * give 4 cells and no add cell. With a null list or a max_pic of 0 there is one cell.
     */
    @Override
    public int getCount() {
        if(list == null || max_pic==0){
            return 1;
        }else{
            if(list.size() == max_pic){
                return list.size();
            }else{
                return list.size()+1;
            }
        }

    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            // With a null root, the layout_ attributes on the XML root element are dropped.
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_img_gv_upload, null);
            holder = new ViewHolder();
            holder.img = ((ImageView) view.findViewById(R.id.img_1));
            holder.defaultImg = ((ImageView) view.findViewById(R.id.img_2));
            holder.deleteImg = ((ImageView) view.findViewById(R.id.delete_img));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Trailing cell (the only cell of a null list): the add image shows only below max_pic and
        // when isShowdefault is set. The delete image is always hidden here.
        if(list == null || position == list.size()){
            if((list == null ? 0 : list.size())>=max_pic){
                holder.defaultImg.setVisibility(View.GONE);
            }else{
                holder.defaultImg.setVisibility(isShowdefault?View.VISIBLE:View.GONE);
            }

            holder.deleteImg.setVisibility(View.GONE);
        }else{
            // Image cell: the add image is hidden explicitly because a recycled view may
            // previously have been the add cell.
            holder.defaultImg.setVisibility(View.GONE);
            holder.deleteImg.setVisibility(isShowdefault?View.VISIBLE:View.GONE);

            if (!isNetPic) {
                ImageLoader.getInstance().displayImage("file://" + list.get(position).path, holder.img);
            } else {
                Glide.with(context)
                        .load(list.get(position).path)
                        .placeholder(R.mipmap.icon_car_nodata)
                        .error(R.mipmap.icon_car_nodata)
                        .into(holder.img);
            }
        }
        // Both listeners are replaced on each getView so that a recycled view reports its current
        // position; with no listener set, taps have no effect.
        holder.defaultImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPicClickListener != null) {
                    onPicClickListener.onPicClick(view,position);
                }
            }
        });
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPicClickListener != null) {
                    onPicClickListener.onDeleteClick(view,position);
                }
            }
        });
        return view;
    }

    final class ViewHolder {
        ImageView img;
        ImageView defaultImg;
        ImageView deleteImg;
    }
    public interface onPicClickListener {
        void onPicClick(View v,int position);
        void onDeleteClick(View v,int position);
    }
}
