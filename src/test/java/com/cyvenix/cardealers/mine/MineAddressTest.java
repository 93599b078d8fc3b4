/*
 * Tests the city picker (SelectCityActivity) and the address screens reached from the 我的 tab
 * against TestBackend, using the Mine helpers. The city tests read the backend's cities table. One
 * of them adds rows with Mine.row and removes them again in a finally block. The address test is
 * one flow: it seeds an address, opens AddressManageActivity, adds an address through
 * AddressAddActivity, then edits and deletes through AddressEditActivity. Each child screen is
 * built from the intent the manager started for a result, and its result is handed back with
 * Mine.deliver. Each save is awaited through its toast before the list and the store rows are
 * checked.
 */
package com.cyvenix.cardealers.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.AddressAddActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressEditActivity;
import com.cyvenix.cardealers.avtivity.personal.AddressManageActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.view.SwitchButton;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static com.cyvenix.cardealers.mine.Mine.next;
import static com.cyvenix.cardealers.mine.Mine.text;
import static com.cyvenix.cardealers.mine.Mine.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 6 and 7: picking a city; listing, picking, adding, editing and deleting addresses. */
@RunWith(RobolectricTestRunner.class)
public class MineAddressTest {

    @Test
    public void cityListHasLettersAndAFilterAndReturnsTheCity() {
        TestBackend.get();
        // a letter touched before the cities have come changes nothing
        Mine.late("common/common.php", "getCitys", () -> {
            // While Mine.late delays the getCitys answer by a second, the index bar is touched
            // before any city exists; no assertion follows, so this part only requires that the
            // touch does not throw.
            android.view.View early = Robolectric.buildActivity(SelectCityActivity.class).setup().get().findViewById(R.id.province_sidrbar);
            // Gives the bar 30 by 270 px bounds so a touch position maps onto a letter; the same
            // bounds and touch at y=65 are used below, where they must pick G.
            early.layout(0, 0, 30, 270);
            early.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 65, 0));
        });
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = select.findViewById(R.id.province_listview);
        // The seed holds 40 cities and 北京 is expected first.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 40);
        assertEquals("北京", Mine.text(list.getAdapter().getView(0, null, list), R.id.tv_city_name));

        android.view.View bar = select.findViewById(R.id.province_sidrbar);
        bar.layout(0, 0, 30, 270);
        // The touch must show G in the letter dialog and select a row whose letter is G.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 65, 0));
        assertEquals("G", text(select, R.id.province_dialog));
        assertEquals("G", Mine.text(list.getAdapter().getView(list.getSelectedItemPosition(), null, list), R.id.tv_city_letter));

        ((EditText) select.findViewById(R.id.searchText)).setText("州");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(Mine.text(list.getAdapter().getView(i, null, list), R.id.tv_city_name));
        assertTrue(names.toString(), names.contains("广州") && names.contains("杭州") && !names.contains("深圳"));
        int guangzhou = names.indexOf("广州");
        // Clicking 广州 must set RESULT_OK with a bundle_city holding its name and city_id "105".
        list.performItemClick(list.getAdapter().getView(guangzhou, null, list), guangzhou, guangzhou);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("广州", shadowOf(select).getResultIntent().getBundleExtra("bundle_city").getString("city"));
        assertEquals("105", shadowOf(select).getResultIntent().getBundleExtra("bundle_city").getString("city_id"));
    }

    @Test
    public void cityNamesWithADotOrLatinLettersAreListed() {
        TestBackend.get();
        // Adds a name with a middle dot and two Latin names, taking the list from 40 to 43 rows.
        JsonObject[] added = {Mine.row("cities", "id", "901", "name", "伊犁·哈萨克"),
                Mine.row("cities", "id", "902", "name", "Hong Kong"), Mine.row("cities", "id", "903", "name", "Macau")};
        try {
            SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
            ListView list = select.findViewById(R.id.province_listview);
            TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 43);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < 43; i++) names.add(Mine.text(list.getAdapter().getView(i, null, list), R.id.tv_city_name));
            // the two "#" cities keep the server's order at the end
            assertEquals("[Hong Kong, Macau]", names.subList(41, 43).toString());
            // The dotted name must be filed under Y.
            android.view.View yili = list.getAdapter().getView(names.indexOf("伊犁·哈萨克"), null, list);
            assertEquals("Y", Mine.text(yili, R.id.tv_city_letter));
        } finally {
            // Removes the three added JsonObjects under the store lock, so later tests again see
            // 40 cities.
            synchronized (TestBackend.store()) {
                for (JsonObject c : added) TestBackend.store().table("cities").remove(c);
            }
        }
    }

    /**
     * Copies this user's address rows (by user_id) while holding the store lock, in table order.
     */
    private static List<JsonObject> addresses(Store.User u) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (TestBackend.store()) {
            for (JsonObject a : TestBackend.store().rows("addresses")) if (u.id.equals(Mine.str(a, "user_id"))) out.add(a);
        }
        return out;
    }

    @Test
    public void addressesAreAddedListedEditedPickedAndDeleted() {
        Store.User u = Mine.user("13700000201");
        // Seeds one address for the user, so the manager list must start with one row.
        Mine.row("addresses", "user_id", u.id, "province", "上海市", "city", "上海市", "area", "浦东新区", "address", "世纪大道1号", "status", "0");
        MainActivity main = Mine.mineTab();
        main.findViewById(R.id.tv_my_address).performClick();
        AddressManageActivity manage = next(main, AddressManageActivity.class);
        ListView list = manage.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> Mine.rows(list) == 1);

        // peekNextStartedActivityForResult leaves the request queued, so Mine.deliver can later
        // take it with getNextStartedActivityForResult and hand back the child's result.
        manage.findViewById(R.id.tv_right).performClick();
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(manage).peekNextStartedActivityForResult().intent).setup().get();
        // Save checks the detail before the region: with both empty the detail message shows, and
        // after filling the detail the region message shows.
        toastAfter(() -> add.findViewById(R.id.bt_save_address).performClick(), "请填写详细地址");
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("天河路385号");
        toastAfter(() -> add.findViewById(R.id.bt_save_address).performClick(), "请选择所在地区");
        add.findViewById(R.id.tv_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout wheels = picker.findViewById(R.id.ll_wheels);
        ((NumberPicker) wheels.getChildAt(0)).setValue(3);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        ((NumberPicker) wheels.getChildAt(2)).setValue(0);
        // The wheel values chosen above must give 广东省广州市天河区 in tv_address.
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("广东省广州市天河区", text(add, R.id.tv_address));
        ((SwitchButton) add.findViewById(R.id.bt_default)).performClick();
        // With the default switch on, the new address must come back as row 0 labelled 默认 and
        // visible, with its region shown space-separated.
        toastAfter(() -> add.findViewById(R.id.bt_save_address).performClick(), "操作成功");
        Mine.deliver(manage, add);
        TestBackend.waitFor(() -> Mine.rows(list) == 2 && "默认".equals(Mine.text(Mine.row(list, 0), R.id.tv_address_default))
                && Mine.row(list, 0).findViewById(R.id.tv_address_default).getVisibility() == android.view.View.VISIBLE);
        assertEquals("广东省 广州市 天河区", Mine.text(Mine.row(list, 0), R.id.tv_address_region));

        // edit the second one with the located place
        Mine.row(list, 1).findViewById(R.id.tv_address_edit).performClick();
        // Row 1 is now the seeded address; the edit screen must open with its detail prefilled.
        AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(manage).peekNextStartedActivityForResult().intent).setup().get();
        assertEquals("世纪大道1号", ((EditText) edit.findViewById(R.id.et_address_detail)).getText().toString());
        // loaction_now must fill the region from the current location, expected to be 广东省深圳市南山区.
        edit.findViewById(R.id.loaction_now).performClick();
        TestBackend.waitFor(() -> text(edit, R.id.tv_address).equals("广东省深圳市南山区"));
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("");
        toastAfter(() -> edit.findViewById(R.id.bt_save_address).performClick(), "请填写详细地址");
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("科技园南区1栋");
        toastAfter(() -> edit.findViewById(R.id.bt_save_address).performClick(), "操作成功");
        Mine.deliver(manage, edit);
        TestBackend.waitFor(() -> "科技园南区1栋".equals(Mine.text(Mine.row(list, 1), R.id.tv_address_detail)));
        // addresses(u).get(0) is the seeded row, since it was added to the table first; the edit
        // must change its city in the store.
        assertEquals("深圳市", Mine.str(addresses(u).get(0), "city"));

        // delete it
        Mine.row(list, 1).findViewById(R.id.tv_address_edit).performClick();
        AddressEditActivity del = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(manage).peekNextStartedActivityForResult().intent).setup().get();
        // On the edit screen tv_right deletes the address, leaving one row in the list and in the
        // store.
        toastAfter(() -> del.findViewById(R.id.tv_right).performClick(), "删除成功");
        Mine.deliver(manage, del);
        TestBackend.waitFor(() -> Mine.rows(list) == 1);
        assertEquals(1, addresses(u).size());

        // a row picks the address for the screen that asked
        Mine.row(list, 0).performClick();
        // Clicking a row must finish the manager, with bundle_address holding region and detail
        // joined by spaces.
        assertTrue(manage.isFinishing());
        assertEquals("广东省 广州市 天河区 天河路385号",
                shadowOf(manage).getResultIntent().getBundleExtra("bundle_address").getString("address"));
    }
}
