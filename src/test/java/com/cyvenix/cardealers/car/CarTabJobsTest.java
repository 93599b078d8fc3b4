/*
 * Drives the 车源 tab of MainActivity under Robolectric: its source and wanted-car pages, the search
 * box, the publish button's gates, the brand index with its letter bar, and the filters and
 * paging. setUp resets the static search state, builds MainActivity, switches to the tab and waits
 * until the brand index holds 16 items. The controller is kept so restartMain can send the
 * activity through pause, stop, restart and resume, as when coming back from another screen. Some
 * steps hold the backend store's lock to keep replies back, so a test can act on a screen whose
 * data has not come yet. Rows that a test adds to the backend are removed again in finally blocks.
 */
package com.cyvenix.cardealers.car;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyFirstActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarTypeActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchCarBrandActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceCarBrandActivity;
import com.cyvenix.cardealers.fragment.SourceFragment;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.QuickIndexBar;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3 and 7 of issue 5: the 车源 tab from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CarTabJobsTest {
    /**
     * Kept for restartMain; the tests read views through main.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // nav_item_tz switches to the car tab. Item 0 of the brand index holds the hot brands, and
        // the wait for 16 items marks the full brand list as bound after it.
        main.findViewById(R.id.nav_item_tz).performClick();
        TestBackend.waitFor(() -> {
            RecyclerView rv = main.findViewById(R.id.id_recyclerview);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 16;
        });
    }

    /**
     * Mimics coming back to MainActivity from another screen, after which the tests expect the
     * pages to show static state set elsewhere. The 300 pause lets their reloads answer.
     */
    private void restartMain() {
        controller.pause().stop().restart().resume();
        TestBackend.waitFor(() -> false, 300);
    }

    /**
     * Selects the second tab, the wanted-car page. rows() is -1 until the list has an adapter, so
     * the wait for 0 or more only waits for the first load to bind.
     */
    private void toWantedTab() {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        TestBackend.waitFor(() -> rows(list(main.findViewById(R.id.listview))) >= 0);
    }

    // Job 1: the two pages, the search box in the page's mode, the clear button.
    @Test
    public void tabPagesSearchBoxAndClear() {
        main.findViewById(R.id.ll_search).performClick();
        // On the source page, the search box opens SearchActivity in "source" mode.
        assertEquals("source", started(main, SearchActivity.class).getStringExtra("type"));

        toWantedTab();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // Three wanted cars exist before any filter.
        TestBackend.waitFor(() -> rows(list(main.findViewById(R.id.listview))) == 3);
        main.findViewById(R.id.ll_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        assertEquals("serach", search.getIntent().getStringExtra("type"));
        ((EditText) search.findViewById(R.id.et_search)).setText("奔驰");
        // tv_finish leaves with the typed words as the wanted-car key. The page shows them only
        // after restartMain, and then narrows the list to one wanted car.
        search.findViewById(R.id.tv_finish).performClick();
        assertTrue(search.isFinishing());

        restartMain();
        assertEquals("奔驰", text(main, R.id.tv_key));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_cancel).getVisibility());
        TestBackend.waitFor(() -> rows(list(main.findViewById(R.id.listview))) == 1);

        // tv_cancel restores the placeholder label, hides itself and empties the static key.
        main.findViewById(R.id.tv_cancel).performClick();
        assertEquals("搜索品牌/车系", text(main, R.id.tv_key));
        assertEquals(View.GONE, main.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("", VehicleSourceFragment.searchkey);
    }

    // Job 2: the publish button's gates on both pages.
    @Test
    public void publishButtonGates() {
        View publish = main.findViewById(R.id.tv_addcar);
        publish.performClick();
        started(main, LoginActivity.class);

        // After login with auth 1 and business 0, the later steps change only the cached Sputils
        // values, and the gates follow those values.
        login("13905000001", 1, 0);
        publish.performClick();
        assertEquals("实名认证正在审核中，暂时不能发布车源", dialogMessage());
        Sputils.setValue("AUTHSTATUS", 2);
        Sputils.setValue("BUSINESSAUTHSTATUS", 1);
        publish.performClick();
        assertEquals("企业认证正在审核中，暂时不能发布车源", dialogMessage());
        // BUSINESSAUTHSTATUS 3 gets the not-yet-certified message, whose OK leads to company
        // certification. Only 2 passes, and it opens the release screen with data "no".
        Sputils.setValue("BUSINESSAUTHSTATUS", 3);
        publish.performClick();
        assertEquals("您尚未企业认证，暂时不能发布车源", dialogMessage());
        dialogOk();
        started(main, AuthoCompanyFirstActivity.class);
        Sputils.setValue("BUSINESSAUTHSTATUS", 2);
        publish.performClick();
        assertEquals("no", started(main, VehicleSourceReleaseActivity.class).getStringExtra("data"));

        // The wanted-car page checks the personal auth with business status left at 2: 1 is under
        // review, 0 asks for certification and its OK opens AuthoPersonActivity, and 2 opens
        // ReleaseCarActivity.
        toWantedTab();
        Sputils.setValue("AUTHSTATUS", 1);
        publish.performClick();
        assertEquals("实名认证正在审核中，暂时不能发布寻车", dialogMessage());
        Sputils.setValue("AUTHSTATUS", 0);
        publish.performClick();
        assertEquals("请先完成实名认证", dialogMessage());
        dialogOk();
        started(main, AuthoPersonActivity.class);
        Sputils.setValue("AUTHSTATUS", 2);
        publish.performClick();
        started(main, ReleaseCarActivity.class);
    }

    // Job 3: hot and A–Z brands with letter headers; brand -> series -> the source list. A price
    // bracket chosen earlier (sourcekeyId) no longer narrows a series search.
    @Test
    public void brandIndexToSeriesToSourceList() {
        RecyclerView rv = main.findViewById(R.id.id_recyclerview);
        // Measuring at 720 by 4000 lays out enough items for the view holders at positions 0 and 2
        // to exist.
        assertEquals(2, rv.getItemDecorationCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        View hot = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("奥迪", text(hot, R.id.tv_car_name1));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.ll_hot_car_brand).getVisibility());
        View bmw = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("宝马", text(bmw, R.id.tv_car_name));
        // Tapping 宝马 starts CarTypeActivity, which follow() opens after the letter bar check.
        bmw.findViewById(R.id.ll_car_brand).performClick();

        // the letter bar: "L" (the 13th of 热, A..Z) scrolls to 雷克萨斯
        QuickIndexBar bar = main.findViewById(R.id.qib);
        // The bar gets 2700 in height for its 27 entries (热, then A to Z), 100 each if spread
        // evenly. So y 1250 falls in entry 12 counting from 0, which is L.
        bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2700, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 48, 2700);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1250, 0));
        // Laying the list out again at 300 tall applies the scroll, so the first visible position
        // can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 300);
        assertEquals(11, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
        CarTypeActivity types = follow(main, CarTypeActivity.class);
        ListView series = types.findViewById(R.id.province_listview);
        TestBackend.waitFor(() -> rows(series) == 3);

        // A price bracket id is set before the tap to show that choosing a series clears it, so it
        // cannot narrow the list that opens.
        SourceActivity.sourcekeyId = "3";
        tapRow(series, 1);
        assertEquals("201", SourceActivity.typeId);
        assertEquals("", SourceActivity.sourcekeyId);
        SourceActivity list = follow(types, SourceActivity.class);
        ListView sources = list(list.findViewById(R.id.ptrl_listview));
        // the two approved 3系 sources and the "publish a wanted car" row
        TestBackend.waitFor(() -> rows(sources) == 3);
    }

    // Issue 21: message 2 keeps the pager on the saved page; the rebuilt 车源 page's letter bar does
    // nothing while only the hot brands have come, and scrolls once the full list is there.
    @Test
    public void message2KeepsThePageAndTheLetterBarWaitsForTheBrands() throws Exception {
        MyApplication.isCheyuan = true;
        // index 1 is the saved page that message 2 is expected to keep the pager and the tabs on.
        VehicleSourceFragment.index = 1;
        synchronized (TestBackend.store()) { // the stand-in answers nothing until the block ends
            // The static handler's message 2 is delivered by idle() on the main looper while the
            // lock still holds back the brand requests.
            VehicleSourceFragment.handler.sendEmptyMessage(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        Thread.sleep(1500); // the hot brands are answered; the main looper does not run
        QuickIndexBar bar = main.findViewById(R.id.qib);
        RecyclerView rv = main.findViewById(R.id.id_recyclerview);
        synchronized (TestBackend.store()) { // the full brand list is asked for and not answered
            shadowOf(Looper.getMainLooper()).idle();
            bar.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2700, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 48, 2700);
            // y 50 lies in the first entry, the hot one. The test fails if these touches throw
            // while only the hot brands are bound.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 50, 0));
        }
        // Once the lock is released, the full brand list arrives and the index reaches its 16
        // items.
        TestBackend.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 16);
    }

    // Job 7: the wanted-car page with its area and brand filters; a row opens its detail.
    @Test
    public void wantedCarListFiltersAndDetail() {
        toWantedTab();
        ListView wanted = list(main.findViewById(R.id.listview));
        // the 寻车 page's own filter bar (the 车源 page holds views with the same ids)
        View page = wanted;
        while (!(page.getParent() instanceof ViewPager)) page = (View) page.getParent();
        // page is now the ViewPager's child that holds the list, so lookups through bar stay on
        // the 寻车 page.
        View bar = page;
        TestBackend.waitFor(() -> rows(wanted) == 3);

        bar.findViewById(R.id.ll_address).performClick();
        tapText(popup().getContentView(), "北区");
        // 北区 leaves one wanted car. 南区 with 平行进口 leaves none, which shows as the no-data image
        // rather than as a row count.
        TestBackend.waitFor(() -> rows(wanted) == 1);
        bar.findViewById(R.id.ll_address).performClick();
        tapText(popup().getContentView(), "南区");
        bar.findViewById(R.id.ll_size).performClick();
        tapText(popup().getContentView(), "平行进口");
        TestBackend.waitFor(() -> main.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        bar.findViewById(R.id.ll_size).performClick();
        tapText(popup().getContentView(), "全部");
        // Both filters go back to 全部, restoring the three rows.
        bar.findViewById(R.id.ll_address).performClick();
        tapText(popup().getContentView(), "全部");
        TestBackend.waitFor(() -> rows(wanted) == 3);

        bar.findViewById(R.id.ll_brand).performClick();
        SearchCarBrandActivity brands;
        synchronized (TestBackend.store()) { // no reply yet: the index bar, touched, leaves the list be
            // The activity is built while the lock is held, so the brand list has no data yet when
            // its side bar is touched at half height.
            brands = Robolectric.buildActivity(SearchCarBrandActivity.class, started(main, SearchCarBrandActivity.class)).setup().get();
            View side = brands.findViewById(R.id.province_sidrbar);
            side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, side.getHeight() / 2f, 0));
        }
        ListView brandList = brands.findViewById(R.id.province_listview);
        TestBackend.waitFor(() -> rows(brandList) == 15);
        // Row 1 opens a series popup of three rows. Picking row 1 closes the brand screen, and the
        // wanted page shows 3系 with one match only after restartMain.
        tapRow(brandList, 1);
        TestBackend.waitFor(() -> popup() != null && rows(popup().getContentView().findViewById(R.id.province_listview)) == 3);
        tapRow(popup().getContentView().findViewById(R.id.province_listview), 1);
        assertTrue(brands.isFinishing());
        restartMain();
        assertEquals("3系", text(bar, R.id.tv_brand));
        TestBackend.waitFor(() -> rows(wanted) == 1);

        // Position 1 is the one remaining wanted car, id 101.
        tapRow(wanted, 1);
        assertEquals("101", started(main, CarSearchDetailActivity.class).getStringExtra("id"));

        // the brand shows as a chip; with an area too, 清空 takes off both filters and their labels
        assertTrue(bar.findViewById(R.id.tv_tag2).isShown());
        // Adding 北区 to the 3系 filter matches nothing. tv_tag_delete then drops both filters and
        // resets the brand and area labels.
        bar.findViewById(R.id.ll_address).performClick();
        tapText(popup().getContentView(), "北区");
        TestBackend.waitFor(() -> rows(wanted) == 0);
        bar.findViewById(R.id.tv_tag_delete).performClick();
        TestBackend.waitFor(() -> rows(wanted) == 3);
        assertEquals("品牌", text(bar, R.id.tv_brand));
        assertEquals("地区", text(bar, R.id.tv_address));
        // After a restart the list stays at three rows, so the cleared filters do not come back.
        restartMain();
        TestBackend.waitFor(() -> rows(wanted) == 3);
    }

    // Job 7 after a load-more: coming back from a detail loads page 1 again, not page 2 once more.
    @Test
    public void wantedCarPageAfterLoadMoreAndADetail() {
        // Twenty-four copies of wanted car 101, each with a fresh id, give 3 + 24 = 27 rows, more
        // than one page.
        JsonArray table = TestBackend.store().table("car_searches");
        List<JsonObject> added = new ArrayList<>();
        synchronized (TestBackend.store()) {
            for (int i = 0; i < 24; i++) {
                JsonObject o = row("car_searches", "101").deepCopy();
                o.addProperty("id", TestBackend.store().nextId());
                table.add(o);
                added.add(o);
            }
        }
        try {
            restartMain();
            toWantedTab();
            ListView wanted = list(main.findViewById(R.id.listview));
            // The first page holds 20 rows; selecting the last row loads the rest, up to 27.
            TestBackend.waitFor(() -> rows(wanted) == 20);
            wanted.setSelection(wanted.getAdapter().getCount() - 1);
            TestBackend.waitFor(() -> rows(wanted) == 27);
            tapRow(wanted, 1);
            started(main, CarSearchDetailActivity.class);
            // Coming back from the detail screen must reload page 1, 20 rows, not append page 2
            // again.
            restartMain();
            TestBackend.waitFor(() -> rows(wanted) == 20);
        } finally {
            // The copies are removed even when an assert fails, so the table returns to its
            // earlier rows.
            synchronized (TestBackend.store()) {
                for (JsonObject o : added) table.remove(o);
            }
        }
    }

    // The dormant brand filter of the 车源 page (SourceCarBrandActivity) hands on the series id.
    @Test
    public void sourcePageBrandFilterSendsSeriesId() throws Exception {
        // Opened on its own with an empty intent; its brand list fills with 15 rows.
        SourceCarBrandActivity brands = open(SourceCarBrandActivity.class, new Intent());
        ListView brandList = brands.findViewById(R.id.province_listview);
        TestBackend.waitFor(() -> rows(brandList) == 15);
        tapRow(brandList, 1);
        TestBackend.waitFor(() -> popup() != null && rows(popup().getContentView().findViewById(R.id.province_listview)) == 3);
        tapRow(popup().getContentView().findViewById(R.id.province_listview), 2);
        // The series picked at row 2 is handed on in SourceFragment's private static brand, read
        // through reflection. The value is the series id 202, not a name.
        java.lang.reflect.Field brand = SourceFragment.class.getDeclaredField("brand");
        brand.setAccessible(true);
        assertEquals("202", brand.get(null));
    }
}
