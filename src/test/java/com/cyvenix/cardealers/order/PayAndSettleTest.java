/*
 * Drives the buyer's order list through Robolectric against TestBackend's store, following one
 * deposit payment and one financed settlement from the list row to their last screens. Each test
 * creates a buyer and an order with the Orders helpers, taps rows and buttons, takes each started
 * activity with next(...), and waits with TestBackend.waitFor wherever a screen loads data in the
 * background. The order object o is the one the backend holds, so state(o) and o.get(...) read
 * whatever the app's calls have written to it. The private paid helper decides whether a payment
 * attempt succeeds and is reset in a finally block.
 */
package com.cyvenix.cardealers.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.PaySuccessActivity;
import com.cyvenix.cardealers.avtivity.personal.OrderBuyActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CheckListDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderLoanPayActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.PaymentActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.UploadVoucherActivity;
import com.cyvenix.cardealers.info.ImagInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Store;

import static com.cyvenix.cardealers.order.Orders.list;
import static com.cyvenix.cardealers.order.Orders.next;
import static com.cyvenix.cardealers.order.Orders.order;
import static com.cyvenix.cardealers.order.Orders.row;
import static com.cyvenix.cardealers.order.Orders.rows;
import static com.cyvenix.cardealers.order.Orders.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 5 and 6: paying the deposit, and settling a financed order with a payment voucher. */
@RunWith(RobolectricTestRunner.class)
public class PayAndSettleTest {

    /**
     * Casts the view to TextView, so an id that names any other kind of view throws
     * ClassCastException instead of returning text.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Selects the pager page at position and waits until its fragment has a view and its list
     * holds expectedRows rows. The list is returned only after that wait, because list(f) needs
     * the fragment's view to exist.
     */
    private static ListView tab(OrderBuyActivity screen, int position, int expectedRows) {
        Fragment f = Orders.tab((ViewPager) screen.findViewById(R.id.order_pager), position);
        TestBackend.waitFor(() -> f.getView() != null && rows(list(f)) == expectedRows);
        return list(f);
    }

