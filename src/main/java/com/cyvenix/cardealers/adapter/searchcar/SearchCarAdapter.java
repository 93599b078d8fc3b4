/*
 * Binds a list of SearchCarMo records to rows of a list widget, inflating one row layout per
 * record and turning taps on the row, its copy label and its right-hand button into callbacks that
 * carry the row position. The host builds it with a list, may swap the list through refresh, and
 * registers the item and right-button listeners through their setters. The click handlers read
 * those listener fields only when a tap happens, so a listener set after rows are bound still
 * takes effect. Each bind fills the name, price, color, time and number fields, then chooses the
 * status text and the button's label, style and visibility from the record's numeric status.
 */
package com.cyvenix.cardealers.adapter.searchcar;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.utils.StringUtil;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.List;

public class SearchCarAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read string, drawable and color resources, reach the clipboard service
     * and show toasts.
     */
    Context mContext;
    /**
     * Backing records; may be null, in which case getCount reports 0 and no row is requested.
     */
    List<SearchCarMo> list;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * When null, taps on a row's detail area do nothing.
     */
    OnItemClickListener onItemClickListener;//项目点击

    /**
     * Receives the tapped detail layout and the position the row was last bound to.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface OnLeftButtonClickListener{
        void onClick(View view, int position);
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    /**
     * When null, taps on the right-hand button do nothing.
     */
    OnRightButtonClickListener onRightButtonClickListener;//右按钮点击

    /**
     * The button's label at tap time comes from the status switch in getView, so a handler tells
     * cancel, details and republish apart by the status of the record at that position.
     */
    public interface OnRightButtonClickListener{
        void onClick(View view, int position);
    }

    public SearchCarAdapter(Context context, List<SearchCarMo> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and notifies the widget, which then asks getCount and getView
     * again; passing null empties the list.
     */
    public void refresh(List<SearchCarMo> list){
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
        // The id is just the position, so the same record gets a different id when refresh shifts
        // its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its children are looked up once, then cached as the row's tag;
        // a recycled row reads the holder back and skips findViewById.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_search_car_all, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_car_color = (TextView) convertView.findViewById(R.id.tv_car_color);
            viewHolder.tv_prince_will = (TextView) convertView.findViewById(R.id.tv_prince_will);
            viewHolder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            viewHolder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
            viewHolder.tv_car_order_status = (TextView) convertView.findViewById(R.id.tv_car_source_status);
            viewHolder.bt_car_order_operat2 = (Button) convertView.findViewById(R.id.bt_car_order_operat2);
            viewHolder.tv_order_copy = (TextView) convertView.findViewById(R.id.tv_order_copy);
            viewHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.rl_order_detail = (RelativeLayout) convertView.findViewById(R.id.rl_order_detail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Brand, type and name are joined by single spaces, e.g. "A", "B", "C" gives "A B C".
        viewHolder.tv_car_name.setText(list.get(position).getBrand_name() + " "+list.get(position).getType_name()+" "+list.get(position).getName());
        viewHolder.tv_prince_will.setText(mContext.getResources().getString(R.string.price_wan,list.get(position).getPrice()));
        viewHolder.tv_publish_time.setText(StringUtil.friendly_time(list.get(position).getCreate_time()));
        viewHolder.tv_car_color.setText(mContext.getResources().getString(R.string.string_color,list.get(position).getColor()));
        // Shows the same search number that the copy label puts on the clipboard.
        viewHolder.tv_order_num.setText(mContext.getResources().getString(R.string.oder_num,list.get(position).getSearch_number()));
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
                // android.content.ClipboardManager.setText puts the search number on the clipboard
                // as plain text.
                ClipboardManager cm = (ClipboardManager)mContext.getSystemService(Context. CLIPBOARD_SERVICE );
                // 将文本内容放到系统剪贴板里。
                cm.setText(list.get(position).getSearch_number());
                ToastUtil.ToastMsgShort(mContext, "已复制");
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
        //订单状态判断
        int state =  Integer.parseInt(list.get(position).getStatus());
        // Every status sets the status text and the button's visibility explicitly, since a
        // recycled row would otherwise keep the previous row's setting. Status 0 and unlisted
        // ones show no status and no button.
        switch (state){
            // Before this switch the status string goes through Integer.parseInt; a null or
            // non-numeric status throws NumberFormatException and the row is not bound.
            case 0:
            default:
                viewHolder.tv_car_order_status.setText("");
                viewHolder.bt_car_order_operat2.setVisibility(View.GONE);
                break;
            // Status 1 shows the cancel label on a black ellipse with grey text.
            case 1://审核中
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText(mContext.getResources().getString(R.string.search_car_pubing));
                viewHolder.bt_car_order_operat2.setText(mContext.getResources().getString(R.string.search_car_cancle));
                viewHolder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_black_bt));
                viewHolder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                break;
            // Status 2 fills the record's offer count into the search_price_sale text and gives
            // the details button the theme background with orange text.
            case 2://审核成功
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText(mContext.getResources().getString(R.string.search_price_sale,list.get(position).getOffer_num()));
                viewHolder.bt_car_order_operat2.setText(mContext.getResources().getString(R.string.search_car_detail));
                viewHolder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_theme_bt));
                viewHolder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.app_theme_orange));
                break;
            // Status 3 uses the same offer-count text as status 2, but the republish button has
            // the black-and-grey style. Each visible case sets background and text color because a
            // recycled row may still carry the other style.
            case 3://过期了
                viewHolder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                viewHolder.tv_car_order_status.setText(mContext.getResources().getString(R.string.search_price_sale,list.get(position).getOffer_num()));
                viewHolder.bt_car_order_operat2.setText(mContext.getResources().getString(R.string.search_car_repubing));
                viewHolder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_black_bt));
                viewHolder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                break;
            // Status 4 shows a literal cancelled text in place of a string resource.
            case 4://已取消
                viewHolder.tv_car_order_status.setText("已取消");
                viewHolder.bt_car_order_operat2.setVisibility(View.GONE);
                break;
        }
        // The returned view is the new or recycled row, now fully bound.
        return convertView;
    }

    /**
     * Holds references to one row's child views and is stored as that row's tag, so later binds
     * need no lookups.
     */
    static class ViewHolder{
        RelativeLayout rl_order_detail;//订单详情
        TextView tv_car_color, tv_car_name, tv_car_order_status, tv_order_num, tv_order_copy, tv_prince_will, tv_publish_time;//车颜色，车名字，  订单状态， 订单号， 订单复制，期待价格，订单时间
        Button bt_car_order_operat2;//右按钮：取消，查看详情，重新发布
    }

}
