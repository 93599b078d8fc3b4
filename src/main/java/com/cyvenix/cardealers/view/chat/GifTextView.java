package com.cyvenix.cardealers.view.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvenix.cardealers.R;

/**
 * A chat bubble's text: each emoji code in it (e.g. "[微笑]", as the emoji panel inserts it) is drawn
 * as its picture.
 */
public class GifTextView extends TextView {
    /** The emoji of the panel: the code that travels as text, and its picture, in panel order. */
    public static final String[] EMOJI_CODES = {"[微笑]", "[大哭]", "[爱心]"};
    public static final int[] EMOJI_RES = {R.drawable.chat_emoji_smile, R.drawable.chat_emoji_cry, R.drawable.chat_emoji_heart};

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with its emoji codes as pictures. The pictures are still images, so there are no
     * gif frames for the handler to advance.
     */
    public void setSpanText(Handler handler, String text, boolean isGif) {
        setText(emojiSpans(getContext(), text, (int) getTextSize()));
    }

    /** text with every emoji code in it covered by its picture, size pixels square. */
    public static SpannableString emojiSpans(Context context, CharSequence text, int size) {
        SpannableString span = new SpannableString(text);
        String s = text.toString();
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            String code = EMOJI_CODES[i];
            for (int at = s.indexOf(code); at >= 0; at = s.indexOf(code, at + code.length())) {
                Drawable d = context.getResources().getDrawable(EMOJI_RES[i]);
                d.setBounds(0, 0, size, size);
                span.setSpan(new ImageSpan(d), at, at + code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