    @Test
    public void payTheDepositUnpaidThenPaid() throws ReflectiveOperationException {
        Store.User buyer = Orders.buyer("13900006201");
        JsonObject o = order(buyer, "1", "2");
        // The controller is kept rather than only the activity, because the end of the test pauses
        // and resumes the list screen to make it reload.
        ActivityController<OrderBuyActivity> controller = Robolectric.buildActivity(OrderBuyActivity.class).setup();
        OrderBuyActivity screen = controller.get();
        // Tab 0 is expected to hold exactly one row: the single order created above.
        ListView all = tab(screen, 0, 1);
        row(all, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        OrderDetailsActivity detail = next(screen, OrderDetailsActivity.class);
        // The amount arrives from the backend after the screen opens, so the title and amount are
        // read only once tv_tobe_pay is filled.
        TestBackend.waitFor(() -> text(detail, R.id.tv_tobe_pay).length() > 0);
        assertEquals("意向订单", text(detail, R.id.tv_title));
        // deposit 5000 + service charge 570 - dealer discount 285
        assertEquals("5285.00", text(detail, R.id.tv_tobe_pay));
        detail.findViewById(R.id.tv_xiyi).performClick();
        // The agreement link on the deposit details passes status "5"; the financed settlement
        // screen below passes "6".
        assertEquals("5", shadowOf(detail).getNextStartedActivity().getStringExtra("status"));

        detail.findViewById(R.id.tv_next).performClick();
        // Peeking leaves the started intent in place instead of removing it. payRequest is kept so
        // that a result can be handed back to the details screen once payment is over.
        ShadowActivity.IntentForResult payRequest = shadowOf(detail).peekNextStartedActivityForResult();
        assertTrue(payRequest.requestCode >= 0); // started for its result
        Bundle payInfo = payRequest.intent.getBundleExtra("pay_info");
        // The bundle handed to the payment screen must carry this order's out_trade_no, so the
        // payment is tied to the right order.
        assertEquals(o.get("out_trade_no").getAsString(), payInfo.getString("out_trade_no"));
        PaymentActivity payment = next(detail, PaymentActivity.class);
        // The same amount shows as "5285.00" on the details but as "5285.0" here, so the two
        // screens format it differently.
        assertEquals("¥5285.0元", text(payment, R.id.tv_pay_price));

        // First attempt while paid is false: the result line shows the cancel message and the
        // order's state stays at "2".
        payment.findViewById(R.id.tv_next).performClick();
        TestBackend.waitFor(() -> payment.findViewById(R.id.tv_pay_result).getVisibility() == View.VISIBLE);
        assertEquals("支付未完成：用户中途取消", text(payment, R.id.tv_pay_result));
        assertEquals("2", state(o));

        // paid(false) runs in finally, so a failed wait cannot leave later payments answering
        // paid.
        paid(true);
        try {
            payment.findViewById(R.id.tv_next).performClick();
            // The click succeeds only once the payment screen starts its next activity, which the
            // following line expects to be PaySuccessActivity.
            TestBackend.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
        } finally {
            paid(false);
        }
        next(payment, PaySuccessActivity.class);
        // A successful payment moves the stored state from "2" to "3".
        assertEquals("3", state(o));
        // back from the payment, the details close with RESULT_OK
        shadowOf(detail).receiveResult(payRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // PayResultEvent: the list reloads when it is shown again
        controller.pause().resume();
        TestBackend.waitFor(() -> "定金审核确认".equals(((TextView) row(all, 0).findViewById(R.id.tv_car_order_status)).getText().toString()));
    }

    @Test
    public void settleAFinancedOrderWithAVoucher() {
        Store.User buyer = Orders.buyer("13900006202");
        JsonObject o = order(buyer, "2", "8");
        String no = o.get("out_trade_no").getAsString();
        // Gives the order two cars, LSV001 and LSV002, and two picture URLs joined by ';'. The
        // check-list assertions below expect exactly these: two cars, with b.jpg as picture index
        // 1.
        Orders.operator("order-cars " + no + " LSV001,LSV002 http://127.0.0.1:8686/files/a.jpg;http://127.0.0.1:8686/files/b.jpg");
        OrderBuyActivity screen = Robolectric.buildActivity(OrderBuyActivity.class).setup().get();
        // Tab 4 is expected to list this order as its only row.
        ListView settling = tab(screen, 4, 1);
        row(settling, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        OrderLoanPayActivity loan = next(screen, OrderLoanPayActivity.class);
        // The totals are filled in from the backend, so the first reads wait for tv_over_total.
        TestBackend.waitFor(() -> text(loan, R.id.tv_over_total).length() > 0);
        assertEquals("垫资购车", text(loan, R.id.tv_pay_type));
        // 57万 + freight 600 (within 上海) + service 570 - deposit 5000 - discount 285
        assertEquals("565885 元", text(loan, R.id.tv_over_total));
        assertEquals("565000.0 元", text(loan, R.id.tv_loan_money));
        loan.findViewById(R.id.tv_xiyi).performClick();
        assertEquals("6", shadowOf(loan).getNextStartedActivity().getStringExtra("status"));

        loan.findViewById(R.id.tv_detail).performClick();
        CheckListDetailActivity check = next(loan, CheckListDetailActivity.class);
        RecyclerView cars = check.findViewById(R.id.recycle_check);
        assertEquals(2, cars.getAdapter().getItemCount());
        // A holder is created and bound by hand to position 1. This reads the second car's row
        // without relying on the RecyclerView having laid out its children.
        RecyclerView.ViewHolder holder = cars.getAdapter().createViewHolder(cars, 0);
        cars.getAdapter().bindViewHolder(holder, 1);
        assertEquals("LSV002", ((TextView) holder.itemView.findViewById(R.id.tv_car_number)).getText().toString());
        GridView pics = check.findViewById(R.id.gv_check_carpic);
        // The grid's items are ImagInfo objects whose path holds the URL given to order-cars.
        assertEquals("http://127.0.0.1:8686/files/b.jpg", ((ImagInfo) pics.getAdapter().getItem(1)).path);
        // an empty thumb field: no pictures, only the grid's one cell
        synchronized (TestBackend.store()) {
            o.addProperty("wuliu_thumb", "");
        }
        // A second loan screen is opened from the same row so that it fetches the order again,
        // this time with the emptied thumb field.
        row(settling, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        OrderLoanPayActivity again = next(screen, OrderLoanPayActivity.class);
        TestBackend.waitFor(() -> text(again, R.id.tv_over_total).length() > 0);
        again.findViewById(R.id.tv_detail).performClick();
        CheckListDetailActivity bare = next(again, CheckListDetailActivity.class);
        assertEquals(1, ((GridView) bare.findViewById(R.id.gv_check_carpic)).getAdapter().getCount());

        // Payment continues from the first loan screen, loan, not from the one reopened to check
        // the empty pictures.
        loan.findViewById(R.id.tv_next).performClick();
        ShadowActivity.IntentForResult payRequest = shadowOf(loan).peekNextStartedActivityForResult();
        assertTrue(payRequest.requestCode >= 0);
        PaymentActivity payment = next(loan, PaymentActivity.class);
        // For this financed order the payment screen's button reads 上传凭证 and opens
        // UploadVoucherActivity instead of starting a payment.
        assertEquals("上传凭证", text(payment, R.id.tv_next));
        payment.findViewById(R.id.tv_next).performClick();
        UploadVoucherActivity upload = next(payment, UploadVoucherActivity.class);
        // Handing the result back finishes the loan screen while the upload screen stays open.
        shadowOf(loan).receiveResult(payRequest.intent, Activity.RESULT_CANCELED, null);
        assertTrue(loan.isFinishing());
        // Read permission is granted before any tap, and each tap on a cell is then expected to
        // start an ACTION_GET_CONTENT picker.
        shadowOf(upload.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GridView grid = upload.findViewById(R.id.iv_store_pic);
        // Each pass taps cell i's add button and answers the picker with one picture. After two
        // passes the voucher holds two ';'-joined entries.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.img_2).performClick();
            Intent pickRequest = shadowOf(upload).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pickRequest.getAction());
            shadowOf(upload).receiveResult(pickRequest, Activity.RESULT_OK, new Intent().setData(Orders.picture("voucher" + i + ".jpg")));
        }
        upload.findViewById(R.id.next_txv).performClick();
        TestBackend.waitFor(() -> "资料上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful upload moves the order from "8" to "9".
        assertEquals("9", state(o));
        assertEquals(2, o.get("voucher").getAsString().split(";").length);
        // After the upload, the screen returns to the order list and finishes itself.
        assertEquals(OrderBuyActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        assertTrue(upload.isFinishing());
    }

    /** Makes the payment provider stand-in answer paid (true) or unpaid; nothing but a test does. */
    private static void paid(boolean paid) throws ReflectiveOperationException {
        // getDeclaredField throws NoSuchFieldException if PayTask has no field named paid, which
        // fails the test. setBoolean with a null target works only because the field is static.
        Field f = PayTask.class.getDeclaredField("paid");
        f.setAccessible(true);
        f.setBoolean(null, paid);
    }
}
