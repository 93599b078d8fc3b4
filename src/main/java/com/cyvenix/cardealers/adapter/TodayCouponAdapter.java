/*
 * Fills a list of discount cards from item_coupon rows, showing each card's amount and name next
 * to a receive button. Pressing the button passes the card's id, as a string, to the
 * MyCallbackListener given to the constructor. refresh swaps in a new list and redraws, and a null
 * list shows no rows.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.home.DiscountCardBean;
import com.cyvenix.cardealers.listener.MyCallbackListener;

import java.util.List;

public class TodayCouponAdapter extends BaseAdapter{
    Context context;
    List<DiscountCardBean> list;
    /**
     * Called without a null check, so it must be supplied non-null.
     */
    MyCallbackListener myCallbackListener;

    public TodayCouponAdapter(Context context, List<DiscountCardBean> list, MyCallbackListener myCallbackListener) {
        this.context = context;
        this.list = list;
        this.myCallbackListener = myCallbackListener;
    }
    public void refresh(List<DiscountCardBean> mList){
        this.list=mList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        ViewHolder holder;
        if(view==null){
            // Inflated with no parent, so the root element's layout_ attributes are not applied.
            view= LayoutInflater.from(context).inflate(R.layout.item_coupon,null);
            holder=new ViewHolder();
            holder.tv_price=((TextView)view.findViewById(R.id.tv_price));
            holder.tv_body=((TextView)view.findViewById(R.id.tv_body));
            holder.tv_receive=((TextView)view.findViewById(R.id.tv_receive));
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_price.setText(list.get(position).getAmount());
        holder.tv_body.setText(list.get(position).getName());
        // The listener is set on every getView so that a recycled row acts for the card it
        // currently shows.
        holder.tv_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // list and position are read when the tap happens, so after a refresh the id comes
                // from the new list at that position; concatenating with the empty string turns
                // the id into text.
                myCallbackListener.Callback(list.get(position).getId()+"");
            }
        });
        return view;
    }

    static class ViewHolder{
        TextView tv_price,tv_body,tv_receive;
    }
}
