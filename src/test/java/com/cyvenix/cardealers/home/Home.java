package com.cyvenix.cardealers.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the home area's tests. */
public final class Home {
    private Home() {
    }

    /** MainActivity on its 首页 tab once the recommended cars have come (logged out). */
    static MainActivity open() {
        TestBackend.get();
        MyApplication.isCheyuan = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout cars = main.findViewById(R.id.ll_addview);
        TestBackend.waitFor(() -> cars.getChildCount() > 0 && text(main, R.id.tv_car_price1).length() > 0
                && text(main, R.id.tv_car_name1).length() > 0);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The next activity a started; it must be of class cls. */
    static Intent next(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The list inside a PullToRefreshListView. */
    static ListView list(View pullToRefresh) {
        return pullToRefresh.findViewById(android.R.id.list);
    }

    /** Rows of the list, without its header. */
    static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount();
    }

    /** Scrolls the list to its top and pulls it down far enough to refresh. */
    public static void pull(View pullToRefresh) {
        ListView list = list(pullToRefresh);
        for (int i = 0; i < 100 && list.getFirstVisiblePosition() > 0; i++) list.scrollListBy(-list.getHeight() / 2);
        long t = SystemClock.uptimeMillis();
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 600, 0));
        pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 600, 0));
        // the header stays open until the reload has come back
        View header = ((ViewGroup) pullToRefresh).getChildAt(0);
        assertEquals("正在刷新...", ((TextView) header).getText().toString());
        TestBackend.waitFor(() -> header.getLayoutParams().height == 0);
    }

    /** Scrolls the list to its last row. */
    static void toEnd(ListView list) {
        int last = list.getAdapter().getCount() - 1;
        list.setSelection(last);
        TestBackend.waitFor(() -> list.getLastVisiblePosition() >= last);
    }

    /** A coupon of the seed's coupon couponId held by u, in state "1" (unused) until endTime. */
    static String holdCoupon(Store.User u, String couponId, String endTime) {
        Store s = TestBackend.store();
        synchronized (s) {
            JsonObject m = new JsonObject();
            String id = s.nextId();
            m.addProperty("id", id);
            m.addProperty("user_id", u.id);
            m.addProperty("coupon_id", couponId);
            m.addProperty("number", "YH" + id);
            m.addProperty("state", "1");
            m.addProperty("start_time", "1764547200");
            m.addProperty("end_time", endTime);
            s.table("user_coupons").add(m);
            return id;
        }
    }
}
