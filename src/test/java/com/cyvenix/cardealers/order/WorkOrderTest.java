/*
 * Follows a customer-service question (work order) on an order in the receiving tab, pager
 * position 3. The steps are the form's checks and counter, three pictures, submission into
 * work_orders, the row showing the work order's status, the read-only view of it, and an operator
 * command closing it. The list screen's request is peeked before next(...) so that deliver can
 * hand the form's result back, which makes the tab reload. The order o is the one the backend
 * holds, so its work_order_states is read straight from it at the end.
 */
package com.cyvenix.cardealers.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;
import com.cyvenix.cardealers.avtivity.personal.ShowOrderQuestionActivity;
import com.cyvenix.cardealers.avtivity.personal.SubmitOrderQuestionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.order.Orders.deliver;
import static com.cyvenix.cardealers.order.Orders.list;
import static com.cyvenix.cardealers.order.Orders.next;
import static com.cyvenix.cardealers.order.Orders.order;
import static com.cyvenix.cardealers.order.Orders.row;
import static com.cyvenix.cardealers.order.Orders.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 7 and 8: asking customer service about a delivered order, and reading the work order. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {

    @Test
    public void submitAWorkOrderThenOpenItFromTheRow() {
        Store.User buyer = Orders.buyer("13900006301");
        JsonObject o = order(buyer, "1", "7");
        OrderBuyActivity screen = Robolectric.buildActivity(OrderBuyActivity.class).setup().get();
        Fragment receiving = Orders.tab((ViewPager) screen.findViewById(R.id.order_pager), 3);
        // The tab's rows arrive in the background, so the test waits for the fragment's view and
        // the one expected row.
        TestBackend.waitFor(() -> receiving.getView() != null && rows(list(receiving)) == 1);
        ListView lv = list(receiving);
        // On this tab's row, the first operation button opens the question form.
        row(lv, 0).findViewById(R.id.bt_car_order_operat1).performClick();
        Intent request = shadowOf(screen).peekNextStartedActivity();
        SubmitOrderQuestionActivity form = next(screen, SubmitOrderQuestionActivity.class);

        form.findViewById(R.id.bt_submit).performClick();
        // An empty description is refused with a toast, and the form stays open.
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_question_detail)).setText("车身有划痕");
        // 车身有划痕 is 5 characters, counted against a limit of 100.
        assertEquals("5/100", ((TextView) form.findViewById(R.id.tv_test_length)).getText().toString());

        // Permission is granted first, and each tap on an add button is then answered as a picker
        // request.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = form.findViewById(R.id.gv_question_pic);
        // Each pass taps cell i's add button and returns one picture for it. Three passes fill the
        // grid.
        for (int i = 0; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_2).performClick();
            Intent pick = shadowOf(form).getNextStartedActivity();
            shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Orders.picture("scratch" + i + ".jpg")));
        }
        // three pictures: no add cell is left
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.img_2).getVisibility());

        form.findViewById(R.id.bt_submit).performClick();
        // Submission runs in the background; the form finishing is the signal that it is done.
        TestBackend.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("工单提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject work = TestBackend.store().find("work_orders", "out_trade_no", o.get("out_trade_no").getAsString());
        // The stored work order joins its three pictures with ';'.
        assertEquals(3, work.get("img").getAsString().split(";").length);

        // the tab reloads: the row now shows the work order instead of the button
        deliver(screen, request, form);
        // The row is found again on each poll, since the reload rebinds the list.
        TestBackend.waitFor(() -> row(lv, 0).findViewById(R.id.tv_order_question_status).getVisibility() == View.VISIBLE);
        View r = row(lv, 0);
        assertEquals("工单处理中", ((TextView) r.findViewById(R.id.tv_order_question_status)).getText().toString());
        assertEquals(View.GONE, r.findViewById(R.id.bt_car_order_operat1).getVisibility());

        r.findViewById(R.id.tv_order_question_status).performClick();
        ShowOrderQuestionActivity show = next(screen, ShowOrderQuestionActivity.class);
        // ll_pic becomes visible once the work order has loaded, and the text, counter and three
        // pictures are read only after that.
        TestBackend.waitFor(() -> show.findViewById(R.id.ll_pic).getVisibility() == View.VISIBLE);
        assertEquals("车身有划痕", ((TextView) show.findViewById(R.id.et_question_detail)).getText().toString());
        assertEquals("5/100", ((TextView) show.findViewById(R.id.tv_test_length)).getText().toString());
        assertEquals(3, ((GridView) show.findViewById(R.id.gv_question_pic)).getAdapter().getCount());

        // Closing the work order with its id sets the order's work_order_states to "1".
        assertTrue(Orders.operator("work-order-done " + work.get("id").getAsString()).contains("done"));
        assertEquals("1", o.get("work_order_states").getAsString());
    }
}
