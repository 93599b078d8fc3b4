/*
 * Feeds a RecyclerView chat screen with one fixed head row at position 0, followed by one row per
 * ListMo message. getItemViewType splits positions into the head type and the body type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder shifts the position back by
 * the head count to pick the message. Each message row shows its left or its right layout
 * according to msg_type, and right-side rows also show the name given to the constructor.
 * refreshList swaps in a new list and redraws every row.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.chat.ListMo;
import com.cyvenix.cardealers.view.chat.GifTextView;

import java.util.List;

public class ChatAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
     * values must stay distinct or head and message rows would get the wrong holder.
     */
    private static final int EMPTY_TYPE = 1;
    private static final int BODY_TYPE = 2;

    private List<ListMo> mlistMos;
    private Context mcontext;
    private final Handler handler;
    private final String right_name;

    public ChatAdapter2(List<ListMo> mlistMos, Context mcontext,String name) {
        this.mlistMos = mlistMos;
        this.mcontext = mcontext;
        // new Handler() binds to the Looper of the constructing thread, so the adapter must be
        // built on a thread that has one, such as the main thread; the same handler is passed to
        // every row's setSpanText call.
        handler = new Handler();
        right_name=name;
    }


    /**
     * Keeps the given list reference instead of copying its items; notifyDataSetChanged rebinds
     * every row, the head row included, because no finer change is reported.
     */
    public void refreshList(List<ListMo> mList){
        this.mlistMos=mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = 0;

        // With getHeadCount fixed at 1, only position 0 is the head; positions 1 and above are
        // message rows.
        if (position < getHeadCount()) {
            itemType = EMPTY_TYPE;
        } else {
            itemType = BODY_TYPE;
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case EMPTY_TYPE:
                View emptyView = LayoutInflater.from(mcontext).inflate
                        (R.layout.item_chat_head, parent, false);
                holder = new EmptyHolder(emptyView);
                break;
            case BODY_TYPE:
                View view = LayoutInflater.from(mcontext).inflate
                        (R.layout.recycle_chat, parent, false);

                holder = new BodyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        if (mlistMos == null) {
            if(hold instanceof EmptyHolder) {
              if (getItemCount() == 0) {
                    EmptyHolder holder = (EmptyHolder) hold;
                    holder.tv_chat_head.setVisibility(View.VISIBLE);
                }
            }
        }
        // Only body holders are bound from the list; the head holder gets nothing from the
        // messages.
        if (mlistMos != null) {
            if(hold instanceof BodyViewHolder) {
                BodyViewHolder holder = (BodyViewHolder) hold;
                // The head row takes position 0, so message i is at position i + 1.
                ListMo message = mlistMos.get(position - getHeadCount());
                // msg_type 19 shows only the left layout and its text, and 18 shows only the right
                // layout, its text and right_name; each branch sets both layouts' visibility
                // because a recycled holder may have shown the other side before.
                if (message.getMsg_type() == 19) {
                    holder.ll_right.setVisibility(View.GONE);
                    holder.ll_left.setVisibility(View.VISIBLE);
                    holder.leftTv.setSpanText(handler, message.getMsg(), true);
                }
                if (message.getMsg_type() == 18) {
                    holder.ll_left.setVisibility(View.GONE);
                    holder.ll_right.setVisibility(View.VISIBLE);
                    holder.rightTv.setSpanText(handler, message.getMsg(), true);
                    holder.rightUser.setText(right_name);
                }

            }
        }
    }

    /**
     * The head row plus one row per message; a null list yields the head row alone.
     */
    @Override
    public int getItemCount() {

        return mlistMos==null ? getHeadCount() : mlistMos.size() + getHeadCount();
    }

    /**
     * Single source of the head-row offset used by getItemViewType, onBindViewHolder and
     * getItemCount; changing it shifts all three together.
     */
    private int getHeadCount() {
        return 1;
    }
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        TextView tv_chat_head;

        public EmptyHolder(View itemView) {
            super(itemView);
            tv_chat_head=(TextView)itemView.findViewById(R.id.tv_chat_head);

        }
    }
    /**
     * Caches the left and right halves of a message row, so binding does no view lookups.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        final TextView leftUser;
        final TextView rightUser;
        GifTextView rightTv;
        GifTextView leftTv;
        LinearLayout ll_right;
        LinearLayout ll_left;

        public BodyViewHolder(View itemView) {
            super(itemView);
            rightTv=(GifTextView)itemView.findViewById(R.id.right_tv);
            rightUser=(TextView)itemView.findViewById(R.id.tv_user_right);
            leftTv=(GifTextView)itemView.findViewById(R.id.left_tv);
            leftUser=(TextView)itemView.findViewById(R.id.tv_user_left);
            ll_right=(LinearLayout)itemView.findViewById(R.id.ll_right);
            ll_left=(LinearLayout)itemView.findViewById(R.id.ll_left);

        }
    }
}
