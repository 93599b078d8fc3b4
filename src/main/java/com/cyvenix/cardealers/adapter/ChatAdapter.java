/*
 * Binds chat messages to a RecyclerView in which each item holds a left and a right bubble.
 * Message type 19 fills the left bubble. Type 18 fills the right bubble together with the name and
 * avatar URL fixed at construction, and loads the avatar through Glide. All rows share one
 * Handler, which is passed to GifTextView.setSpanText.
 */
package com.cyvenix.cardealers.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.bean.chat.ListMo;
import com.cyvenix.cardealers.view.chat.GifTextView;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private List<ListMo> mlistMos;
    private Context mcontext;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that builds the
     * adapter. On a thread without a Looper the constructor throws.
     */
    private final Handler handler;
    private final String right_name;
    private final String img_url;

    public ChatAdapter(List<ListMo> listMos, Context context, String name, String img_url) {
        mlistMos = listMos;
        mcontext = context;
        handler = new Handler();
        this.right_name = name;
        this.img_url = img_url;
    }


    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void refreshList(List<ListMo> listMos) {
        this.mlistMos = listMos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.recycle_chat, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        //根据下标获取当前位置的ListMo
        ListMo message = mlistMos.get(i);


        // Only types 19 and 18 are handled. Any other type changes nothing, so a recycled holder
        // keeps the content and visibility of its previous message.
        if (message.getMsg_type() == 19) {
            viewHolder.ll_right.setVisibility(View.GONE);
            viewHolder.ll_left.setVisibility(View.VISIBLE);
            viewHolder.leftTv.setSpanText(handler, message.getMsg(), true);
        }
        if (message.getMsg_type() == 18) {
            viewHolder.ll_left.setVisibility(View.GONE);
            viewHolder.ll_right.setVisibility(View.VISIBLE);
            viewHolder.rightTv.setSpanText(handler, message.getMsg(), true);
            viewHolder.rightUser.setText(right_name);
            // The avatar drawable is shown while the image loads and whenever the URL fails to
            // load.
            Glide.with(mcontext).load(img_url)
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .into(viewHolder.iv_user_img);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mlistMos == null ? 0 : mlistMos.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        GifTextView rightTv;
        GifTextView leftTv;
        TextView rightUser;
        TextView leftUser;
        LinearLayout ll_right;
        LinearLayout ll_left;
        ImageView iv_user_img;

        public ViewHolder(View itemView) {
            super(itemView);
            rightTv = (GifTextView) itemView.findViewById(R.id.right_tv);
            rightUser = (TextView) itemView.findViewById(R.id.tv_user_right);
            leftTv = (GifTextView) itemView.findViewById(R.id.left_tv);
            leftUser = (TextView) itemView.findViewById(R.id.tv_user_left);
            ll_right = (LinearLayout) itemView.findViewById(R.id.ll_right);
            ll_left = (LinearLayout) itemView.findViewById(R.id.ll_left);
            iv_user_img = (ImageView) itemView.findViewById(R.id.iv_user_img);
        }
    }
}
