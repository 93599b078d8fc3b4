/*
 * Tests OrderBuyActivity, the buyer's order list: a ViewPager whose tab 0 lists every order and
 * whose tabs 1 to 5 each list one state, with paging on scroll, pull to refresh, row buttons and a
 * read-only detail screen. Orders are placed over HTTP with Orders.order and moved to a state by
 * an operator command, and the rows the adapter draws are compared with those states. open creates
 * screen and pager the first time it is called and reuses them afterwards, so later calls switch
 * tabs on the same activity; setting screen to null makes the next call build a new one. With 22
 * orders the first page shows 20 rows, and the rest appear after a scroll to the end.
 */
package com.cyvenix.cardealers.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.order.Orders.confirm;
import static com.cyvenix.cardealers.order.Orders.list;
import static com.cyvenix.cardealers.order.Orders.next;
import static com.cyvenix.cardealers.order.Orders.order;
import static com.cyvenix.cardealers.order.Orders.row;
import static com.cyvenix.cardealers.order.Orders.rows;
import static com.cyvenix.cardealers.order.Orders.state;
import static org.junit.Assert.assertEquals;

/** Issue 6, jobs 2-4: the order tabs, an order's read-only detail, cancelling and confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private OrderBuyActivity screen;
    private ViewPager pager;

    /**
     * Returns once the tab's fragment has a view and exactly expectedRows rows, so callers can tap
     * rows straight away.
     */
    private ListView open(int tab, int expectedRows) {
        if (screen == null) {
            screen = Robolectric.buildActivity(OrderBuyActivity.class).setup().get();
            pager = screen.findViewById(R.id.order_pager);
        }
        // Orders.tab selects the page and takes its fragment from the pager adapter's
        // instantiateItem.
        Fragment f = Orders.tab(pager, tab);
        TestBackend.waitFor(() -> f.getView() != null && rows(list(f)) == expectedRows);
        return list(f);
    }

    /** Scrolls to the top, then to the last row, which asks for the next page; waits for n rows. */
    private static void more(ListView lv, int n) {
        lv.setSelection(0);
        // Going to the top first makes the later jump to the end a new scroll, which is what asks
        // for the next page.
        TestBackend.waitFor(() -> lv.getLastVisiblePosition() < lv.getCount() - 1);
        TestBackend.waitFor(() -> {
            // Each poll jumps back to the end while the last row is off screen; with a failed page
            // the count is already n after the first jump, so more(all, 20) just fires one page-2
            // request.
            if (lv.getLastVisiblePosition() < lv.getCount() - 1) lv.setSelection(lv.getCount() - 1);
            return rows(lv) == n;
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A null right or left label means that button is hidden; the right button keeps its space
     * (INVISIBLE) while the left one is removed (GONE).
     */
    private static void assertRow(View row, String label, String right, String left) {
        assertEquals(label, text(row, R.id.tv_car_order_status));
        View r = row.findViewById(R.id.bt_car_order_operat2);
        View l = row.findViewById(R.id.bt_car_order_operat1);
        assertEquals(right == null ? View.INVISIBLE : View.VISIBLE, r.getVisibility());
        if (right != null) assertEquals(right, text(row, R.id.bt_car_order_operat2));
        assertEquals(left == null ? View.GONE : View.VISIBLE, l.getVisibility());
        if (left != null) assertEquals(left, text(row, R.id.bt_car_order_operat1));
    }

    @Test
    public void tabsListOrdersByStateAndCopyTheNumber() {
        Store.User buyer = Orders.buyer("13900006101");
        // Only s1 is kept, because it is the oldest order and so the last row.
        JsonObject s1 = order(buyer, "1", "1");
        order(buyer, "1", "2");
        order(buyer, "1", "7");
        order(buyer, "2", "8");
        order(buyer, "1", "100");
        ListView all = open(0, 5);
        // Rows run newest first: state 100 is 已完成 with no buttons, 8 on pay type 2 is 待上传凭证, 7 is
        // 待收货, 2 is 等待买家付款 and 1 is 订单处理中 with only 取消订单.
        assertRow(row(all, 0), "已完成", null, null);
        assertRow(row(all, 1), "待上传凭证", "上传凭证", "申请客服介入");
        assertRow(row(all, 2), "待收货", "确认收货", "申请客服介入");
        assertRow(row(all, 3), "等待买家付款", "支付定金", "取消订单");
        assertRow(row(all, 4), "订单处理中", "取消订单", null);
        View first = row(all, 4);
        assertEquals("宝马3系 2019款 320Li M运动套装", text(first, R.id.tv_car_name));
        // The number is shown through the oder_num string resource.
        assertEquals(screen.getString(R.string.oder_num, s1.get("out_trade_no").getAsString()), text(first, R.id.tv_order_num));

        first.findViewById(R.id.tv_order_copy).performClick();
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare number, without the label.
        assertEquals(s1.get("out_trade_no").getAsString(), cm.getText().toString());
        assertEquals("订单号已复制", ShadowToast.getTextOfLatestToast());

        String[] labels = {"订单处理中", "等待买家付款", "待收货", "待上传凭证", "已完成"};
        // Each state tab holds exactly one of the five orders, labelled in tab order.
        for (int tab = 1; tab <= 5; tab++) {
            ListView lv = open(tab, 1);
            assertEquals(labels[tab - 1], text(row(lv, 0), R.id.tv_car_order_status));
        }
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnOrder() {
        Store.User buyer = Orders.buyer("13900006106");
        order(buyer, "1", "2");
        order(buyer, "1", "8");
        order(buyer, "1", "10");
        ListView all = open(0, 3);
        // rows 0 and 1 (states 10 and 8, paid in full) drawn into the view of row 2 (等待买家付款)
        for (int i = 0; i < 2; i++) {
            // Row 2's view is passed in as the view to reuse for rows 0 and 1; an empty label and
            // no buttons show the adapter clears what it drew for the unpaid order.
            assertRow(all.getAdapter().getView(i + all.getHeaderViewsCount(), row(all, 2), all), "", null, null);
        }
    }

    @Test
    public void pullReloadsAndTheLastRowLoadsTheNextPage() {
        Store.User buyer = Orders.buyer("13900006102");
        for (int i = 0; i < 22; i++) order(buyer, "1", "1");
        ListView all = open(0, 20);
        // Scrolls to the end until the second page brings the count to 22.
        TestBackend.waitFor(() -> {
            if (all.getLastVisiblePosition() < all.getCount() - 1) all.setSelection(all.getCount() - 1);
            return rows(all) == 22;
        });

        // The new order only shows once the list reloads.
        JsonObject newest = order(buyer, "1", "2");
        // Scrolls up in half-height steps, at most 100 of them, until the first row is visible,
        // because the pull works only from the top.
        for (int i = 0; i < 100 && all.getFirstVisiblePosition() > 0; i++) all.scrollListBy(-all.getHeight() / 2);
        View plv = (View) all.getParent().getParent();
        long t = SystemClock.uptimeMillis();
        // A drag at x 50 from y 10 down to 600, 10 ms per event, then a release, dispatched to the
        // list's grandparent, the view that handles the pull.
        float[] ys = {10, 200, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
        // The pull reloads page 1: 20 rows, with the newest of the 23 orders on top.
        TestBackend.waitFor(() -> rows(all) == 20 && text(row(all, 0), R.id.tv_order_num).contains(newest.get("out_trade_no").getAsString()));
    }

    @Test
    public void aRowOpensTheOrderReadOnly() {
        Store.User buyer = Orders.buyer("13900006103");
        JsonObject o = order(buyer, "1", "2");
        ListView all = open(0, 1);
        row(all, 0).findViewById(R.id.rl_order_detail).performClick();
        OrderDetailsActivity detail = next(screen, OrderDetailsActivity.class);
        TestBackend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("订单详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Both payment sections are hidden, so the detail screen is read-only.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_to_pay).getVisibility());
        assertEquals("2辆", ((TextView) detail.findViewById(R.id.tv_order_num)).getText().toString());
        // The order was placed with wuliu 2, num 2 and the link text, which show here as 平台, 2辆
        // and the contact line.
        assertEquals("平台", ((TextView) detail.findViewById(R.id.tv_logistics_mode)).getText().toString());
        assertEquals("13800000000 李四", ((TextView) detail.findViewById(R.id.tv_contacts_name)).getText().toString());
        // 28.5万 x 2 + freight 300 x 2 (within 上海)
        assertEquals("570600.00", ((TextView) detail.findViewById(R.id.tv_order_pay)).getText().toString());
        assertEquals(o.get("out_trade_no").getAsString(), TestBackend.store().find("orders", "id", o.get("id").getAsString())
                .get("out_trade_no").getAsString());
    }

    @Test
    public void cancelAndConfirmReceiptAfterTheDialogThenTheTabReloads() {
        Store.User buyer = Orders.buyer("13900006104");
        JsonObject processing = order(buyer, "1", "1");
        JsonObject unpaid = order(buyer, "1", "2");
        JsonObject delivered = order(buyer, "1", "7");
        JsonObject financed = order(buyer, "2", "7");

        // 待处理: the right button cancels; the emptied tab drops the old row
        ListView pending = open(1, 1);
        // Tab 1 holds only the processing order, whose right button is 取消订单.
        row(pending, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        confirm();
        TestBackend.waitFor(() -> rows(pending) == 0);
        // State 101 is the cancelled state.
        assertEquals("101", state(processing));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // 全部: the left button of an unpaid order cancels it
        ListView all = open(0, 4);
        // Tab 0 shows, newest first, financed, delivered, unpaid and processing, so row 2 is the
        // unpaid order with 取消订单 on the left.
        row(all, 2).findViewById(R.id.bt_car_order_operat1).performClick();
        confirm();
        TestBackend.waitFor(() -> "已取消".equals(text(row(all, 2), R.id.tv_car_order_status)));
        assertEquals("101", state(unpaid));

        // 待收货: 确认收货 finishes a paid-in-full order; a financed one goes on to its settlement
        ListView receiving = open(3, 2);
        row(receiving, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        confirm();
        TestBackend.waitFor(() -> rows(receiving) == 1);
        // The financed order moves to state 8 (待上传凭证) and leaves the tab, leaving the delivered
        // one in row 0.
        assertEquals("8", state(financed));
        row(receiving, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        confirm();
        TestBackend.waitFor(() -> rows(receiving) == 0);
        // The paid-in-full order ends at state 100, 已完成.
        assertEquals("100", state(delivered));
    }

    @Test
    public void theNextScrollAsksForPage2AfterAFailedPage2AReloadOrANewScreen() {
        Store.User buyer = Orders.buyer("13900006105");
        for (int i = 0; i < 22; i++) order(buyer, "1", "1");
        ListView all = open(0, 20);
        // the login lapses, so page 2 fails; after a new login the next scroll asks for it again
        Orders.operator("expire-login " + buyer.phone);
        int toasts = ShadowToast.shownToastCount();
        more(all, 20);
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        TestBackend.login(buyer.phone, "secret1");
        // After logging in again, the next scroll asks for page 2 again and gets 22 rows.
        more(all, 22);
        // a cancel reloads page 1
        row(all, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        confirm();
        // The cancel reloads page 1, and the following scroll fetches page 2 once more.
        TestBackend.waitFor(() -> rows(all) == 20);
        more(all, 22);
        // the other tabs at page 2, then a new screen
        for (String state : new String[]{"2", "7", "8", "100"}) for (int i = 0; i < 22; i++) order(buyer, state.equals("8") ? "2" : "1", state);
        // Indexed by tab, with index 0 unused: tab 1 has the 22 processing orders less the
        // cancelled one, 21; tabs 2 to 4 have 22 each; tab 5 expects 23, one more than the 22
        // completed orders.
        int[] total = {0, 21, 22, 22, 22, 23};
        for (int tab = 1; tab <= 5; tab++) more(open(tab, 20), total[tab]);
        screen = null;
        // A new screen pages each tab to the same totals.
        for (int tab = 1; tab <= 5; tab++) more(open(tab, 20), total[tab]);
    }
}
