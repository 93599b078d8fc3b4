/*
 * Tests the intention-order form opened from a car's details. The checks cover the values it
 * shows, how the freight follows the logistics mode and the count, its pickers, the rules for a
 * financed (垫资) purchase, the contact, address and coupon sub-screens, and what submission stores.
 * The helpers text and tap both act on the screen field, which open(...) or the test itself sets
 * before any other step. A location is fed in through the system property amap.location, which
 * each test that sets it also clears in finally. Pickers are answered with pick(index).
 * Sub-screens opened for a result are answered by peeking their request first and then calling
 * deliver(screen, request, sub).
 */
package com.cyvenix.cardealers.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.SuccessActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressManageActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.AddContactsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.DiscountActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.IntentOrderActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.OrderDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.order.Orders.deliver;
import static com.cyvenix.cardealers.order.Orders.next;
import static com.cyvenix.cardealers.order.Orders.pick;
import static com.cyvenix.cardealers.order.Orders.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, jobs 1 and 9: an intention order placed from a car's 购买, and the success page. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    /**
     * Set before text or tap is called; both read views from this activity.
     */
    private IntentOrderActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Opens car "1"'s details, taps its buy button, and keeps the IntentOrderActivity that starts.
     * It returns only after the name, the amount in words and the region have been loaded.
     */
    private IntentOrderActivity open(Store.User buyer) {
        Intent car = new Intent().putExtra("id", "1");
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, car).setup().get();
        details.findViewById(R.id.tv_next).performClick();
        screen = next(details, IntentOrderActivity.class);
        TestBackend.waitFor(() -> text(R.id.tv_name).length() > 0 && text(R.id.tv_words).length() > 0
                && text(R.id.tv_order_region).length() > 0);
        return screen;
    }

    @Test
    public void placeFinancedOrderWithPlatformLogistics() {
        // The form later shows 成都市 as its region, taken from this location.
        System.setProperty("amap.location", "四川省,成都市,武侯区,四川省成都市武侯区天府大道");
        try {
            placeFinancedOrder();
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /**
     * Seeds one address with status "1" and one user coupon in state "1" for coupon "1". The
     * address then shows without being picked, and submission changes the coupon's state to "2".
     */
    private void placeFinancedOrder() {
        Store.User buyer = Orders.buyer("13900006001");
        // The rows are added under the store's monitor, the same object Backend locks while it
        // handles a call.
        synchronized (TestBackend.store()) {
            JsonObject address = new JsonObject();
            for (String[] kv : new String[][]{{"id", "96001"}, {"user_id", buyer.id}, {"province", "广东省"}, {"city", "深圳市"},
                    {"area", "南山区"}, {"address", "科技园1号"}, {"status", "1"}}) address.addProperty(kv[0], kv[1]);
            TestBackend.store().table("addresses").add(address);
            JsonObject coupon = new JsonObject();
            for (String[] kv : new String[][]{{"id", "96002"}, {"user_id", buyer.id}, {"coupon_id", "1"}, {"number", "YH96002"},
                    {"state", "1"}, {"start_time", "0"}, {"end_time", "4102444800"}}) coupon.addProperty(kv[0], kv[1]);
            TestBackend.store().table("user_coupons").add(coupon);
        }
        open(buyer);
        assertEquals("2019款 320Li M运动套装", text(R.id.tv_name));
        // 28.50万 is 285000, which matches the words (贰拾捌万伍仟元整) for a count of 1.
        assertEquals("¥28.50万", text(R.id.tv_price));
        assertEquals("5000", text(R.id.tv_deposit));
        assertEquals("库存5辆", text(R.id.tv_num));
        assertEquals("(贰拾捌万伍仟元整)", text(R.id.tv_words));
        assertEquals("成都市", text(R.id.tv_order_region));
        assertEquals("广东省 深圳市 南山区 科技园1号", text(R.id.tv_address));

        // the freight for the located city shows in 平台物流 mode only, times the count; 自提 keeps it at 0, also when counting
        tap(R.id.ll_logistics_mode);
        pick(1);
        // The first 平台物流 quote is fetched, hence the wait: 1800.0 for 成都市 and one car. Switching
        // to 自提 shows "0".
        TestBackend.waitFor(() -> text(R.id.tv_wuliu_price).equals("1800.0"));
        tap(R.id.ll_logistics_mode);
        pick(0);
        assertEquals("0", text(R.id.tv_wuliu_price));
        tap(R.id.tv_add);
        assertEquals("2", text(R.id.tv_order_num));
        // With two cars the total is 2 × 28.5 = 57.0 万, and the words update in the background to
        // 伍拾柒万元整. The freight stays "0" under 自提.
        assertEquals("57.0", text(R.id.tv_total_price));
        TestBackend.waitFor(() -> text(R.id.tv_words).equals("(伍拾柒万元整)"));
        assertEquals("570", text(R.id.tv_service_charge));
        assertEquals("0", text(R.id.tv_wuliu_price));
        tap(R.id.ll_logistics_mode);
        pick(1);
        // This is checked without waiting: back in 平台物流 with two cars, the freight is 2 × 1800 =
        // 3600.0.
        assertEquals("3600.0", text(R.id.tv_wuliu_price));
        tap(R.id.ll_logistics_mode);
        pick(0);
        // Reducing twice from 2 leaves 1, so the count never goes below one.
        tap(R.id.tv_reduce);
        tap(R.id.tv_reduce);
        assertEquals("1", text(R.id.tv_order_num));

        // type, procedure (自定义 opens its field), area, invoice type and time, colour
        tap(R.id.ll_type);
        pick(1);
        assertEquals("期车", text(R.id.tv_type));
        tap(R.id.ll_procedure);
        pick(5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ed_procedures).getVisibility());
        ((EditText) screen.findViewById(R.id.ed_procedures)).setText("手续随车，保险后交车");
        tap(R.id.ll_area);
        // Area item 2 shows 西区 and is stored as get_area "3", one more than the index.
        pick(2);
        assertEquals("西区", text(R.id.tv_area));
        tap(R.id.ll_ticketing);
        pick(1);
        assertEquals("增值税发票", text(R.id.tv_ticketing));
        tap(R.id.ll_ticketing_time);
        pick(0);
        assertEquals("发车当天", text(R.id.tv_ticketing_time));
        tap(R.id.ll_color);
        // The colour choices load before the dialog shows, so the wait is on the latest dialog
        // actually showing. pick(0, 0) chooses at two levels, and the two choices are shown joined
        // by '/'.
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        pick(0, 0);
        assertTrue(text(R.id.tv_color).contains("/"));

        // 垫资 forces 平台物流 with its freight for the count, shows the contact block and pairs with agreement 6
        tap(R.id.tv_add);
        tap(R.id.ll_purchase_method);
        pick(1);
        assertEquals("保证金", text(R.id.tv_dianzi));
        assertEquals("平台物流", text(R.id.tv_logistics_mode));
        assertEquals("3600.0", text(R.id.tv_wuliu_price));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_contacts_and_address).getVisibility());
        tap(R.id.ll_logistics_mode);
        // While 垫资 is chosen, the logistics mode cannot be changed, and tapping it only shows this
        // toast.
        assertEquals("垫资只能选择物流平台", ShadowToast.getTextOfLatestToast());
        tap(R.id.tv_agreement);
        assertEquals("6", shadowOf(screen).getNextStartedActivity().getStringExtra("status"));
        // Going back to one car halves the freight to 1800.0.
        tap(R.id.tv_reduce);
        assertEquals("1800.0", text(R.id.tv_wuliu_price));

        // no receiver name yet: refused
        tap(R.id.tv_next);
        assertEquals("选择平台物流必须填写收货人和收货地址", ShadowToast.getTextOfLatestToast());

        tap(R.id.ll_contacts);
        // The request is peeked before next(...) so that deliver can hand the sub-screen's result
        // back to the form.
        Intent request = shadowOf(screen).peekNextStartedActivity();
        AddContactsActivity contacts = next(screen, AddContactsActivity.class);
        ((EditText) contacts.findViewById(R.id.et_contacts_name)).setText("李四");
        ((EditText) contacts.findViewById(R.id.et_contacts_phone)).setText("13800000000");
        contacts.findViewById(R.id.tv_save).performClick();
        deliver(screen, request, contacts);
        assertEquals("李四", text(R.id.tv_contacts_name));

        tap(R.id.ll_address);
        request = shadowOf(screen).peekNextStartedActivity();
        AddressManageActivity addresses = next(screen, AddressManageActivity.class);
        android.widget.ListView lv = addresses.findViewById(android.R.id.list);
        // Addresses load in the background; the single seeded address is clicked once it is
        // listed.
        TestBackend.waitFor(() -> Orders.rows(lv) == 1);
        row(lv, 0).performClick();
        deliver(screen, request, addresses);
        assertEquals("广东省 深圳市 南山区 科技园1号", text(R.id.tv_address));

        tap(R.id.ll_discount);
        request = shadowOf(screen).peekNextStartedActivity();
        DiscountActivity discounts = next(screen, DiscountActivity.class);
        android.widget.ListView dl = discounts.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> Orders.rows(dl) == 1);
        dl.performItemClick(row(dl, 0), 1, 0);
        deliver(screen, request, discounts);
        // The expected discount is read from the coupons table rather than written as a number
        // here.
        String couponAmount = TestBackend.store().find("coupons", "id", "1").get("amount").getAsString();
        assertEquals(couponAmount, text(R.id.tv_discount_value));

        tap(R.id.tv_next);
        // Submission runs in the background, so the test waits until the form has started its next
        // screen.
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        SuccessActivity success = next(screen, SuccessActivity.class);
        assertEquals("意向订单提交成功", ((TextView) success.findViewById(R.id.tv_success_title)).getText().toString());
        assertTrue(screen.isFinishing());

        JsonObject order = TestBackend.store().find("orders", "user_id", buyer.id);
        // The stored order keeps codes rather than labels: state "1", pay_type "2" for 垫资, and
        // wuliu "2" for 平台物流. wuliu_price "1800" has no ".0", unlike the form's display.
        assertEquals("1", order.get("state").getAsString());
        assertEquals("2", order.get("pay_type").getAsString());
        assertEquals("2", order.get("wuliu").getAsString());
        assertEquals("1800", order.get("wuliu_price").getAsString());
        // link is stored as phone, then a space, then name.
        assertEquals("13800000000 李四", order.get("link").getAsString());
        assertEquals("手续随车，保险后交车", order.get("procedure").getAsString());
        assertEquals("3", order.get("get_area").getAsString());
        assertEquals(couponAmount, order.getAsJsonObject("coupon").get("amount").getAsString());
        // Using the coupon moves the user's coupon from state "1" to "2".
        assertEquals("2", TestBackend.store().find("user_coupons", "id", "96002").get("state").getAsString());

        // job 9: the success page leads on to the order
        success.findViewById(R.id.tv_look).performClick();
        OrderDetailsActivity detail = next(success, OrderDetailsActivity.class);
        // The details load in the background; tv_name being filled is taken as the sign that they
        // have loaded.
        TestBackend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("订单详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("垫资", ((TextView) detail.findViewById(R.id.tv_purchase_method)).getText().toString());
        detail.findViewById(R.id.tv_xiyi).performClick();
        // The financed order's details link to agreement "6", the same agreement the form showed
        // for 垫资.
        assertEquals("6", shadowOf(detail).getNextStartedActivity().getStringExtra("status"));
    }

    /** With no location fix no freight is quoted: the count buttons still count, and 平台物流's freight stays blank. */
    @Test
    public void countsBeforeAnyFreightQuote() {
        // The value "none" leaves the form without a located region.
        System.setProperty("amap.location", "none");
        try {
            Orders.buyer("13900006003");
            CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
            details.findViewById(R.id.tv_next).performClick();
            screen = next(details, IntentOrderActivity.class);
            // Unlike open(), this wait leaves out tv_order_region, since with no location it is
            // not expected to fill.
            TestBackend.waitFor(() -> text(R.id.tv_name).length() > 0 && text(R.id.tv_words).length() > 0);
            tap(R.id.tv_add);
            assertEquals("2", text(R.id.tv_order_num));
            // Before any mode is picked, the freight for two cars shows "0".
            assertEquals("0", text(R.id.tv_wuliu_price));
            tap(R.id.ll_logistics_mode);
            pick(1);
            tap(R.id.tv_reduce);
            assertEquals("1", text(R.id.tv_order_num));
            // After switching to 平台物流 with no quote, a change of count leaves the freight empty
            // rather than "0".
            assertEquals("", text(R.id.tv_wuliu_price));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    /** 手续 left as the source gives it goes with the order; a region picked by hand gets its own freight quote, for the count. */
    @Test
    public void keepsTheSourcesProcedureAndQuotesAPickedRegion() {
        Store.User buyer = Orders.buyer("13900006002");
        // No amap.location is set here, so the form's own region and quote are used.
        open(buyer);
        assertEquals("手续齐全,随车发", text(R.id.tv_procedure));
        tap(R.id.ll_logistics_mode);
        pick(1);
        // 1500.0 is the quote for the form's region and one car.
        TestBackend.waitFor(() -> text(R.id.tv_wuliu_price).equals("1500.0"));
        tap(R.id.tv_add);
        // The count is raised to 2 before 北京 is picked, so its quote is shown for two cars:
        // 2400.0, or 1200 per car.
        tap(R.id.ll_region);
        Intent request = shadowOf(screen).peekNextStartedActivity();
        SelectCityActivity cities = next(screen, SelectCityActivity.class);
        android.widget.ListView cl = cities.findViewById(R.id.province_listview);
        TestBackend.waitFor(() -> cl.getAdapter() != null && cl.getAdapter().getCount() > 0);
        // The first province in the list is expected to be 北京.
        cl.performItemClick(cl.getAdapter().getView(0, null, cl), 0, 0);
        deliver(screen, request, cities);
        assertEquals("北京", text(R.id.tv_order_region));
        // The region's quote is fetched after delivery; the second argument is passed on to
        // waitFor.
        TestBackend.waitFor(() -> text(R.id.tv_wuliu_price).equals("2400.0"), 3000);
        assertEquals("2400.0", text(R.id.tv_wuliu_price));

        tap(R.id.ll_logistics_mode);
        // 自提 is picked before submitting, which avoids the receiver and address check that 平台物流
        // triggers.
        pick(0);
        tap(R.id.tv_next);
        TestBackend.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        JsonObject order = TestBackend.store().find("orders", "user_id", buyer.id);
        // The hand-picked city is stored on the order, and the source's 手续 text is stored
        // unchanged.
        assertEquals("北京", order.get("city").getAsString());
        assertEquals("手续齐全,随车发", order.get("procedure").getAsString());
    }
}
