/*
 * Stand-in for the header-decor library's StickyHeaderDecoration (not served by any registry here):
 * draws a header above each item whose header id differs from the item before it, and keeps the
 * header of the first visible item stuck at the top until the next header pushes it up.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderAdapter adapter;
    private final Map<Integer, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean hasHeader(int position) {
        if (position == 0) return true;
        // The previous item's id is asked first: some adapters number their headers as they are asked.
        long previous = adapter.getHeaderId(position - 1);
        return previous != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        // Holders are cached by adapter position and rebound on every call, so each item that
        // starts a group gets a holder of its own; the library's decoration keys its cache by
        // header id and binds a header only when it first creates it.
        RecyclerView.ViewHolder holder = headers.get(position);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(position, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View v = holder.itemView;
        int width = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        v.measure(ViewGroup.getChildMeasureSpec(width, 0, lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width),
                ViewGroup.getChildMeasureSpec(height, 0, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && hasHeader(position)) {
            outRect.top = header(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            boolean own = hasHeader(position);
            if (i != 0 && !own) continue;
            View header = header(parent, position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                top = Math.max(0, top);
                if (i + 1 < count) {
                    View next = parent.getChildAt(i + 1);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (nextPos != RecyclerView.NO_POSITION && hasHeader(nextPos)) {
                        top = Math.min(top, next.getTop() - header(parent, nextPos).getHeight() - header.getHeight());
                    }
                }
            }
            c.save();
            c.translate(child.getLeft(), top);
            header.draw(c);
            c.restore();
        }
    }
}
