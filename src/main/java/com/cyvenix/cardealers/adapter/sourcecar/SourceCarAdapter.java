/*
 * Binds a list of SourceCarMo records to list rows, each with a car picture, descriptive fields
 * and two action buttons. The host passes in the list, may swap it through refresh, and registers
 * item, left-button and right-button listeners through setters. The click handlers read those
 * listeners only when a tap happens and call them with the row position. Each bind loads the
 * picture through Glide, fills the text fields, and sets the status text and which buttons show
 * according to the record's numeric status.
 */
package com.cyvenix.cardealers.adapter.sourcecar;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.List;

public class SourceCarAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources, reach the clipboard, show toasts and scope Glide
     * requests.
     */
    Context mContext;
    /**
     * Backing records; may be null, in which case getCount reports 0.
     */
    List<SourceCarMo> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * When null, taps on a row's detail area do nothing.
     */
    OnItemClickListener onItemClickListener;//项目点击

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Registers the handler for the left button, which status 1 labels with the cancel text.
     */
    public void setOnLeftButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }

    /**
     * When null, taps on the left button do nothing.
     */
    OnLeftButtonClickListener onLeftButtonClickListener;//左按钮点击

    public interface OnLeftButtonClickListener{
        void onClick(View view, int position);
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    /**
     * When null, taps on the right button do nothing.
     */
    OnRightButtonClickListener onRightButtonClickListener;//右按钮点击

    public interface OnRightButtonClickListener{
        void onClick(View view, int position);
    }

    public SourceCarAdapter(Context context, List<SourceCarMo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and notifies the widget so it rebinds visible rows; null empties
     * the list.
     */
    public void refresh(List<SourceCarMo> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so position must lie between 0 and getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when refresh shifts a record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated once and their children are cached in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_source_car_all, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_car_color = (TextView) convertView.findViewById(R.id.tv_car_color);
            viewHolder.tv_prince_will = (TextView) convertView.findViewById(R.id.tv_prince_will);
            viewHolder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            viewHolder.tv_car_order_status = (TextView) convertView.findViewById(R.id.tv_car_source_status);
            viewHolder.iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
            viewHolder.bt_car_order_operat1 = (Button) convertView.findViewById(R.id.bt_car_order_operat1);
            viewHolder.bt_car_order_operat2 = (Button) convertView.findViewById(R.id.bt_car_order_operat2);
            viewHolder.tv_order_copy = (TextView) convertView.findViewById(R.id.tv_order_copy);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.rl_order_detail = (RelativeLayout) convertView.findViewById(R.id.rl_order_detail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same record is used by the lines below, whether read through carMo or through
        // list.get(position).
        SourceCarMo carMo = list.get(position);
        // Brand and type are joined with no space, then a space comes before the name, e.g. "A",
        // "B", "C" gives "AB C".
        viewHolder.tv_car_name.setText(carMo.getBrand_name() + carMo.getType_name()+" "+carMo.getName());
        viewHolder.tv_prince_will.setText(mContext.getResources().getString(R.string.price_wan,list.get(position).getPrice()));
        viewHolder.tv_publish_time.setText(StringUtil.friendly_time(list.get(position).getCreate_time()));
        viewHolder.tv_car_color.setText(mContext.getResources().getString(R.string.string_color,list.get(position).getColor()));
        // Shows the source number, which is also the value the copy label puts on the clipboard.
        viewHolder.tv_order_num.setText(mContext.getResources().getString(R.string.oder_num,list.get(position).getSource_number()));

        //item点击
        viewHolder.rl_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        //复制订单号
        viewHolder.tv_order_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // android.content.ClipboardManager.setText puts the source number on the clipboard
                // as plain text.
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context. CLIPBOARD_SERVICE );
                // 将文本内容放到系统剪贴板里。
                cm.setText(list.get(position).getSource_number());
                ToastUtil.ToastMsgShort(mContext, "已复制");
            }
        });
        //左按钮点击
        viewHolder.bt_car_order_operat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onLeftButtonClickListener != null){
                    onLeftButtonClickListener.onClick(view, position);
                }
            }
        });
        //右按钮点击
        viewHolder.bt_car_order_operat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRightButtonClickListener != null){
                    onRightButtonClickListener.onClick(view, position);
                }
            }
        });
        // Glide cancels any earlier request on this ImageView when a new one targets it, so a
        // recycled row does not end up with the previous record's picture. icon_car_nodata shows
        // while loading and when loading fails.
        Glide.with(mContext).load(list.get(position).getImg()).placeholder(R.mipmap.icon_car_nodata).error(R.mipmap.icon_car_nodata).into(viewHolder.iv_car_pic);
        //订单状态判断
        int state =  Integer.parseInt(list.get(position).getStatus());
        // The status string is first parsed with Integer.parseInt; a null or non-numeric value
        // throws NumberFormatException and the row is not bound.
        switch (state) {
            default:
                viewHolder.tv_car_order_status.setText("无状态");
                break;
            // Status 1 shows both buttons, with cancel on the left and the resend label on the
            // right.
            case 1://审核中
                viewHolder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText(mContext.getResources().getString(R.string.source_car_pubing));
                viewHolder.bt_car_order_operat2.setText(mContext.getResources().getString(R.string.source_car_resend));
                viewHolder.bt_car_order_operat1.setText(mContext.getResources().getString(R.string.source_car_cancle));
                break;
            // Status 2 hides the left button and offers a republish action on the right.
            case 2://审核失败
                viewHolder.bt_car_order_operat1.setVisibility(View.GONE);
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText("审核失败");
                viewHolder.bt_car_order_operat2.setText("重新发布");
                break;
            // Statuses 3 and 4 hide both buttons and show only the status text.
            case 3://发布成功
                viewHolder.tv_car_order_status.setText("发布成功");
                viewHolder.bt_car_order_operat2.setVisibility(View.GONE);
                viewHolder.bt_car_order_operat1.setVisibility(View.GONE);
                break;
            case 4://已取消
                viewHolder.tv_car_order_status.setText("已取消");
                viewHolder.bt_car_order_operat2.setVisibility(View.GONE);
                viewHolder.bt_car_order_operat1.setVisibility(View.GONE);
                break;
            // Status 5 matches status 2 except for the expired status text.
            case 5://过期了
                viewHolder.bt_car_order_operat1.setVisibility(View.GONE);
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText("已过期");
                viewHolder.bt_car_order_operat2.setText("重新发布");
                break;

        }   return convertView;
    }

    /**
     * Holds one row's child views and is stored as that row's tag.
     */
    static class ViewHolder{
        RelativeLayout rl_order_detail;//订单详情
        ImageView iv_car_pic;//车图
        TextView tv_car_color, tv_car_name, tv_car_order_status, tv_order_num, tv_order_copy, tv_prince_will, tv_publish_time;//车颜色，车名字，  订单状态， 订单号， 订单复制，期待价格，订单时间
        Button bt_car_order_operat1;//左按钮：取消（审核中）
        Button bt_car_order_operat2;//右按钮：重新发布
    }

}
