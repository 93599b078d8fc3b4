/*
 * Shows message-centre entries as rows of title, relative time and text. Each new row finds its
 * three text views once and keeps them in a ViewHolder stored as the row's tag. A reused row gets
 * that holder back from the tag, so only the texts are set again. refresh swaps the list and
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
import com.cyvenix.cardealers.bean.home.MessageBean;
import com.cyvenix.cardealers.utils.StringUtil;

import java.util.List;

/**
 * Message centre rows: title, time and text of each message.
 */
public class MessagesAdapter extends BaseAdapter {
    Context context;
    List<MessageBean> list;

    public MessagesAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<MessageBean> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder = new ViewHolder();
            holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tv_message_content = (TextView) convertView.findViewById(R.id.tv_message_content);
            // The else branch reads this tag back; without it a reused row would have no holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = list.get(position);
        holder.tv_message_title.setText(bean.getTitle());
        // friendly_time turns the stored creation time into relative text for display.
        holder.tv_message_time.setText(StringUtil.friendly_time(bean.getCreate_time()));
        holder.tv_message_content.setText(bean.getContent());
        return convertView;
    }

    /**
     * Kept with each row through its tag; the fields are package-visible, so getView fills and
     * reads them directly.
     */
    static class ViewHolder {
        TextView tv_message_title;
        TextView tv_message_time;
        TextView tv_message_content;
    }
}
