/*
 * Robolectric tests cover the brand, series and model picker and the car source and wanted car
 * detail screens, each run after CarSupport.reset() against TestBackend's store. Screens built
 * separately are not linked, so each result intent is handed back to its caller by hand with
 * receiveResult. The detail tests first check the shown fields and the logged-out taps that lead
 * to LoginActivity. They then log in and toggle the collect button twice through collect(), which
 * reads the store's collects table via collected(). The buy and publish gates are checked by their
 * dialog text before and after BUSINESSAUTHSTATUS is set to 2.
 */
package com.cyvenix.cardealers.car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.login.LoginActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarBrandActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarDetailsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarModelsActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarSearchDetailActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.IntentOrderActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static com.cyvenix.cardealers.car.CarSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8, 9 and 10 of issue 5: the model picker and the two detail screens. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailJobsTest {
    @Before
    public void setUp() throws Exception {
        // Every test starts from the state reset() restores, so logins and store rows from one
        // test do not carry into the next.
        reset();
    }

    /** Taps the collect button and waits for the stand-in and then the screen to take it. */
    private static void collect(Activity a, Store.User u, String type, String id, boolean expect) {
        a.findViewById(R.id.tv_collection).performClick();
        TestBackend.waitFor(() -> collected(u, type, id) == expect);
        // This condition never holds, so the call only lets 500 ms pass for the screen to take in
        // the reply before the next tap.
        TestBackend.waitFor(() -> false, 500);
    }

    private static boolean collected(Store.User u, String type, String id) {
        // Locks the store object while scanning the collects rows, so the scan does not overlap
        // code holding the same lock.
        synchronized (TestBackend.store()) {
            // A match needs the user id, the type and the collected id all equal.
            for (com.google.gson.JsonObject c : TestBackend.store().rows("collects")) {
                if (c.get("user_id").getAsString().equals(u.id) && c.get("type").getAsString().equals(type)
                        && c.get("collect_id").getAsString().equals(id)) return true;
            }
        }
        // No matching row, or an empty table, gives false.
        return false;
    }

    // Job 8: brand -> series -> model returns bundle_car to the screen that asked.
    @Test
    public void modelPickerReturnsBundleCar() {
        login("13905000010", 2, 2);
        ReleaseCarActivity release = open(ReleaseCarActivity.class, new Intent());
        release.findViewById(R.id.tv_name).performClick();
        // Tapping the name launches the brand picker. The intent is kept because the brand
        // screen's result is delivered back against it.
        Intent brandReq = started(release, CarBrandActivity.class);
        CarBrandActivity brands = open(CarBrandActivity.class, brandReq);
        ListView brandList = brands.findViewById(R.id.province_listview);
        // Fifteen brands appear once the list has loaded.
        TestBackend.waitFor(() -> rows(brandList) == 15);
        tapRow(brandList, 1);
        // Tapping brand row 1 opens a popup listing that brand's three series.
        TestBackend.waitFor(() -> popup() != null && rows(popup().getContentView().findViewById(R.id.province_listview)) == 3);
        tapRow(popup().getContentView().findViewById(R.id.province_listview), 1);
        // Tapping series row 1 launches the model list.
        Intent modelReq = started(brands, CarModelsActivity.class);
        CarModelsActivity models = open(CarModelsActivity.class, modelReq);
        ListView modelList = models.findViewById(R.id.car_listview);
        TestBackend.waitFor(() -> rows(modelList) == 2);
        tapRow(modelList, 1);
        // Choosing model row 1 makes the model screen set RESULT_OK itself.
        assertEquals(Activity.RESULT_OK, shadowOf(models).getResultCode());
        // Fed the model result, the brand screen builds its own result: a bundle_car carrying the
        // brand name, series id 201 and model id 2002.
        shadowOf(brands).receiveResult(modelReq, Activity.RESULT_OK, shadowOf(models).getResultIntent());
        Bundle car = shadowOf(brands).getResultIntent().getBundleExtra("bundle_car");
        assertEquals("宝马", car.getString("car_brand_name"));
        assertEquals("201", car.getString("car_type_id"));
        assertEquals("2002", car.getString("car_model_id"));
        // Forwarded to the release screen, the bundle fills in the full name and the guide price.
        shadowOf(release).receiveResult(brandReq, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        assertEquals("宝马 3系 2019款 325Li M运动曜夜版", text(release, R.id.tv_name));
        assertEquals("指导价:34.99万元", text(release, R.id.tv_guidance_price));
    }

    // Job 9: data, gallery, freight for the located city, collect / uncollect, the service phone
    // and the 购买 gate. Area code 2 is 南区, as the list filters have it.
    @Test
    public void carSourceDetail() {
        // The service number is stored before the screen opens, and the phone dialog shows it.
        Sputils.setValue("SERVICEPHONE", "4008001234");
        // Opened with no login, so the collect tap and the buy tap both launch LoginActivity.
        CarDetailsActivity d = open(CarDetailsActivity.class, new Intent().putExtra("id", "2"));
        // The price appears once the detail has loaded, so it marks the point from which the other
        // fields can be read.
        TestBackend.waitFor(() -> text(d, R.id.tv_price).equals("¥31.20万"));
        assertEquals("宝马 3系 2019款 325Li M运动曜夜版", text(d, R.id.tv_name));
        assertEquals("南区", text(d, R.id.tv_area));
        assertEquals("中国/国产", text(d, R.id.tv_deposit));
        // Two pictures go into one strip and one picture into the other.
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.ll_img_addview)).getChildCount());
        assertEquals(1, ((LinearLayout) d.findViewById(R.id.ll_img_car_addview)).getChildCount());
        assertEquals("深圳市", text(d, R.id.tv_collect_address));
        // The freight row is shown only after a second asynchronous result, so it is awaited on
        // its own.
        TestBackend.waitFor(() -> d.findViewById(R.id.ll_wuliu).getVisibility() == View.VISIBLE);
        assertEquals("预估运费:800元", text(d, R.id.tv_wuliu_price)); // within the source's region (南区)

        d.findViewById(R.id.tv_service_phone).performClick();
        assertEquals("4008001234", dialogMessage());
        d.findViewById(R.id.tv_collection).performClick();
        started(d, LoginActivity.class);
        d.findViewById(R.id.tv_next).performClick();
        started(d, LoginActivity.class);

        // Collect type "1" is used here for a car source and "2" below for a wanted car. The
        // second call undoes the first.
        Store.User u = login("13905000011", 2, 1);
        collect(d, u, "1", "2", true);
        collect(d, u, "1", "2", false);

        // Until the stored BUSINESSAUTHSTATUS is set to 2, the buy tap stops at a dialog. After
        // that, IntentOrderActivity opens with source id "2".
        d.findViewById(R.id.tv_next).performClick();
        assertEquals("企业认证正在审核中，暂不能购买车源", dialogMessage());
        Sputils.setValue("BUSINESSAUTHSTATUS", 2);
        d.findViewById(R.id.tv_next).performClick();
        Intent order = started(d, IntentOrderActivity.class);
        assertEquals("2", order.getStringExtra("id"));
    }

    // Job 10: the wanted car's data, collect / uncollect, and a source published for it.
    @Test
    public void wantedCarDetail() {
        // Wanted car 101 is opened without login, and tv_name is awaited as the load marker.
        CarSearchDetailActivity d = open(CarSearchDetailActivity.class, new Intent().putExtra("id", "101"));
        TestBackend.waitFor(() -> text(d, R.id.tv_name).equals("3系 2019款 320Li M运动套装"));
        assertEquals("7天", text(d, R.id.tv_time));
        assertEquals("指导价:31.99万", text(d, R.id.tv_guide));
        assertEquals("上海", text(d, R.id.tv_area));

        Store.User u = login("13905000012", 2, 0);
        collect(d, u, "2", "101", true);
        collect(d, u, "2", "101", false);

        // Publishing against this wanted car is refused with a dialog until BUSINESSAUTHSTATUS is
        // 2. Then follow() gives the release screen that opens, filled from the wanted car, with
        // price "28.00" included.
        d.findViewById(R.id.tv_next).performClick();
        assertEquals("您尚未企业认证，暂时不能发布车源", dialogMessage());
        Sputils.setValue("BUSINESSAUTHSTATUS", 2);
        d.findViewById(R.id.tv_next).performClick();
        VehicleSourceReleaseActivity release = follow(d, VehicleSourceReleaseActivity.class);
        assertEquals("宝马 3系 2019款 320Li M运动套装", text(release, R.id.tv_name));
        assertEquals("中规/国产", text(release, R.id.tv_car_rules));
        assertEquals("28.00", text(release, R.id.tv_price));
    }

    // Opened from 我的寻车 (searchlist_to_detail), the screen collects the record it shows.
    @Test
    public void wantedCarFromMyListCollectsThatRecord() {
        Store.User u = login("13905000013", 2, 2);
        // Here the id comes in the searchlist_to_detail extra rather than in id.
        CarSearchDetailActivity d = open(CarSearchDetailActivity.class, new Intent().putExtra("searchlist_to_detail", "102"));
        TestBackend.waitFor(() -> text(d, R.id.tv_name).startsWith("C级"));
        // In this mode the operation bar is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.ll_search_operate).getVisibility());
        collect(d, u, "2", "102", true);
        // No collect row was written with the text "null" as its id. So the collect used 102 from
        // this extra, not the absent id extra.
        assertFalse(collected(u, "2", "null"));
    }
}
