/*
 * Drives the car-source list, the keyword search screen and the re-search screen under
 * Robolectric, and checks the views, static fields and Sputils values those screens write. Each
 * test starts from reset(), because the screens keep their search state in static fields that
 * would otherwise carry over from an earlier test. The private helpers open the search screen in a
 * mode, type words and wait for the suggestion rows, press Enter, and read the first source id off
 * the list. Backend rows are changed while holding the store's lock, and rows a test adds are
 * removed again in a finally block.
 */
package com.cyvenix.cardealers.car;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.adapter.CarSourceAdapter;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarListSearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarTypeActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.bean.car.CarBean;
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
import com.cyvenix.cardealers.utils.Sputils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.cyvenix.cardealers.car.CarSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4, 5 and 6 of issue 5: the car-source list and the keyword searches. */
@RunWith(RobolectricTestRunner.class)
public class CarSearchJobsTest {
    @Before
    public void setUp() throws Exception {
        // reset() also empties the static fields that later asserts compare with "", such as
        // SourceActivity.sourcekeyId and VehicleSourceFragment.searchkey.
        reset();
    }

    /**
     * Opens SearchActivity in one mode through the "type" extra; the tests pass "source" for the
     * source list and "serach" for the wanted-car key.
     */
    private static SearchActivity search(String type) {
        return open(SearchActivity.class, new Intent().putExtra("type", type));
    }

    /**
     * Sets the words and waits until exactly suggestionRows suggestion rows are shown; for words
     * that match no brand, pass 0.
     */
    private static void type(Activity a, String words, int suggestionRows) {
        ((EditText) a.findViewById(R.id.et_search)).setText(words);
        LinearLayout rows = a.findViewById(R.id.ll_add_brandview);
        TestBackend.waitFor(() -> rows.getChildCount() == suggestionRows);
        // A condition that never holds turns waitFor into a fixed pause of 300, so replies still
        // in flight settle before the caller acts.
        TestBackend.waitFor(() -> false, 300);
    }

    /**
     * Submits with a single Enter key-down, then pauses 100 so the toast or the started screen is
     * recorded before the caller checks it.
     */
    private static void enter(Activity a) {
        a.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestBackend.waitFor(() -> false, 100);
    }

    /**
     * The list's adapter is a HeaderViewListAdapter around the CarSourceAdapter, so item 0 of the
     * wrapped adapter is the first source whatever header views the list has.
     */
    private static String firstId(ListView l) {
        return ((CarBean) ((CarSourceAdapter) ((android.widget.HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter()).getItem(0)).getId();
    }

    // Job 4: the list with area, price, 车规 and brand filters, a row to its detail, and the
    // "publish a wanted car" row with its gate (under review shows its own message).
    @Test
    public void sourceListFiltersRowsAndWantedCarRow() {
        SourceActivity a = open(SourceActivity.class, new Intent());
        ListView l = list(a.findViewById(R.id.ptrl_listview));
        // all is every approved source plus one row for publishing a wanted car. That row comes
        // after the sources: it is row 2 below, when one source is left.
        int all = approvedSources() + 1;
        TestBackend.waitFor(() -> rows(l) == all);

        a.findViewById(R.id.ll_address).performClick();
        tapText(popup().getContentView(), "南区");
        assertEquals("南区", text(a, R.id.tv_address));
        // Two rows means one source plus the wanted-car row; under 南区 that source is id 2.
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("2"));
        a.findViewById(R.id.ll_address).performClick();
        // The area goes back to 全部 before the price sort, so 价格最低 orders every approved source and
        // puts id 5 first.
        tapText(popup().getContentView(), "全部");
        a.findViewById(R.id.ll_price).performClick();
        tapText(popup().getContentView(), "价格最低");
        TestBackend.waitFor(() -> rows(l) == all && firstId(l).equals("5"));
        a.findViewById(R.id.ll_size).performClick();
        tapText(popup().getContentView(), "平行进口");
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("4"));
        // Resetting 车规 to 全部 leaves only the brand pick below to narrow the list.
        a.findViewById(R.id.ll_size).performClick();
        tapText(popup().getContentView(), "全部");

        a.findViewById(R.id.ll_brand).performClick();
        // The brand popup fills asynchronously with 15 rows. tapRow positions count header views,
        // so the brand behind position 7 is confirmed through tv_key.
        TestBackend.waitFor(() -> rows(popup().getContentView().findViewById(R.id.lv_car_model)) == 15);
        tapRow(popup().getContentView().findViewById(R.id.lv_car_model), 7); // 丰田
        assertEquals("丰田", text(a, R.id.tv_key));
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("4"));

