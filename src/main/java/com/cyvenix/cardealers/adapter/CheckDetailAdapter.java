/*
 * Lists checked orders in a RecyclerView, one item_check_detail row per OrderCheckMo, showing the
 * car name, car number and color along with a fixed status text. getItemCount treats a null list
 * as empty. Tapping the car number only writes a log line with that row's position.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.OrderCheckMo;
import com.cyvenix.cardealers.utils.Logger;

import java.util.List;

public class CheckDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderCheckMo> mList;
    public CheckDetailAdapter(List<OrderCheckMo> list, Context context) {
        this.mList = list;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_check_detail,parent,false);
        ContentViewHolder holder = new ContentViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return mList==null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder hold = (ContentViewHolder) holder;
        hold.tv_car_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.v("on_click","点击了条目"+position);
            }
        });
        OrderCheckMo mo = mList.get(position);
        hold.tv_car_type.setText(mo.getCar_name());
        // An empty car number is shown as the text 暂无 instead of leaving the field blank.
        hold.tv_car_number.setText(mo.getCar_number().equals("") ? "暂无" : mo.getCar_number());
        hold.tv_car_params.setText(mo.getColor());
        // Every row gets this same status text; no field of OrderCheckMo is read for it.
        hold.tv_car_status.setText("已提车");
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder{
        TextView tv_car_type, tv_car_status, tv_car_number, tv_car_params;
        public ContentViewHolder(View view) {
            super(view);
            tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
            tv_car_status = (TextView) view.findViewById(R.id.tv_car_status);
            tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
            tv_car_params = (TextView) view.findViewById(R.id.tv_car_params);
        }
    }
}
