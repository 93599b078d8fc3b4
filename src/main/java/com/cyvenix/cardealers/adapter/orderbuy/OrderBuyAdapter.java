/*
 * Binds purchase orders to list rows and turns each order's numeric state into a status label and
 * up to two action buttons. getView inflates a row once, caches its views in a ViewHolder kept as
 * the row's tag, then on every bind fills the car text and image and attaches click handlers.
 * Clicks on the row's detail area and on the left and right buttons are forwarded, with the row
 * position, to listeners the host sets. Copy and work-order label clicks are handled here, copying
 * the order number to the clipboard or opening ShowOrderQuestionActivity. refresh swaps the
 * backing list and redraws.
 */
package com.cyvenix.cardealers.adapter.orderbuy;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import com.cyvenix.cardealers.avtivity.personal.ShowOrderQuestionActivity;
import com.cyvenix.cardealers.bean.myinfo.OrderBuyMo;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.List;

public class OrderBuyAdapter extends BaseAdapter {

    /**
     * The three callbacks are optional; while one is null, clicks on its view do nothing.
     */
    OnItemClickListener onItemClickListener;
    OnLeftButtonClickListener onLeftButtonClickListener;
    OnRightButtonClickListener onRightButtonClickListener;
    List<OrderBuyMo> list;
    Context mContext;

    /**
     * Called for clicks on the row's detail area with the clicked view and the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Called for the left button (bt_car_order_operat1); the host decides what to do from the
     * order at that position.
     */
    public interface OnLeftButtonClickListener {
        void onClick(View view, int position);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;
    }

    /**
     * Called for the right button (bt_car_order_operat2), which carries the main action of each
     * state.
     */
    public interface OnRightButtonClickListener {
        void onClick(View view, int position);
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;
    }

