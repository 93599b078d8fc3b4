/*
 * Shows a company's workers in a RecyclerView and turns taps into calls on two listeners. A worker
 * whose status is "1" is an applicant: the row shows accept and reject buttons, which report to
 * verifyApplyClickListener with true or false, and any other status shows the staff label instead.
 * editMode, set at construction or through setEditMode, shows a delete icon on every row. A tap on
 * that icon reports to onItemDeleteClickListener, together with whether the row is an applicant.
 * notifyDataAdapter and refresh both replace the list and redraw.
 */
package com.cyvenix.cardealers.adapter.staffmanage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.myinfo.StaffManageMo;

import java.util.List;

/**
 * Rows of StaffManageActivity: the worker's name and phone; an applicant (status "1") shows 同意 and
 * 拒绝, staff show 员工. In edit mode every row shows a delete icon.
 */
public class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.Holder> {
    private List<StaffManageMo.WorkersBean> list;
    private final Context mContext;
    /**
     * Applies to all rows at once; setEditMode rebinds every row, so the delete icons follow the
     * new value.
     */
    private boolean editMode;
    private verifyApplyClickListener verifyApplyClickListener;
    private onItemDeleteClickListener onItemDeleteClickListener;

    public interface verifyApplyClickListener {
        void onClickListener(View view, int position, boolean isAccept);
    }

    public interface onItemDeleteClickListener {
        /**
         * isApply tells the handler whether the row was an applicant (status "1") or staff.
         */
        void onDeleteListener(View view, int position, boolean isApply);
    }

    public StaffAdapter(List<StaffManageMo.WorkersBean> list, Context context, boolean editMode) {
        this.list = list;
        this.mContext = context;
        this.editMode = editMode;
    }

    /**
     * Does the same as refresh: it points at the new list and redraws all rows.
     */
    public void notifyDataAdapter(List<StaffManageMo.WorkersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void refresh(List<StaffManageMo.WorkersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void setVerifyApplyClickListener(verifyApplyClickListener listener) {
        this.verifyApplyClickListener = listener;
    }

    public void setOnItemDeleteClickListener(onItemDeleteClickListener listener) {
        this.onItemDeleteClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_staff, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        StaffManageMo.WorkersBean worker = list.get(position);
        // Only the exact string "1" marks an applicant; null or any other value means staff. The
        // value is captured as final, so the delete listener reports the value from this bind.
        final boolean isApply = "1".equals(worker.getStatus());
        // Every worker needs a non-null getUserInfo, or this bind throws.
        holder.tvName.setText(worker.getUserInfo().getRealName());
        holder.tvPhone.setText(worker.getUserInfo().getPhone());
        // All the visibilities are set on every bind because a reused holder may come from a row
        // of the other kind. For an applicant the staff label hides and both buttons show; for
        // staff it is the reverse.
        holder.tvStatus.setVisibility(isApply ? View.GONE : View.VISIBLE);
        holder.btAccept.setVisibility(isApply ? View.VISIBLE : View.GONE);
        holder.btReject.setVisibility(isApply ? View.VISIBLE : View.GONE);
        holder.ivDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listeners are replaced on each bind, and each reports the position of this bind.
        // While no matching listener is set, the tap does nothing.
        holder.btAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyApplyClickListener != null) verifyApplyClickListener.onClickListener(v, position, true);
            }
        });
        holder.btReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyApplyClickListener != null) verifyApplyClickListener.onClickListener(v, position, false);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemDeleteClickListener != null) onItemDeleteClickListener.onDeleteListener(v, position, isApply);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPhone;
        final TextView tvStatus;
        final Button btAccept;
        final Button btReject;
        final ImageView ivDelete;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_staff_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_staff_phone);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_staff_status);
            btAccept = (Button) itemView.findViewById(R.id.bt_staff_accept);
            btReject = (Button) itemView.findViewById(R.id.bt_staff_reject);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_staff_delete);
        }
    }
}
