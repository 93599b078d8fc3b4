/*
 * Inflates the chat attachment panel and binds its file and photo text views. The initView and
 * initData hooks it calls are empty, so no click handling is set up here.
 */
package com.cyvenix.cardealers.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvenix.cardealers.R;

/**
 * Description:聊天界面的发文件和图片
 */
public class ChatAddFileFragment extends Fragment{
    private View view;
    private TextView chat_add_file,chat_add_photo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Attach is left false because the fragment manager adds the returned view to the
        // container itself.
        view= LayoutInflater.from(getContext()).inflate(R.layout.fragment_chatadd,container,false);

        chat_add_file= (TextView) view.findViewById(R.id.chat_add_file);
        chat_add_photo= (TextView) view.findViewById(R.id.chat_add_photo);

        initView();
        initData();
        return view;
    }

    public void initView(){}

    public void initData(){}
}