    public OrderBuyAdapter(Context mContext, List<OrderBuyMo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Keeps the given list by reference, not a copy; the click handlers read from this field, so
     * later clicks see the new list.
     */
    public void refresh(List<OrderBuyMo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are bound.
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
            // Only a new row is inflated and searched for its views; the holder is then saved as
            // the tag for reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_recycle_order_all, null);
            holder = new ViewHolder();

            holder.tv_car_color = (TextView) convertView.findViewById(R.id.tv_car_color);
            holder.tv_car_earnest = (TextView) convertView.findViewById(R.id.tv_car_earnest);
            holder.tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.tv_car_prince = (TextView) convertView.findViewById(R.id.tv_car_prince);
            holder.tv_car_order_status = (TextView) convertView.findViewById(R.id.tv_car_order_status);
            holder.iv_car_pic = (ImageView) convertView.findViewById(R.id.iv_car_pic);
            holder.bt_car_order_operat1 = (Button) convertView.findViewById(R.id.bt_car_order_operat1);
            holder.bt_car_order_operat2 = (Button) convertView.findViewById(R.id.bt_car_order_operat2);
            holder.rl_order_detail = (RelativeLayout) convertView.findViewById(R.id.rl_order_detail);
            holder.tv_order_copy = (TextView) convertView.findViewById(R.id.tv_order_copy);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_question_status = (TextView) convertView.findViewById(R.id.tv_order_question_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderBuyMo car = list.get(position);
        // Brand and type are joined with no space, then a space and the name, e.g. brand "A", type
        // "B", name "C" give "AB C".
        holder.tv_car_name.setText(car.getBrand_name() + car.getType_name() + " " + car.getName());
        // Deposit, price, colour and order number each fill their own format string from
        // resources.
        holder.tv_car_earnest.setText(mContext.getResources().getString(R.string.price_yuan, list.get(position).getDeposit()));
        holder.tv_car_prince.setText(mContext.getResources().getString(R.string.price_wan, list.get(position).getPrice()));
        holder.tv_car_color.setText(mContext.getResources().getString(R.string.string_color, list.get(position).getColor()));
        holder.tv_order_num.setText(mContext.getResources().getString(R.string.oder_num, list.get(position).getOut_trade_no()));
        // Handlers are replaced on every bind, so a recycled row reports the position it now
        // shows, not the one it was first built for.
        holder.rl_order_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });

        // Left button: forwards the click and this row's position to the host.
        holder.bt_car_order_operat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftButtonClickListener != null) {
                    onLeftButtonClickListener.onClick(v, position);
                }
            }
        });

        // Right button: forwards the click and this row's position to the host.
        holder.bt_car_order_operat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightButtonClickListener != null) {
                    onRightButtonClickListener.onClick(v, position);
                }
            }
        });
        // Copies this order's out_trade_no to the system clipboard and shows a short toast
        // confirming the copy.
        holder.tv_order_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(list.get(position).getOut_trade_no());
                ToastUtil.ToastMsgShort(mContext, "订单号已复制");
            }
        });

        // Opens ShowOrderQuestionActivity for this order, passing its work order id under the
        // "work_order_id" extra.
        holder.tv_order_question_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShowOrderQuestionActivity.class);
                intent.putExtra("work_order_id", list.get(position).getWork_order_id());
                mContext.startActivity(intent);
            }
        });

        // The same icon_car_nodata image shows while loading and when loading fails.
        Glide.with(mContext).load(car.getImg()).placeholder(R.mipmap.icon_car_nodata).error(R.mipmap.icon_car_nodata).into(holder.iv_car_pic);
        // The state arrives as a string; a value that is not an integer makes parseInt throw
        // NumberFormatException and the row is not built.
        int car_order_state = Integer.parseInt(list.get(position).getState());
        // Views are recycled, so each branch sets the status text and, in most cases, the
        // visibility of both buttons and the work-order label, instead of relying on the row's
        // previous state.
        switch (car_order_state) {

            // Display-only states: the right button turns INVISIBLE and keeps its space, the left
            // button and work-order label are GONE, and only the status text differs between them.
            case -1:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("订单已关闭");
                break;
            case 12:
            case 13:
                // 物流处理中
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("物流处理中");
                break;
            case 100:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("已完成");
                break;
            case 101:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("已取消");
                break;

            // State 14 shows one grey right button labelled "支付定金"; the left button stays hidden.
            case 14:
                holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("保证金审核不通过");
                holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_black_bt));
                holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.bt_car_order_operat2.setText("支付定金");
                break;

            // State 1 shows one grey right button labelled "取消订单".
            case 1:
                holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("订单处理中");
                holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_black_bt));
                holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.bt_car_order_operat2.setText("取消订单");
                break;
            // State 2 is the only one showing both buttons without checking a work order: left
            // "取消订单", right "支付定金" in the theme orange style.
            case 2:
                holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("等待买家付款");
                holder.bt_car_order_operat2.setText("支付定金");
                holder.bt_car_order_operat1.setText("取消订单");
                holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_theme_bt));
                holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.app_theme_orange));
                break;
            case 3:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("定金审核确认");
                break;
            case 4:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("验车中");
                break;
            case 5:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("审核物流凭证");
                break;
            case 6:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("物流不通过");
                break;

            // Right button "确认收货" in theme orange; the left button and the work-order label depend
            // on the work-order state below. E.g. state "7" with work state "0" hides the left
            // button and shows "工单处理中".
            case 7:
                holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                holder.tv_car_order_status.setText("待收货");
                holder.bt_car_order_operat2.setText("确认收货");
                String order_work_status = list.get(position).getWork_order_states();
                // An empty work-order state means none has been raised, so the left button offers
                // to request customer service and the work-order label is hidden. "0" and "1" hide
                // that button and label the work order as in progress or done. Any other value
                // changes neither view.
                if (order_work_status.equals("")) {
                    holder.tv_order_question_status.setVisibility(View.GONE);
                    holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                    holder.bt_car_order_operat1.setText("申请客服介入");
                } else if (order_work_status.equals("0")) {
                    holder.tv_order_question_status.setVisibility(View.VISIBLE);
                    holder.bt_car_order_operat1.setVisibility(View.GONE);
                    holder.tv_order_question_status.setText("工单处理中");
                } else if (order_work_status.equals("1")) {
                    holder.tv_order_question_status.setVisibility(View.VISIBLE);
                    holder.bt_car_order_operat1.setVisibility(View.GONE);
                    holder.tv_order_question_status.setText("工单处理完成");
                }
                holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_theme_bt));
                holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.app_theme_orange));
                break;

            case 8:
                // Only pay type "2" has actions here. Other pay types show a blank row with no
                // buttons, as a new row does, and not the views of a recycled one.
                if (list.get(position).getPay_type().equals("2")) {
                    holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                    // The left button is made visible first, so the work-order checks below can
                    // still hide it for states "0" and "1".
                    holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                    holder.tv_car_order_status.setText("待上传凭证");
                    holder.bt_car_order_operat2.setText("上传凭证");
                    String status = list.get(position).getWork_order_states();
                    if (status.equals("")) {
                        holder.tv_order_question_status.setVisibility(View.GONE);
                        holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setText("申请客服介入");
                    } else if (status.equals("0")) {
                        holder.tv_order_question_status.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setVisibility(View.GONE);
                        holder.tv_order_question_status.setText("工单处理中");
                    } else if (status.equals("1")) {
                        holder.tv_order_question_status.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setVisibility(View.GONE);
                        holder.tv_order_question_status.setText("工单处理完成");
                    }
                    holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_theme_bt));
                    holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.app_theme_orange));
                } else {
                    holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                    holder.bt_car_order_operat1.setVisibility(View.GONE);
                    holder.tv_order_question_status.setVisibility(View.GONE);
                    holder.tv_car_order_status.setText("");
                }
                break;
            case 9:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("凭证审核中");
                break;
            case 10:
                // Proof rejected: same buttons and work-order handling as state 8, again only for
                // pay type "2", and the same blank row for other pay types.
                if (list.get(position).getPay_type().equals("2")) {
                    // Same layout as state 8 for pay type "2", with status text "凭证审核不通过" instead
                    // of "待上传凭证".
                    holder.bt_car_order_operat2.setVisibility(View.VISIBLE);
                    holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                    holder.tv_car_order_status.setText("凭证审核不通过");

                    String states = list.get(position).getWork_order_states();

                    if (states.equals("")) {
                        holder.tv_order_question_status.setVisibility(View.GONE);
                        holder.bt_car_order_operat1.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setText("申请客服介入");
                    } else if (states.equals("0")) {
                        holder.tv_order_question_status.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setVisibility(View.GONE);
                        holder.tv_order_question_status.setText("工单处理中");
                    } else if (states.equals("1")) {
                        holder.tv_order_question_status.setVisibility(View.VISIBLE);
                        holder.bt_car_order_operat1.setVisibility(View.GONE);
                        holder.tv_order_question_status.setText("工单处理完成");
                    }
                    holder.bt_car_order_operat2.setBackground(mContext.getResources().getDrawable(R.drawable.ellipse_theme_bt));
                    holder.bt_car_order_operat2.setTextColor(mContext.getResources().getColor(R.color.app_theme_orange));
                    // The right label is set after the styling here but gives the same "上传凭证" text
                    // as state 8.
                    holder.bt_car_order_operat2.setText("上传凭证");
                } else {
                    holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                    holder.bt_car_order_operat1.setVisibility(View.GONE);
                    holder.tv_order_question_status.setVisibility(View.GONE);
                    holder.tv_car_order_status.setText("");
                }
                break;
            // Any code with no case, e.g. 0 or 11, shows "无状态" with no buttons.
            default:
                holder.bt_car_order_operat2.setVisibility(View.INVISIBLE);
                holder.bt_car_order_operat1.setVisibility(View.GONE);
                holder.tv_order_question_status.setVisibility(View.GONE);
                holder.tv_car_order_status.setText("无状态");
                break;
        }
        return convertView;
    }

    /**
     * Static holder for one row's twelve views; created in getView and stored as the row's tag.
     */
    static class ViewHolder {
        TextView tv_car_earnest;
        TextView tv_car_name;
        TextView tv_car_color;
        TextView tv_car_prince;
        TextView tv_car_order_status;
        ImageView iv_car_pic;
        Button bt_car_order_operat1;
        Button bt_car_order_operat2;
        RelativeLayout rl_order_detail;
        TextView tv_order_copy;
        TextView tv_order_num;
        TextView tv_order_question_status;
    }

}
