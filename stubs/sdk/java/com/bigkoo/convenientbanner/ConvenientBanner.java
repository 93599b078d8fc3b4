/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo:convenientbanner), which no registry here serves.
 * A ViewPager whose pages come from holders made by a CBViewHolderCreator, one per data item, and
 * which turns to the next page (after the last, back to the first) every autoTurningTime ms.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    private final ViewPager viewPager;
    private List<T> datas = new ArrayList<>();
    private long autoTurningTime;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            if (count > 0) viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(final CBViewHolderCreator holderCreator, final List<T> datas) {
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View page = holder.createView(container.getContext());
                holder.UpdateUI(container.getContext(), position, datas.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return this;
    }

    /** Starts turning the pages; a second call restarts the timer with the new time. */
    public ConvenientBanner startTurning(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        removeCallbacks(turn);
        postDelayed(turn, autoTurningTime);
        return this;
    }
}
