/*
 * Builds the emoji panel when its view is created. It makes one SimpleAdapter row map per drawable
 * in GifTextView.EMOJI_RES, appends a delete cell, and binds the cells to the grid with the shared
 * item-click listener. Cell positions follow EMOJI_RES order, and the delete cell sits at index
 * EMOJI_RES.length.
 */
package com.cyvenix.cardealers.fragment.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.view.chat.GifTextView;
import com.cyvenix.cardealers.view.listener.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat screen's emoji panel: a grid of the emoji and, last, the delete cell. Taps go to
 * GlobalOnItemClickManagerUtils, which edits the chat input.
 */
public class ChatAddSmileFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_smile, container, false);
        List<Map<String, Object>> cells = new ArrayList<>();
        // There is one map per emoji, keyed "img", so SimpleAdapter copies that drawable id into
        // iv_smile; for example 20 emoji fill positions 0 to 19.
        for (int res : GifTextView.EMOJI_RES) {
            Map<String, Object> cell = new HashMap<>();
            cell.put("img", res);
            cells.add(cell);
        }
        // The delete cell is added after the loop so that it always takes the last position.
        Map<String, Object> delete = new HashMap<>();
        delete.put("img", R.drawable.chat_emoji_delete);
        cells.add(delete);
        GridView gvSmile = (GridView) view.findViewById(R.id.gv_smile);
        // The from and to arrays pair "img" with R.id.iv_smile, and SimpleAdapter treats an
        // Integer value as an image resource for an ImageView.
        gvSmile.setAdapter(new SimpleAdapter(getContext(), cells, R.layout.item_chat_smile, new String[]{"img"}, new int[]{R.id.iv_smile}));
        gvSmile.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener());
        return view;
    }
}
