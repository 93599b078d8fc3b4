/*
 * Shows a list of saved addresses: each row has the region as province, city and area, the street
 * detail, and a default mark when the address's status is "1". One listener gets two kinds of tap,
 * both with the row's position, so the caller looks the address up in its own list: the edit text
 * calls onClick and a tap anywhere else on the row calls onResult. refresh swaps the list and
 * redraws, and a null list shows no rows.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.AddressMo;

import java.util.List;

/**
 * Rows of AddressManageActivity: region, detail and a 默认 mark on the default address. Tapping the
 * row picks the address (onResult); its 编辑 text opens it for editing (onClick).
 */
public class AddressManageAdapter extends BaseAdapter {
    private final Context mContext;
    private List<AddressMo> list;
    private OnItemEditClickListener onItemEditClickListener;

    /**
     * Both methods get the tapped view and the row position; while no listener is set, taps are
     * ignored.
     */
    public interface OnItemEditClickListener {
        void onClick(View view, int position);

        void onResult(View view, int position);
    }

    public AddressManageAdapter(Context context, List<AddressMo> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemEditClickListener onItemEditClickListener) {
        this.onItemEditClickListener = onItemEditClickListener;
    }

    public void refresh(List<AddressMo> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_address, parent, false);
        }
        AddressMo mo = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_address_region)).setText(mo.getProvince() + " " + mo.getCity() + " " + mo.getArea());
        ((TextView) convertView.findViewById(R.id.tv_address_detail)).setText(mo.getAddress());
        // Only the exact string "1" counts as default, and any other value, null included, hides
        // the mark. It is set on every bind because rows are reused.
        convertView.findViewById(R.id.tv_address_default).setVisibility("1".equals(mo.getStatus()) ? View.VISIBLE : View.GONE);
        // Both listeners are set anew on each bind so that a reused row reports its current
        // position, not the one it was first built for.
        convertView.findViewById(R.id.tv_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEditClickListener != null) onItemEditClickListener.onClick(v, position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemEditClickListener != null) onItemEditClickListener.onResult(v, position);
            }
        });
        return convertView;
    }
}
