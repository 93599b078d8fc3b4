/*
 * Binds a list of help questions to a RecyclerView, one title per row, and passes a row tap with
 * its position to a listener the caller sets. The list is fixed at construction, and a null list
 * shows no rows.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.chat.QuestionHelpMo;

import java.util.List;

/**
 * The help questions of the customer-service tab, one title a row; a tap reports the row.
 */
public class ChatQuestionAdapter extends RecyclerView.Adapter<ChatQuestionAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private final List<QuestionHelpMo> list;
    private final Context context;
    private OnItemClickListener onItemClickListener;

    public ChatQuestionAdapter(List<QuestionHelpMo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_question, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvTitle.setText(list.get(position).getTitle());
        // A new listener is attached on each bind, and it asks the holder for its position at tap
        // time. The reported position therefore stays right if rows have moved since binding; it
        // is RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the title view once for each created row, so binds don't search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_question_title);
        }
    }
}
