/*
 * Covers the Mine tab's three list screens (wanted cars, car sources and favourites) by putting
 * rows straight into the test backend store, opening each screen's ViewPager tabs and checking row
 * counts, row buttons, started intents and the rows that remain in the store. The search and
 * source helpers copy a template row and give the copy a fresh id, the user and a status; operator
 * commands then move rows into other states. The paging tests add 25 or 22 items, so the first
 * page shows 20 rows and scrolling to the end fetches the rest, also after a cancel, a failed page
 * and on a new screen. Loading is awaited by polling view state with TestBackend.waitFor.
 */
package com.cyvenix.cardealers.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.SearchCarManageActivity;
import com.cyvenix.cardealers.avtivity.personal.SearchCarsDetailActivity;
import com.cyvenix.cardealers.avtivity.personal.SourceCarManageActivity;
import com.cyvenix.cardealers.avtivity.personal.StarCarManageActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ShowVehicleSourceReleaseActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.home.Home;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.mine.Mine.list;
import static com.cyvenix.cardealers.mine.Mine.next;
import static com.cyvenix.cardealers.mine.Mine.row;
import static com.cyvenix.cardealers.mine.Mine.rows;
import static com.cyvenix.cardealers.mine.Mine.tab;
import static com.cyvenix.cardealers.mine.Mine.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 9, 10 and 11: the user's wanted cars, car sources and favourites. */
@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Copies template row 101 of car_searches with deepCopy, so the template stays intact, and
     * sets the id, the user, the status and a search_number made of XC, the status and the user
     * id; for example, status 1 for user 42 gives XC142, so two rows of one status for one user
     * share a search_number.
     */
    private static JsonObject search(Store.User u, String status) {
        synchronized (TestBackend.store()) {
            JsonObject o = TestBackend.store().find("car_searches", "id", "101").deepCopy();
            o.addProperty("id", TestBackend.store().nextId());
            o.addProperty("user_id", u.id);
            o.addProperty("status", status);
            o.addProperty("search_number", "XC" + status + u.id);
            TestBackend.store().table("car_searches").add(o);
            return o;
        }
    }

    /**
     * Works like search, but copies row 1 of car_sources and builds source_number with the prefix
     * CY.
     */
    private static JsonObject source(Store.User u, String status) {
        synchronized (TestBackend.store()) {
            JsonObject o = TestBackend.store().find("car_sources", "id", "1").deepCopy();
            o.addProperty("id", TestBackend.store().nextId());
            o.addProperty("user_id", u.id);
            o.addProperty("status", status);
            o.addProperty("source_number", "CY" + status + u.id);
            TestBackend.store().table("car_sources").add(o);
            return o;
        }
    }

    /**
     * Clicks the entry on the main screen and returns the activity started next, cast to cls;
     * asSubclass throws ClassCastException if cls is not an Activity.
     */
    private static <T> T opened(MainActivity main, int entry, Class<T> cls) {
        main.findViewById(entry).performClick();
        return cls.cast(next(main, cls.asSubclass(android.app.Activity.class)));
    }

    /**
     * Selecting the tab may create its fragment later, so the wait returns only once the fragment
     * has a view and its list holds exactly expected rows.
     */
    private static ListView loaded(ViewPager pager, int position, int expected) {
        Fragment f = tab(pager, position);
        TestBackend.waitFor(() -> f.getView() != null && rows(list(f)) == expected);
        return list(f);
    }

    /** Scrolls to the top, then to the last row until the list holds expected rows (or 3 s pass). */
    private static int scrolledToEnd(ListView lv, int expected) {
        // The list is first moved to the top, and the wait lets it get there (no further down than
        // the first row after the headers) before it is moved down again.
        lv.setSelection(0);
        TestBackend.waitFor(() -> lv.getFirstVisiblePosition() <= lv.getHeaderViewsCount());
        TestBackend.waitFor(() -> {
            // Each poll selects the last row again only while that row is not visible, so each
            // page that gets added is scrolled through in turn until the count matches; the count
            // is returned either way so the caller's assertEquals shows what arrived.
            if (lv.getLastVisiblePosition() < lv.getCount() - 1) lv.setSelection(lv.getCount() - 1);
            return rows(lv) == expected;
        }, 3000);
        return rows(lv);
    }

    /**
     * Takes the next started intent from the shadow, which consumes it, and checks that it targets
     * cls.
     */
    private static Intent startedBy(android.app.Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Adds one status-1 search, two status-2 searches (one of them expired by the operator) and
     * one status-4 search; tabs 1, 2 and 3 then hold 1, 1 and 2 rows, and tab 0 holds all four.
     */
    @Test
    public void wantedCarsTabsCopyDetailCancelOffersAndRepublish() {
        Store.User u = Mine.user("13700000401");
        JsonObject searching = search(u, "1");
        JsonObject success = search(u, "2");
        // The expired row is a separate status-2 row created inline, so success keeps status 2.
        TestBackend.get().operator("expire-search " + Mine.str(search(u, "2"), "id"));
        search(u, "4");
        MainActivity main = Mine.mineTab();
        SearchCarManageActivity manage = opened(main, R.id.tv_my_search_car, SearchCarManageActivity.class);
        ViewPager pager = manage.findViewById(R.id.order_pager);
        loaded(pager, 1, 1);
        loaded(pager, 2, 1);
        loaded(pager, 3, 2);
        ListView all = loaded(pager, 0, 4);

        // Row 3 of the all-items tab is the searching row, as the clipboard check shows; its copy
        // button puts its search_number on the clipboard.
        toastAfter(() -> row(all, 3).findViewById(R.id.tv_order_copy).performClick(), "已复制");
        assertEquals(Mine.str(searching, "search_number"),
                ((ClipboardManager) manage.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        row(all, 3).findViewById(R.id.rl_order_detail).performClick();
        assertEquals(Mine.str(searching, "id"), startedBy(manage, CarSearchDetailActivity.class).getStringExtra("searchlist_to_detail"));

        // Row 1's second button opens ReleaseCarActivity, passing the search as a SearchCarMo that
        // must carry status 3.
        row(all, 1).findViewById(R.id.bt_car_order_operat2).performClick();
        assertEquals("3", ((SearchCarMo) startedBy(manage, ReleaseCarActivity.class).getSerializableExtra("searchlist_to_resend")).getStatus());

        // Row 2 opens the offers screen, and its brandId must come from the status-2 search.
        row(all, 2).findViewById(R.id.bt_car_order_operat2).performClick();
        SearchCarsDetailActivity offers = next(manage, SearchCarsDetailActivity.class);
        ListView sources = offers.findViewById(android.R.id.list);
        TestBackend.waitFor(() -> rows(sources) > 0);
        assertEquals(Mine.str(success, "brand_id"), offers.brandId);
        // a reply that does not parse leaves the offers screen open and empty
        Mine.answered("carShop/car.php", "getCarSourceForCarInfo", req -> "x", () -> {
            // Inside the block the getCarSourceForCarInfo call is answered with the body x, which
            // does not parse; the newly opened offers screen must still show no rows after a
            // one-second pause.
            row(all, 2).findViewById(R.id.bt_car_order_operat2).performClick();
            SearchCarsDetailActivity none = next(manage, SearchCarsDetailActivity.class);
            TestBackend.waitFor(() -> false, 1000);
            assertEquals(0, rows(none.findViewById(android.R.id.list)));
        });

        // On the searching row, the second button asks for confirmation, and once confirmed the
        // search's status in the store becomes 4.
        row(all, 3).findViewById(R.id.bt_car_order_operat2).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", Mine.str(searching, "status"));
    }

    /**
     * getView is called for the first data position after the headers with row 1's view passed as
     * convertView, so the status-0 search is drawn into a view that held a reviewing row; the
     * status text must end up empty and the cancel button hidden.
     */
    @Test
    public void aWantedCarWithStatusZeroShowsNoStatusInARecycledRow() {
        Store.User u = Mine.user("13700000407");
        search(u, "1");
        search(u, "0");
        MainActivity main = Mine.mineTab();
        SearchCarManageActivity manage = opened(main, R.id.tv_my_search_car, SearchCarManageActivity.class);
        ListView all = loaded(manage.findViewById(R.id.order_pager), 0, 2);
        // row 0 (status 0) drawn into the view of row 1 (审核中, with its cancel button)
        View recycled = all.getAdapter().getView(all.getHeaderViewsCount(), row(all, 1), all);
        assertEquals("", Mine.text(recycled, R.id.tv_car_source_status));
        assertEquals(View.GONE, recycled.findViewById(R.id.bt_car_order_operat2).getVisibility());
    }

    @Test
    public void carSourcesTabsViewWithdrawAndResend() {
        Store.User u = Mine.user("13700000402");
        JsonObject review = source(u, "1");
        TestBackend.get().operator("refuse-source " + Mine.str(source(u, "1"), "id"));
        source(u, "3");
        TestBackend.get().operator("expire-source " + Mine.str(source(u, "3"), "id"));
        MainActivity main = Mine.mineTab();
        SourceCarManageActivity manage = opened(main, R.id.tv_my_resource_car, SourceCarManageActivity.class);
        ViewPager pager = manage.findViewById(R.id.order_pager);
        loaded(pager, 1, 1);
        loaded(pager, 2, 1);
        loaded(pager, 3, 2);
        ListView all = loaded(pager, 0, 4);

        // Row 3 is the source still under review, as the id in both intents' extras shows; the
        // detail view and the resend each receive it as a SourceCarMo.
        row(all, 3).findViewById(R.id.rl_order_detail).performClick();
        assertEquals(Mine.str(review, "id"),
                ((SourceCarMo) startedBy(manage, ShowVehicleSourceReleaseActivity.class).getSerializableExtra("sourcelist_to_detail")).getId());
        row(all, 3).findViewById(R.id.bt_car_order_operat2).performClick();
        assertEquals(Mine.str(review, "id"), ((SourceCarMo) startedBy(manage, VehicleSourceReleaseActivity.class)
                .getSerializableExtra("sourcelist_release_to_detail")).getId());

        // The first button withdraws the source after confirmation, and its status in the store
        // becomes 4.
        row(all, 3).findViewById(R.id.bt_car_order_operat1).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> "4".equals(Mine.str(review, "status")));
        TestBackend.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * With a single searching item and a single reviewing source, cancelling or withdrawing it
     * must bring the tab's list down to zero rows.
     */
    @Test
    public void lastWantedCarCancelledAndLastSourceWithdrawnLeaveTheirTabs() {
        Store.User u = Mine.user("13700000405");
        search(u, "1");
        source(u, "1");
        MainActivity main = Mine.mineTab();
        SearchCarManageActivity searches = opened(main, R.id.tv_my_search_car, SearchCarManageActivity.class);
        ListView searching = loaded(searches.findViewById(R.id.order_pager), 1, 1);
        row(searching, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> rows(searching) == 0);

        SourceCarManageActivity sources = opened(main, R.id.tv_my_resource_car, SourceCarManageActivity.class);
        ListView review = loaded(sources.findViewById(R.id.order_pager), 1, 1);
        row(review, 0).findViewById(R.id.bt_car_order_operat1).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> rows(review) == 0);
    }

    /**
     * The user gets 25 searches and 25 sources at status 1, so page 1 holds 20 rows and scrolling
     * fetches the other 5; cancelling or withdrawing one reloads page 1 with 20 rows, and
     * scrolling must reach 24.
     */
    @Test
    public void pagingGoesOnAfterACancelAFailedPageAndOnANewScreen() {
        Store.User u = Mine.user("13700000406");
        for (int i = 0; i < 25; i++) {
            search(u, "1");
            source(u, "1");
        }
        MainActivity main = Mine.mineTab();
        SearchCarManageActivity searches = opened(main, R.id.tv_my_search_car, SearchCarManageActivity.class);
        ListView searching = loaded(searches.findViewById(R.id.order_pager), 1, 20);
        assertEquals(25, scrolledToEnd(searching, 25));
        row(searching, 0).findViewById(R.id.bt_car_order_operat2).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> rows(searching) == 20);
        // the cancel reloads page 1: the next page is page 2 again
        assertEquals(24, scrolledToEnd(searching, 24));

        SourceCarManageActivity sources = opened(main, R.id.tv_my_resource_car, SourceCarManageActivity.class);
        ListView review = loaded(sources.findViewById(R.id.order_pager), 1, 20);
        assertEquals(25, scrolledToEnd(review, 25));
        row(review, 0).findViewById(R.id.bt_car_order_operat1).performClick();
        Mine.confirm();
        TestBackend.waitFor(() -> rows(review) == 20);
        assertEquals(24, scrolledToEnd(review, 24));

        // a new screen pages from 1; page 2 fails (the login ran out), and once logged in again page 2 is asked for again
        ListView again = loaded(opened(main, R.id.tv_my_search_car, SearchCarManageActivity.class).findViewById(R.id.order_pager), 1, 20);
        TestBackend.get().operator("expire-login 13700000406");
        // Here the scroll stops at 20 rows; only the login-expired toast is checked, not the
        // returned count.
        toastAfter(() -> scrolledToEnd(again, 24), "登录已过期，请重新登录");
        TestBackend.login("13700000406", "secret1");
        // After logging in again, the same list must fetch page 2 and reach 24.
        assertEquals(24, scrolledToEnd(again, 24));
    }

    /**
     * A user with no sources selects each of the four tabs in turn and allows 1500 ms for loading;
     * each list must then hold zero rows.
     */
    @Test
    public void emptyCarSourceTabsStayUsable() {
        Mine.user("13700000403");
        MainActivity main = Mine.mineTab();
        SourceCarManageActivity manage = opened(main, R.id.tv_my_resource_car, SourceCarManageActivity.class);
        ViewPager pager = manage.findViewById(R.id.order_pager);
        for (int position : new int[]{0, 1, 2, 3}) {
            Fragment f = tab(pager, position);
            TestBackend.waitFor(() -> false, 1500);
            assertEquals(0, rows(list(f)));
        }
    }

    /**
     * The user gets two source favourites (type 1, cars 1 and 2) and one search favourite (type 2,
     * item 101); the source tab's row 0 opens car 2, and deleting works both on a single checked
     * row and with select-all.
     */
    @Test
    public void favouritesOpenSelectAndDelete() {
        Store.User u = Mine.user("13700000404");
        Mine.row("collects", "user_id", u.id, "type", "1", "collect_id", "1");
        Mine.row("collects", "user_id", u.id, "type", "1", "collect_id", "2");
        Mine.row("collects", "user_id", u.id, "type", "2", "collect_id", "101");
        MainActivity main = Mine.mineTab();
        StarCarManageActivity star = opened(main, R.id.my_star, StarCarManageActivity.class);
        ViewPager pager = star.findViewById(R.id.order_pager);
        ListView sources = loaded(pager, 0, 2);
        Fragment sourceTab = tab(pager, 0);

        row(sources, 0).findViewById(R.id.ll_item).performClick();
        assertEquals("2", startedBy(star, CarDetailsActivity.class).getStringExtra("id"));

        // tv_right switches the tab into manage mode: its label becomes 完成 and the rl_manage bar
        // shows.
        star.findViewById(R.id.tv_right).performClick();
        // the relaid list reports its last row visible and loads page 2 (which clears a selection): let it land first
        TestBackend.waitFor(() -> false, 1000);
        assertEquals("完成", Mine.text(star, R.id.tv_right));
        assertEquals(View.VISIBLE, sourceTab.getView().findViewById(R.id.rl_manage).getVisibility());
        // Deleting with nothing checked must only give the 请选择收藏 toast.
        toastAfter(() -> sourceTab.getView().findViewById(R.id.bt_delete).performClick(), "请选择收藏");
        ((CheckBox) row(sources, 0).findViewById(R.id.cb_choose)).performClick();
        // With row 0 checked, the delete must leave one row on screen and two of the user's three
        // favourites in the store.
        sourceTab.getView().findViewById(R.id.bt_delete).performClick();
        TestBackend.waitFor(() -> rows(sources) == 1);
        synchronized (TestBackend.store()) {
            int left = 0;
            for (JsonObject c : TestBackend.store().rows("collects")) if (u.id.equals(Mine.str(c, "user_id"))) left++;
            assertEquals(2, left);
            // the last source favourite is taken off on its car's page: a pull empties the tab
            TestBackend.store().table("collects").remove(TestBackend.store().find("collects", "collect_id", "1"));
        }
        // The favourite of car 1 was removed directly from the table, so a pull on the list must
        // bring the tab down to zero rows.
        Home.pull(sourceTab.getView().findViewById(R.id.recycle_order_all));
        TestBackend.waitFor(() -> rows(sources) == 0);

        ListView searches = loaded(pager, 1, 1);
        Fragment searchTab = tab(pager, 1);
        TestBackend.waitFor(() -> false, 1000);
        ((CheckBox) searchTab.getView().findViewById(R.id.checkbox_all)).performClick();
        // The list is measured and laid out at 480x800 before the delete, so it runs on a list
        // whose rows have been laid out.
        searches.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        searches.layout(0, 0, 480, 800);
        toastAfter(() -> searchTab.getView().findViewById(R.id.bt_delete).performClick(), "操作成功");
        TestBackend.waitFor(() -> rows(searches) == 0);
        assertTrue(TestBackend.store().rows("collects").stream().noneMatch(c -> u.id.equals(Mine.str(c, "user_id")) && "2".equals(Mine.str(c, "type"))));
    }

    /**
     * The user gets 22 favourites of each type, so each tab loads 20; with the login expired, page
     * 2 fails and the list stays at 20, while after logging in again the next scroll asks for page
     * 2 again and reaches 22; a new screen also pages from 20 up to 22.
     */
    @Test
    public void favouritesAskForPage2AfterAFailedPage2AndOnANewScreen() {
        Store.User u = Mine.user("13700000408");
        for (int i = 0; i < 22; i++) {
            Mine.row("collects", "user_id", u.id, "type", "1", "collect_id", "1");
            Mine.row("collects", "user_id", u.id, "type", "2", "collect_id", "101");
        }
        MainActivity main = Mine.mineTab();
        ViewPager pager = opened(main, R.id.my_star, StarCarManageActivity.class).findViewById(R.id.order_pager);
        for (int tab = 0; tab < 2; tab++) {
            ListView lv = loaded(pager, tab, 20);
            // the login lapses, so page 2 fails; after a new login the next scroll asks for it again
            TestBackend.get().operator("expire-login " + u.phone);
            int toasts = ShadowToast.shownToastCount();
            assertEquals(20, scrolledToEnd(lv, 20));
            // A toast count above the count taken before the scroll shows that the failed page 2
            // was reported, whatever the toast says.
            TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            TestBackend.login(u.phone, "secret1");
            assertEquals(22, scrolledToEnd(lv, 22));
        }
        ViewPager again = opened(main, R.id.my_star, StarCarManageActivity.class).findViewById(R.id.order_pager);
        for (int tab = 0; tab < 2; tab++) assertEquals(22, scrolledToEnd(loaded(again, tab, 20), 22));
    }
}
