/*
 * Robolectric tests of the coupon screens against the test backend. They cover the today-discount
 * page with its countdown, coupon claiming and paged car list; MyDiscountActivity's three tabs by
 * coupon state, with pull refresh and paging; and DiscountActivity returning a picked coupon.
 * Coupons are put straight into the store's user_coupons table with Home.holdCoupon, and operator
 * commands mark some as used or expired. tab fails until a fragment has a view, so the waits catch
 * its AssertionError and retry.
 */
package com.cyvenix.cardealers.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.home.TodayDiscountActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.MyDiscountActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.DiscountActivity;
import com.cyvenix.cardealers.fragment.discount.DiscountInvalidFragment;
import com.cyvenix.cardealers.fragment.discount.DiscountNoUsedFragment;
import com.cyvenix.cardealers.fragment.discount.DiscountUsedFragment;
import com.cyvenix.cardealers.view.BottomScrollView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.home.Home.holdCoupon;
import static com.cyvenix.cardealers.home.Home.list;
import static com.cyvenix.cardealers.home.Home.next;
import static com.cyvenix.cardealers.home.Home.pull;
import static com.cyvenix.cardealers.home.Home.rows;
import static com.cyvenix.cardealers.home.Home.text;
import static com.cyvenix.cardealers.home.Home.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, jobs 10-12: the discount activity, my coupons and picking a coupon for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * Passed as every held coupon's end_time, so in these tests a coupon is expired only through
     * the operator command.
     */
    private static final String FAR = "4102444800";

    @Test
    public void todayDiscountShowsCountdownClaimsCouponsAndLoadsMoreCars() {
        TestBackend.get();
        Store s = TestBackend.store();
        synchronized (s) {
            // Twenty extra discount cars, added under the store lock, so the car list holds more
            // than one page.
            for (int i = 0; i < 20; i++) {
                JsonObject car = new JsonObject();
                car.addProperty("source_id", "2");
                s.table("discount_cars").add(car);
            }
        }
        // Counted after the additions; the list first shows 20 cars and, after the bottom scroll,
        // min(40, cars).
        int cars = s.rows("discount_cars").size();
        TodayDiscountActivity today = Robolectric.buildActivity(TodayDiscountActivity.class, new Intent()).setup().get();
        GridView grid = today.findViewById(R.id.mgv_discount);
        LinearLayout list = today.findViewById(R.id.ll_discount_addview);
        // Waits for the whole page at once: the title, the countdown text, three coupons and the
        // first 20 cars.
        TestBackend.waitFor(() -> text(today, R.id.tv_title).equals("年终特惠") && text(today, R.id.tv_discount_second).length() > 0
                && grid.getAdapter() != null && grid.getAdapter().getCount() == 3 && list.getChildCount() == 20);
        assertEquals("距离结束:", text(today, R.id.tv_time));
        assertEquals("500", text(grid.getAdapter().getView(0, null, grid), R.id.tv_price));

        // logged out: claiming leads to the login
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_receive).performClick();
        next(today, LoginActivity.class);

        Store.User u = TestBackend.login("13900004101", "pw123456");
        // After login the same tap claims the coupon, and the grid drops from 3 coupons to 2.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_receive).performClick();
        TestBackend.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()) && grid.getAdapter().getCount() == 2);
        boolean kept = false;
        // kept is ORed over every row, so any row pairing this user with coupon 1 proves the claim
        // was stored.
        for (JsonObject m : s.rows("user_coupons")) kept |= m.get("user_id").getAsString().equals(u.id) && m.get("coupon_id").getAsString().equals("1");
        assertTrue(kept);

        // a coupon claimed meanwhile elsewhere: the stand-in refuses and the toast says why
        holdCoupon(u, "2", FAR);
        // Row 0 is now coupon 2, which holdCoupon has just given the user directly.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_receive).performClick();
        TestBackend.waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // the car list grows when the scroll reaches the bottom, and a car opens its details
        BottomScrollView sv = today.findViewById(R.id.discount_sv);
        // Twice the list's bottom is past the end of the scroll view, so the scroll reaches its
        // bottom and the next page loads.
        sv.scrollTo(0, list.getBottom() * 2);
        // min keeps the expectation right when the table holds fewer than 40 cars in all.
        TestBackend.waitFor(() -> list.getChildCount() == Math.min(40, cars));
        list.getChildAt(0).performClick();
        assertEquals("1", next(today, CarDetailsActivity.class).getStringExtra("id"));
    }

    /**
     * Finds the shown instance of cls among the activity's fragments and returns the list inside
     * its pull-to-refresh view; a fragment without a view is skipped, and none found throws
     * AssertionError.
     */
    private static ListView tab(MyDiscountActivity a, Class<? extends Fragment> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return list(f.getView().findViewById(R.id.recycle_order_all));
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    @Test
    public void myCouponsListedByState() throws Exception {
        Store.User u = TestBackend.login("13900004102", "pw123456");
        // Three coupons of three seed types; the operator then moves one to used and one to
        // expired, leaving one for each tab.
        holdCoupon(u, "1", FAR);
        String used = holdCoupon(u, "2", FAR);
        String expired = holdCoupon(u, "3", FAR);
        TestBackend.get().operator("coupon " + u.phone + " " + used + " used");
        TestBackend.get().operator("coupon " + u.phone + " " + expired + " expired");

        MyDiscountActivity mine = Robolectric.buildActivity(MyDiscountActivity.class).setup().get();
        assertEquals("我的优惠券", text(mine, R.id.tv_title));
        ViewPager pager = mine.findViewById(R.id.order_pager);
        String[] titles = {"购车立减券", "订金抵扣券", "新人礼券"};
        Class<?>[] tabs = {DiscountNoUsedFragment.class, DiscountUsedFragment.class, DiscountInvalidFragment.class};
        for (int i = 0; i < 3; i++) {
            // Each tab is selected in turn so its fragment is created; its row 1 is the first
            // coupon, because position 0 is the list header.
            pager.setCurrentItem(i);
            @SuppressWarnings("unchecked") Class<? extends Fragment> cls = (Class<? extends Fragment>) tabs[i];
            TestBackend.waitFor(() -> { try { return rows(tab(mine, cls)) == 1; } catch (AssertionError e) { return false; } });
            ListView lv = tab(mine, cls);
            assertEquals(titles[i], text(lv.getAdapter().getView(1, null, lv), R.id.tv_coupon_name));
        }
        // the used coupon's row shows the 已使用 stamp, a local drawable that Glide loads
        ListView usedTab = tab(mine, DiscountUsedFragment.class);
        // Glide loads the image asynchronously, so the wait holds until the stamp's view has a
        // drawable.
        TestBackend.waitFor(() -> ((ImageView) usedTab.getChildAt(1).findViewById(R.id.coupon_status)).getDrawable() != null);
        // the stamp is a ring, clear inside, so the coupon type under it still shows
        assertEquals(0, javax.imageio.ImageIO.read(new java.io.File("src/main/res/drawable-xhdpi/discount_no_used.png")).getRGB(48, 20) >>> 24);
    }

    @Test
    public void unusedCouponShowsItsDatesAndLeavesItsTabOnceUsed() {
        Store.User u = TestBackend.login("13900004105", "pw123456");
        // The user's only coupon, so marking it used must leave the unused tab empty.
        String only = holdCoupon(u, "1", FAR);
        MyDiscountActivity mine = Robolectric.buildActivity(MyDiscountActivity.class).setup().get();
        TestBackend.waitFor(() -> { try { return rows(tab(mine, DiscountNoUsedFragment.class)) == 1; } catch (AssertionError e) { return false; } });
        ListView lv = tab(mine, DiscountNoUsedFragment.class);
        assertEquals("有效期：2025-12-01 至 2100-01-01", text(lv.getAdapter().getView(1, null, lv), R.id.tv_coupon_deadtime));
        TestBackend.get().operator("coupon " + u.phone + " " + only + " used");
        // Two getParent calls climb from the ListView to the pull-to-refresh view that pull
        // expects; pull returns only after the reload, so the count is checked right away.
        pull((android.view.View) lv.getParent().getParent());
        assertEquals(0, rows(lv));
    }

    @Test
    public void myCouponsPageAgainAfterReopening() {
        Store.User u = TestBackend.login("13900004103", "pw123456");
        // 25 coupons make a first page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) holdCoupon(u, "2", FAR);
        // Two rounds check that a reopened screen starts from the first page again and can page on
        // to all 25.
        for (int round = 0; round < 2; round++) {
            ActivityController<MyDiscountActivity> c = Robolectric.buildActivity(MyDiscountActivity.class).setup();
            TestBackend.waitFor(() -> { try { return rows(tab(c.get(), DiscountNoUsedFragment.class)) == 20; } catch (AssertionError e) { return false; } });
            ListView lv = tab(c.get(), DiscountNoUsedFragment.class);
            if (round == 0) {
                // Only the first round refreshes before paging, which must still leave one page of
                // 20.
                pull((android.view.View) lv.getParent().getParent());
                TestBackend.waitFor(() -> rows(lv) == 20);
            }
            // Scrolling to the last row loads the next page, bringing the count from 20 to 25.
            toEnd(lv);
            TestBackend.waitFor(() -> rows(lv) == 25);
            c.pause().stop().destroy();
        }
    }

    @Test
    public void pickingACouponForACarReturnsIt() {
        Store.User u = TestBackend.login("13900004104", "pw123456");
        holdCoupon(u, "1", FAR);
        String small = holdCoupon(u, "3", FAR);
        String gone = holdCoupon(u, "2", FAR);
        TestBackend.get().operator("coupon " + u.phone + " " + gone + " expired");

        // car 5 costs 17.60万: both unused coupons are good for it, the expired one is not listed
        DiscountActivity pick = Robolectric.buildActivity(DiscountActivity.class, new Intent().putExtra("id", "5")).setup().get();
        assertEquals("优惠券", text(pick, R.id.tv_title));
        ListView lv = list(pick.findViewById(R.id.recycle_order_all));
        TestBackend.waitFor(() -> rows(lv) == 2);
        // With the header at position 0, position 2 is the second coupon listed; its value and id
        // come back in the result bundle.
        lv.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Bundle discount = shadowOf(pick).getResultIntent().getBundleExtra("discount");
        assertEquals("100", discount.getString("discount_value"));
        assertEquals(small, discount.getString("discount_id"));
        // After returning its result the picker finishes itself.
        assertTrue(pick.isFinishing());

        // a failed call (no car given) shows the empty view
        DiscountActivity failed = Robolectric.buildActivity(DiscountActivity.class, new Intent()).setup().get();
        ListView empty = list(failed.findViewById(R.id.recycle_order_all));
        // The empty view is set once the failed call has come back, so the wait holds until then.
        TestBackend.waitFor(() -> empty.getEmptyView() != null);
        assertEquals(0, rows(empty));
    }
}
