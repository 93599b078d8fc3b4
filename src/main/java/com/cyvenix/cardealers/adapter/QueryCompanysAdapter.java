/*
 * Shows the companies a search matched in a RecyclerView, each row a name and a city, and reports
 * a row tap with its position to the caller's listener. refreshList replaces the list with new
 * results and redraws every row. A null list shows no rows.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.AuthoedCompanyMo;

import java.util.List;

/**
 * Companies found by AuthoCompanyFirstActivity's search: name and city; a tap reports the row.
 */
public class QueryCompanysAdapter extends RecyclerView.Adapter<QueryCompanysAdapter.Holder> {
    private List<AuthoedCompanyMo> list;
    private final Context mContext;
    /**
     * Null until setOnItemClickListener is called; taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public QueryCompanysAdapter(List<AuthoedCompanyMo> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void refreshList(List<AuthoedCompanyMo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_query_company, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvCity.setText(list.get(position).getCity());
        // The listener keeps the position given to this bind. refreshList redraws all rows, so
        // each one is bound again with its new position after a refresh.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) onItemClickListener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds both text views once when the row is created, so binds only set text.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvCity;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_company_name);
            tvCity = (TextView) itemView.findViewById(R.id.tv_company_city);
        }
    }
}
