/*
 * The constructor builds the whole view in code: an icon above a label, centred, with a badge
 * TextView laid over the top. init must be called afterwards to set the icon, the label and clx.
 * The label colour follows the view's selected state through a ColorStateList. Calling setSelected
 * on the button is passed down to the label and recolours it, and no code here sets colours. The
 * fragment field is only a holder that callers set and read.
 */
package com.cyvenix.cardealers.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.R;

/**
 * One tab of the bottom bar: icon, label and a red dot. Selected, its icon selector and label
 * colour show the selected state. It keeps the fragment its tab stands for (clx) and the one shown.
 */
public class NavigationButton extends FrameLayout {
    private final ImageView icon;
    private final TextView label;
    private final TextView dot;
    private Fragment fragment;
    private Fragment clx;

    public NavigationButton(Context context) {
        // Passes a null attribute set, so both constructors build the same views.
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes below are dp times density: at density 2.0 the icon is 48×48 px.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        box.addView(icon, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        // The first matching state set wins. Selected gives the orange theme colour; the empty set
        // matches every other state and gives gray.
        label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{getResources().getColor(R.color.app_theme_orange), getResources().getColor(R.color.gray)}));
        box.addView(label);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        dot = new TextView(context);
        dot.setTextColor(Color.WHITE);
        dot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        dot.setGravity(Gravity.CENTER);
        GradientDrawable red = new GradientDrawable();
        red.setColor(Color.RED);
        // The radius is half the 16 dp height, and the minimum width equals that height. A
        // one-digit count shows as a circle and longer text as a pill.
        red.setCornerRadius(8 * dp);
        dot.setBackground(red);
        dot.setMinWidth((int) (16 * dp));
        dot.setVisibility(GONE);
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * dp), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The badge is centred at the top, then moved 16 dp right of centre, so it overlaps the
        // icon's upper right corner.
        dotParams.leftMargin = (int) (16 * dp);
        addView(dot, dotParams);
    }

    public void init(@DrawableRes int resId, @StringRes int strId, Fragment clx) {
        icon.setImageResource(resId);
        label.setText(strId);
        // clx is only stored here and returned by getClx.
        this.clx = clx;
    }

    /** Shows count on the red dot (99+ above 99); 0 hides it. */
    public void showRedDot(int count) {
        // 99 shows as "99" and 100 as "99+". Negative counts are hidden too, because only counts
        // above 0 are shown.
        dot.setText(count > 99 ? "99+" : String.valueOf(count));
        dot.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Set by the caller. Inside this class only getFragment reads it.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getClx() {
        return clx;
    }
}
