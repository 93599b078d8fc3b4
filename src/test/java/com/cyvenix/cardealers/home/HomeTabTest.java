/*
 * Drives the home tab of MainActivity under Robolectric against TestBackend. Each test clicks a
 * home widget and asserts on the intent that starts or on the data the screen loads. Expected
 * values are read from rows of TestBackend.store() (banners, car_brands, news, car_sources), so
 * the assertions follow the seed data. The Home helpers build the screen, take the next started
 * intent and page through lists, while TestBackend.waitFor polls for results that arrive
 * asynchronously. Some tests change the shared store or a system property while holding its lock
 * or inside try/finally, and static fields of SourceActivity and VehicleSourceFragment carry state
 * from one click to the next.
 */
package com.cyvenix.cardealers.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.avtivity.home.MessagesActivity;
import com.cyvenix.cardealers.avtivity.home.NewsActivity;
import com.cyvenix.cardealers.avtivity.home.TodayDiscountWebActivity;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarTypeActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SearchActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.fragment.HomeFragment;
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import backend.Store;

import static com.cyvenix.cardealers.home.Home.list;
import static com.cyvenix.cardealers.home.Home.next;
import static com.cyvenix.cardealers.home.Home.pull;
import static com.cyvenix.cardealers.home.Home.rows;
import static com.cyvenix.cardealers.home.Home.text;
import static com.cyvenix.cardealers.home.Home.toEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4, jobs 1-9: the 首页 tab from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void bannerTurnsAndOpensItsLink() {
        MainActivity main = Home.open();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        // Waits until the banner adapter holds exactly three pages; the turn check below uses
        // modulo 3, so a seed with a different banner count fails here or there.
        TestBackend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        int first = pager.getCurrentItem();
        // Advancing the main looper by 3000 ms of virtual time must turn the banner by one page;
        // (first + 1) % 3 wraps, e.g. page 2 back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals((first + 1) % 3, pager.getCurrentItem());

        // Clicking a banner page must start WebViewActivity with that banner's title and url as
        // string extras.
        pager.getChildAt(0).performClick();
        Intent web = next(main, WebViewActivity.class);
        assertEquals("年终特惠季", web.getStringExtra("title"));
        assertEquals("https://www.example.com/promo/year-end.html", web.getStringExtra("url"));
    }

    @Test
    public void priceKeywordOpensSourcesOfThatBracket() {
        MainActivity main = Home.open();
        // The label text and the static SourceActivity.sourcekey/sourcekeyId are checked instead
        // of intent extras, so the click must set those statics before the sources screen starts.
        assertEquals("10-20万", text(main, R.id.tv_car_price2));
        main.findViewById(R.id.tv_car_price2).performClick();
        next(main, SourceActivity.class);
        assertEquals("10-20万", SourceActivity.sourcekey);
        assertEquals("2", SourceActivity.sourcekeyId);
    }

    @Test
    public void hotBrandOpensItsSeries() {
        List<JsonObject> hot = new ArrayList<>();
        // Collects brands with hot == "1" in store order; the seven name labels must show the
        // first seven in that order, so a seed with fewer than seven hot brands makes hot.get(i)
        // throw.
        for (JsonObject b : TestBackend.store().rows("car_brands")) if (b.get("hot").getAsString().equals("1")) hot.add(b);
        MainActivity main = Home.open();
        int[] names = {R.id.tv_car_name1, R.id.tv_car_name2, R.id.tv_car_name3, R.id.tv_car_name4,
                R.id.tv_car_name5, R.id.tv_car_name6, R.id.tv_car_name7};
        for (int i = 0; i < names.length; i++) assertEquals(hot.get(i).get("name").getAsString(), text(main, names[i]));
        // The third logo maps to hot.get(2), whose brandId must arrive as the "brandId" extra.
        main.findViewById(R.id.img_car_logo3).performClick();
        Intent series = next(main, CarTypeActivity.class);
        assertEquals(hot.get(2).get("brandId").getAsString(), series.getExtras().getString("brandId"));
    }

    @Test
    public void dailyRecommendationsOpenTheActivityPageAndAllSources() throws Exception {
        // Logs in first so the activity page URL can carry u.id; both recommendation images must
        // have click listeners before either is clicked.
        Store.User u = TestBackend.login("13900004001", "pw123456");
        MainActivity main = Home.open();
        TestBackend.waitFor(() -> main.findViewById(R.id.img_day1).hasOnClickListeners()
                && main.findViewById(R.id.img_day2).hasOnClickListeners());
        main.findViewById(R.id.img_day1).performClick();
        Intent intent = next(main, TodayDiscountWebActivity.class);
        String url = TestBackend.get().store.baseUrl + "activity/activity.html";
        assertEquals(url, intent.getStringExtra("URL"));

        // Builds the page from the captured intent so its WebView and JavaScript bridge can be
        // inspected; only the "?id=<user id>&t=" prefix is checked, not the t value.
        TodayDiscountWebActivity page = Robolectric.buildActivity(TodayDiscountWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(url + "?id=" + u.id + "&t="));
        // The object registered as "discount" is driven through call(), as page script would be:
        // carDetail("3") must open CarDetailsActivity with id "3", and login() must open
        // LoginActivity.
        Object bridge = shadowOf(web).getJavascriptInterface("discount");
        call(bridge, "carDetail", "3");
        assertEquals("3", next(page, CarDetailsActivity.class).getStringExtra("id"));
        call(bridge, "login");
        next(page, LoginActivity.class);
        // The callPhone dialog must contain the SERVICEPHONE preference, so the test waits until
        // that value is non-empty before calling.
        TestBackend.waitFor(() -> com.cyvenix.cardealers.utils.Sputils.getString("SERVICEPHONE", "").length() > 0);
        call(bridge, "callPhone");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .contains(com.cyvenix.cardealers.utils.Sputils.getString("SERVICEPHONE", "")));

        // after a price keyword, the second recommendation opens every source, unfiltered
        main.findViewById(R.id.tv_car_price1).performClick();
        // Consumes the intent from the price click so the next() below reads img_day2's; the
        // sourcekey set by that click must then be reset to "" by img_day2.
        next(main, SourceActivity.class);
        main.findViewById(R.id.img_day2).performClick();
        assertTrue(next(main, SourceActivity.class).getBooleanExtra("isFromHome", false));
        assertEquals("", SourceActivity.sourcekey);
        assertEquals("", SourceActivity.sourcekeyId);
    }

    /**
     * Builds a parameter list of String.class, one per argument, so call(bridge, "login") finds a
     * no-argument method; getMethod only sees public methods, and exceptions thrown by the bridge
     * arrive wrapped in InvocationTargetException.
     */
    private static void call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void headlinesTickAndListPagesAndOpen() {
        // The ticker's title must match one of the first five news rows, so the seed needs at
        // least five.
        List<JsonObject> news = TestBackend.store().rows("news");
        MainActivity main = Home.open();
        TextSwitcher ticker = main.findViewById(R.id.tv_message);
        TestBackend.waitFor(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0);
        String shown = ((TextView) ticker.getCurrentView()).getText().toString();
        boolean known = false;
        // |= keeps known true once any of the five titles equals the shown one.
        for (int i = 0; i < 5; i++) known |= news.get(i).get("title").getAsString().equals(shown);
        assertTrue(shown, known);

        main.findViewById(R.id.ll_news).performClick();
        // The list first shows a page of 20, toEnd must load the rest up to news.size(), and pull
        // must refresh back to a single page of 20.
        NewsActivity list = Robolectric.buildActivity(NewsActivity.class, next(main, NewsActivity.class)).setup().get();
        assertEquals("车商头条", text(list, R.id.tv_title));
        ListView lv = list(list.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(lv) == 20);
        toEnd(lv);
        TestBackend.waitFor(() -> rows(lv) == news.size());
        pull(list.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(lv) == 20);

        // List position 2 is expected to open news.get(1), so positions are one ahead of data
        // rows; id and title travel as extras.
        lv.performItemClick(null, 2, 2);
        Intent read = next(list, WebViewActivity.class);
        assertEquals(news.get(1).get("id").getAsString(), read.getStringExtra("id"));
        assertEquals(news.get(1).get("title").getAsString(), read.getStringExtra("title"));
    }

    // Issue 21: a price label tapped before the list has come does nothing, an empty banner list
    // shows no pages, and the headline thread ends once its screen is destroyed.
    @Test
    public void earlyPriceTapEmptyBannersAndTickerEndsAtDestroy() {
        // Emptying banners and clicking while the store lock is held makes the price tap happen
        // before any home data can load; a null next activity shows the tap did nothing.
        Store s = TestBackend.store();
        JsonArray banners = s.table("banners");
        // The deep copy lets the finally block restore the banner rows even when an assertion
        // fails; the restore also runs under the store lock.
        JsonArray saved = banners.deepCopy();
        // Snapshot of ticker threads taken before this activity exists, so the threads it starts
        // can be told apart from those of earlier tests.
        Set<Thread> before = tickers();
        ActivityController<MainActivity> c;
        try {
            synchronized (s) { // the stand-in answers nothing until the block ends
                while (banners.size() > 0) banners.remove(0);
                c = Robolectric.buildActivity(MainActivity.class).setup();
                c.get().findViewById(R.id.tv_car_price1).performClick();
                assertNull(shadowOf(c.get()).getNextStartedActivity());
            }
            ViewPager pager = (ViewPager) ((ViewGroup) c.get().findViewById(R.id.convenientBanner)).getChildAt(0);
            TestBackend.waitFor(() -> pager.getAdapter() != null);
            // An empty banner list must still set an adapter, with zero pages.
            assertEquals(0, pager.getAdapter().getCount());
        } finally {
            synchronized (s) {
                while (banners.size() > 0) banners.remove(0);
                banners.addAll(saved);
            }
        }
        // Waits until a ticker thread outside the snapshot exists, keeps only the new ones in
        // mine, and after destroy waits until none of them is alive in getAllStackTraces.
        TestBackend.waitFor(() -> !before.containsAll(tickers()));
        Set<Thread> mine = tickers();
        mine.removeAll(before);
        c.pause().stop().destroy();
        TestBackend.waitFor(() -> Collections.disjoint(tickers(), mine));
    }

    /**
     * Matches threads whose class name starts with HomeFragment's name plus "$", i.e. Thread
     * subclasses nested in HomeFragment; a plain Thread running a Runnable would not be counted.
     */
    private static Set<Thread> tickers() {
        Set<Thread> t = new HashSet<>();
        for (Thread th : Thread.getAllStackTraces().keySet()) {
            if (th.getClass().getName().startsWith(HomeFragment.class.getName() + "$")) t.add(th);
        }
        return t;
    }

    @Test
    public void messageCentreNeedsLoginAndPages() {
        // Without a login, the message icon must lead to LoginActivity.
        MainActivity out = Home.open();
        out.findViewById(R.id.iv_message).performClick();
        next(out, LoginActivity.class);

        Store.User u = TestBackend.login("13900004002", "pw123456");
        // Posts 22 messages to this user through operator commands; the first page must hold 20,
        // with 通知22, the last one added, at adapter position 1.
        for (int i = 1; i <= 22; i++) TestBackend.get().operator("message " + u.phone + " 通知" + i + " 第" + i + "条消息");
        MainActivity main = Home.open();
        main.findViewById(R.id.iv_message).performClick();
        MessagesActivity box = Robolectric.buildActivity(MessagesActivity.class, next(main, MessagesActivity.class)).setup().get();
        assertEquals("消息中心", text(box, R.id.tv_title));
        ListView lv = list(box.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(lv) == 20);
        assertEquals("通知22", text(lv.getAdapter().getView(1, null, lv), R.id.tv_message_title));
        toEnd(lv);
        TestBackend.waitFor(() -> rows(lv) == 22);
        // After a further message arrives, pull must reload a single page of 20 with the new
        // message at position 1.
        TestBackend.get().operator("message " + u.phone + " 新通知 刚到的消息");
        pull(box.findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(lv) == 20
                && text(lv.getAdapter().getView(1, null, lv), R.id.tv_message_title).equals("新通知"));
    }

    @Test
    public void recommendedCarsGrowAtTheBottomAndOpen() {
        // Clones car_sources row "1" twenty times with fresh ids and create_time values 1500000000
        // to 1500000019, holding the store lock; the clones stay in the store after the test.
        Store s = TestBackend.store();
        synchronized (s) {
            JsonObject seed = s.find("car_sources", "id", "1");
            for (int i = 0; i < 20; i++) {
                JsonObject car = seed.deepCopy();
                car.addProperty("id", s.nextId());
                car.addProperty("create_time", String.valueOf(1500000000 + i));
                s.table("car_sources").add(car);
            }
        }
        // Counts cars whose status is "3" and finds the one with the largest create_time; the
        // clones copy row 1's status, so they count only if row 1 has status "3".
        int approved = 0;
        JsonObject newest = null;
        for (JsonObject c : s.rows("car_sources")) {
            if (!c.get("status").getAsString().equals("3")) continue;
            approved++;
            if (newest == null || Long.parseLong(c.get("create_time").getAsString()) > Long.parseLong(newest.get("create_time").getAsString())) newest = c;
        }
        MainActivity main = Home.open();
        LinearLayout cars = main.findViewById(R.id.ll_addview);
        // The first page must hold 20 cars, with the newest in row 0 labelled "brand type name".
        TestBackend.waitFor(() -> cars.getChildCount() == 20);
        assertEquals(newest.get("brand_name").getAsString() + " " + newest.get("type_name").getAsString() + " "
                + newest.get("name").getAsString(), text(cars.getChildAt(0), R.id.tv_name));

        com.cyvenix.cardealers.view.BottomScrollView sv = main.findViewById(R.id.home_scrollview);
        // Scrolling past the bottom must load the next page; the total is capped at 40, two pages
        // of 20, or at the number of approved cars if that is smaller.
        sv.scrollTo(0, cars.getBottom() * 2);
        int all = Math.min(40, approved);
        TestBackend.waitFor(() -> cars.getChildCount() == all);

        cars.getChildAt(0).performClick();
        assertEquals(newest.get("id").getAsString(), next(main, CarDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void currentCityFromTheLocationService() {
        // Sets amap.location to a comma-separated province, city, district and address and expects
        // tv_location to show only the city; finally clears the property so later tests don't see
        // it.
        System.setProperty("amap.location", "浙江省,杭州市,西湖区,浙江省杭州市西湖区文三路");
        try {
            MainActivity main = Home.open();
            TestBackend.waitFor(() -> text(main, R.id.tv_location).equals("杭州市"));
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void shortcutsSwitchToTheSourceTabOnTheirPage() {
        MainActivity main = Home.open();
        // VehicleSourceFragment.viewPager is static and is null-checked because the fragment may
        // not exist yet; this shortcut must select the source tab on page 1 with showSource false.
        main.findViewById(R.id.tv_home_serachcar).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.nav_item_tz).isSelected()
                && VehicleSourceFragment.viewPager != null && VehicleSourceFragment.viewPager.isShown()
                && VehicleSourceFragment.viewPager.getCurrentItem() == 1);
        assertFalse(VehicleSourceFragment.showSource);

        // Each shortcut is clicked from the home tab, so nav_item_sy is selected again first;
        // tv_home_recentcar must land on page 0.
        main.findViewById(R.id.nav_item_sy).performClick();
        main.findViewById(R.id.tv_home_recentcar).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.nav_item_tz).isSelected()
                && VehicleSourceFragment.viewPager.getCurrentItem() == 0);

        main.findViewById(R.id.nav_item_sy).performClick();
        main.findViewById(R.id.tv_search).performClick();
        // The search box must open SearchActivity with type "source" and also select the source
        // tab.
        assertEquals("source", next(main, SearchActivity.class).getStringExtra("type"));
        assertTrue(main.findViewById(R.id.nav_item_tz).isSelected());

        // 全部价格 after 寻车信息 opens the 车源 page
        main.findViewById(R.id.nav_item_sy).performClick();
        // Leaves the source pager on page 1 first, so 全部价格 must move it back to page 0 and set
        // showSource.
        main.findViewById(R.id.tv_home_serachcar).performClick();
        main.findViewById(R.id.nav_item_sy).performClick();
        main.findViewById(R.id.tv_car_price_all).performClick();
        assertTrue(main.findViewById(R.id.nav_item_tz).isSelected());
        TestBackend.waitFor(() -> VehicleSourceFragment.viewPager.getCurrentItem() == 0 && VehicleSourceFragment.showSource);
    }

    /** Issue 11: a picture the seed names (a banner's) is served with bytes, not an empty body. */
    @Test
    public void seedPictureIsServedWithBytes() throws Exception {
        Store s = TestBackend.store();
        String path = s.rows("banners").get(0).get("imgUrl").getAsString();
        // imgUrl is relative to baseUrl; ImageIO.read returns null for bytes it cannot decode, so
        // an empty body fails assertNotNull.
        assertNotNull(ImageIO.read(new URL(s.baseUrl + path)));
    }
}
