package com.cyvenix.cardealers.view.listener;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyvenix.cardealers.view.chat.GifTextView;

/**
 * Joins the emoji panel to the chat input: a tap on an emoji cell inserts its code (drawn as the
 * picture) at the cursor; the cell after the emoji deletes the emoji or character before the cursor.
 */
public class GlobalOnItemClickManagerUtils {
    private static GlobalOnItemClickManagerUtils instance;
    private final Context context;
    private EditText editText;

    private GlobalOnItemClickManagerUtils(Context context) {
        this.context = context;
    }

    public static GlobalOnItemClickManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GlobalOnItemClickManagerUtils(context.getApplicationContext());
        }
        return instance;
    }

    public void attachToEditText(EditText editText) {
        this.editText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText == null) {
                    return;
                }
                Editable text = editText.getText();
                int at = Math.max(editText.getSelectionStart(), 0);
                if (position < GifTextView.EMOJI_CODES.length) {
                    text.insert(at, GifTextView.emojiSpans(context, GifTextView.EMOJI_CODES[position], (int) editText.getTextSize()));
                } else if (at > 0) {
                    int from = at - 1;
                    String before = text.subSequence(0, at).toString();
                    for (String code : GifTextView.EMOJI_CODES) {
                        if (before.endsWith(code)) {
                            from = at - code.length();
                        }
                    }
                    text.delete(from, at);
                }
            }
        };
    }
}