        // With one source and the wanted-car row, position 1 is source 4 and position 2 is the
        // wanted-car row.
        tapRow(l, 1);
        assertEquals("4", started(a, CarDetailsActivity.class).getStringExtra("id"));
        tapRow(l, 2);
        // Logged out, the wanted-car row goes to login. login() then stores auth state 1 in both
        // the backend and Sputils, and the gate treats 1 as under review.
        started(a, LoginActivity.class);
        login("13905000002", 1, 0);
        tapRow(l, 2);
        assertEquals("实名认证正在审核中，暂时不能发布寻车", dialogMessage());
        // Only the cached AUTHSTATUS is raised to 2, and that alone opens the gate to
        // ReleaseCarActivity.
        Sputils.setValue("AUTHSTATUS", 2);
        tapRow(l, 2);
        started(a, ReleaseCarActivity.class);
    }

    // Job 5: hot brands, history, suggestions; source mode opens the list or refuses an unknown
    // brand; wanted mode sets the 寻车 key.
    @Test
    public void searchScreenBothModes() {
        SearchActivity s = search("source");
        // Hot brands arrive after the screen opens; 奥迪 in the first hot slot shows they have
        // loaded.
        TestBackend.waitFor(() -> text(s, R.id.tv_car_name1).equals("奥迪"));
        type(s, "3系", 2);
        // sourcekeyId is set to 3 beforehand, so the assert below shows that a keyword search
        // clears a price bracket id left from earlier.
        SourceActivity.sourcekeyId = "3";
        enter(s);
        started(s, SourceActivity.class);
        assertEquals("3系", SourceActivity.sourcekey);
        // Enter resolves 3系 to a brand and a series, filling brandId 2 and typeId 201 for the
        // list.
        assertEquals("2", SourceActivity.brandId);
        assertEquals("201", SourceActivity.typeId);
        assertEquals("", SourceActivity.sourcekeyId);
        assertTrue(s.isFinishing());

        SearchActivity unknown = search("source");
        // 火星 matches no brand: no suggestions, a toast, and no screen started.
        type(unknown, "火星", 0);
        enter(unknown);
        assertEquals("暂无您搜索的品牌", toast());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // History is emptied first so these four searches are the only entries. Each search is
        // saved even though none matches a brand and each only shows the toast.
        Sputils.setValue("search", "");
        for (String k : new String[]{"a1", "a2", "a3", "a4"}) {
            SearchActivity h = search("source");
            type(h, k, 0);
            enter(h);
        }
        SearchActivity h = search("source");
        LinearLayout history = h.findViewById(R.id.ll_addview);
        // Only the three newest of the four searches are kept, newest first: a4, a3, a2.
        assertEquals(3, history.getChildCount());
        assertEquals("a4", text(history.getChildAt(0), R.id.tv_key));
        // Deleting the middle row (a3) rewrites the stored history as the comma-joined list a4,a2.
        history.getChildAt(1).findViewById(R.id.img_delete).performClick();
        assertEquals("a4,a2", Sputils.getString("search", ""));
        h.findViewById(R.id.tv_clear).performClick();
        assertEquals(0, history.getChildCount());

        // 宝马 gives three suggestions. Tapping the third, 宝马 X5, sets typeId 202 and opens the list
        // directly, without Enter.
        type(h, "宝马", 3);
        LinearLayout suggestions = h.findViewById(R.id.ll_add_brandview);
        assertEquals("宝马 X5", text(suggestions.getChildAt(2), R.id.tv_name));
        suggestions.getChildAt(2).performClick();
        assertEquals("202", SourceActivity.typeId);
        started(h, SourceActivity.class);

        // In source mode a hot brand opens its series page with brandId 2 instead of the list.
        SearchActivity hot = search("source");
        TestBackend.waitFor(() -> text(hot, R.id.tv_car_name2).equals("宝马"));
        hot.findViewById(R.id.tv_car_name2).performClick();
        assertEquals("2", started(hot, CarTypeActivity.class).getStringExtra("brandId"));

        // In serach mode the pick is written to VehicleSourceFragment.searchkey and the screen
        // closes, whether it comes from a hot brand or from typed words.
        SearchActivity wanted = search("serach");
        TestBackend.waitFor(() -> text(wanted, R.id.tv_car_name2).equals("宝马"));
        wanted.findViewById(R.id.tv_car_name2).performClick();
        assertEquals("宝马", VehicleSourceFragment.searchkey);
        assertTrue(wanted.isFinishing());
        SearchActivity wanted2 = search("serach");
        type(wanted2, "X5", 2);
        enter(wanted2);
        assertEquals("X5", VehicleSourceFragment.searchkey);
    }

    // Job 6: searching again from the list returns RESULT_OK and the list reloads for the new
    // words, no longer narrowed by a model picked before.
    @Test
    public void searchAgainFromTheList() {
        // Static state as an earlier search left it: keyword 宝马, brand 2, model 2001. With these
        // values the list shows source 1 and the wanted-car row.
        SourceActivity.sourcekey = "宝马";
        SourceActivity.brandId = "2";
        SourceActivity.modelId = "2001";
        SourceActivity a = open(SourceActivity.class, new Intent());
        ListView l = list(a.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("1"));

        a.findViewById(R.id.ll_search).performClick();
        // The request intent is kept so it can open the re-search screen and later hand that
        // screen's result back to the list.
        Intent req = started(a, CarListSearchActivity.class);
        // nine hot brands: the tenth slot stays empty
        JsonObject tenth = null;
        // The loop leaves tenth at the last hot brand in table order. Marking that brand not hot
        // leaves nine; it is set back once the empty slot is checked.
        synchronized (TestBackend.store()) {
            for (JsonObject b : TestBackend.store().rows("car_brands")) if (b.get("hot").getAsString().equals("1")) tenth = b;
            tenth.addProperty("hot", "0");
        }
        CarListSearchActivity again = open(CarListSearchActivity.class, req);
        // A filled tvName9 shows the hot brands have been drawn, so an empty tvName10 does not
        // just mean an unfinished load.
        TestBackend.waitFor(() -> again.tvName9.getText().length() > 0);
        assertEquals("", again.tvName10.getText().toString());
        synchronized (TestBackend.store()) {
            tenth.addProperty("hot", "1");
        }
        type(again, "丰田", 3);
        enter(again);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Robolectric does not deliver activity results by itself, so receiveResult hands
        // RESULT_OK to SourceActivity with the kept request.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, null);
        assertEquals("车型", text(a, R.id.tv_brand));
        // The reload clears modelId and resets the label to 车型, so 2001 no longer narrows the list
        // and 丰田's source 4 comes first.
        assertEquals("", SourceActivity.modelId);
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("4"));
    }

    // Job 4 after a load-more: back from a car's details the list holds page 1 again, not page 2
    // twice.
    @Test
    public void sourceListAfterLoadMoreAndADetail() {
        // Twenty-four copies of source 1, each with a fresh id, give the list more than one page.
        // They keep source 1's status, so approvedSources counts them whenever source 1 is
        // approved.
        JsonArray table = TestBackend.store().table("car_sources");
        List<JsonObject> added = new ArrayList<>();
        synchronized (TestBackend.store()) {
            for (int i = 0; i < 24; i++) {
                JsonObject o = row("car_sources", "1").deepCopy();
                o.addProperty("id", TestBackend.store().nextId());
                table.add(o);
                added.add(o);
            }
        }
        // The copies are removed in finally, so the table returns to its earlier rows even when an
        // assert fails.
        try {
            int all = approvedSources() + 1;
            // Built directly rather than through open(), so the controller is kept for the
            // lifecycle calls below.
            ActivityController<SourceActivity> c = Robolectric.buildActivity(SourceActivity.class, new Intent()).setup();
            ListView l = list(c.get().findViewById(R.id.ptrl_listview));
            // Twenty-one rows are one page of sources plus the wanted-car row. Selecting the last
            // row asks for the next page, until every approved source shows.
            TestBackend.waitFor(() -> rows(l) == 21);
            l.setSelection(l.getAdapter().getCount() - 1);
            TestBackend.waitFor(() -> rows(l) == all);
            tapRow(l, 1);
            started(c.get(), CarDetailsActivity.class);
            // Pause through resume mimics coming back from the detail screen. The list must reload
            // page 1, back to 21 rows, not append page 2 again.
            c.pause().stop().restart().resume();
            TestBackend.waitFor(() -> rows(l) == 21);
        } finally {
            synchronized (TestBackend.store()) {
                for (JsonObject o : added) table.remove(o);
            }
        }
    }

    // Job 4 after a keyword search: a brand picked in the 车型 popup replaces the keyword for the
    // price and 车规 filters too.
    @Test
    public void filtersAfterABrandPickKeepTheBrand() {
        SearchActivity s = search("source");
        type(s, "丰田", 3);
        enter(s);
        // The list opened from the started intent takes 丰田 as its keyword and shows source 4.
        SourceActivity a = follow(s, SourceActivity.class);
        ListView l = list(a.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("4"));
        a.findViewById(R.id.ll_brand).performClick();
        // popup() is null until the brand popup shows, hence the null check inside the wait.
        TestBackend.waitFor(() -> popup() != null && rows(popup().getContentView().findViewById(R.id.lv_car_model)) == 15);
        tapRow(popup().getContentView().findViewById(R.id.lv_car_model), 1); // 宝马
        // Picking 宝马 replaces the 丰田 keyword: three rows, two sources plus the wanted-car row.
        TestBackend.waitFor(() -> rows(l) == 3);
        a.findViewById(R.id.ll_price).performClick();
        tapText(popup().getContentView(), "价格最低");
        // The lowest-price sort keeps the brand filter, with source 1 first.
        TestBackend.waitFor(() -> rows(l) == 3 && firstId(l).equals("1"));
        a.findViewById(R.id.ll_size).performClick();
        // The count is already 3 before the 车规 pick, so the adapter object is kept to tell a fresh
        // load apart from the old list.
        android.widget.ListAdapter before = l.getAdapter();
        tapText(popup().getContentView(), "中规/国产");
        TestBackend.waitFor(() -> l.getAdapter() != before && rows(l) == 3);
    }

    // Job 4, a price bracket from the home page: the bracket id, not the label, picks the sources.
    @Test
    public void sourceListForPriceBracket() {
        // A home-page bracket arrives as a label in sourcekey and an id in sourcekeyId. The id
        // picks source 5, and the label only appears in tv_key.
        SourceActivity.sourcekey = "10-20万";
        SourceActivity.sourcekeyId = "2";
        SourceActivity a = open(SourceActivity.class, new Intent());
        ListView l = list(a.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(l) == 2 && firstId(l).equals("5"));
        assertEquals("10-20万", text(a, R.id.tv_key));
    }
}
