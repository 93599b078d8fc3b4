/*
 * Stand-in for the header-decor library's DividerDecoration (not served by any registry here): a line
 * of the given height and colour under each item, indented by the left padding.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final int leftPadding;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int leftPadding, int color) {
        this.height = height;
        this.leftPadding = leftPadding;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = height;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            c.drawRect(child.getLeft() + leftPadding, top, child.getRight(), top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int leftPadding;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes only a dimension resource id, converted to whole pixels; the library's builder
         * also has overloads that take a pixel value, which this stub does not offer.
         */
        public Builder setHeight(int dimenRes) {
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setLeftPadding(int dimenRes) {
            leftPadding = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(height, leftPadding, color);
        }
    }
}
