/*
 * Robolectric tests publish a car source, show one read-only, and publish and resend a wanted car,
 * each after CarSupport.reset(). Pickers are answered by handing result intents straight back with
 * receiveResult, built by bundleCar and bundleCity; wheel dialogs are answered with
 * CarSupport.wheel. Missing fields are checked by the toast each next tap raises, read through
 * nextToast, which clears earlier toasts first. After a publish, the test reads back the store row
 * named by SuccessActivity's id extra and approves it through op. It then reopens the form in edit
 * or resend mode from that row, decoded into SourceCarMo or SearchCarMo.
 */
package com.cyvenix.cardealers.car;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.SuccessActivity;
import com.cyvenix.cardealers.avtivity.WebViewAgreementActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.CarBrandActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ReleaseCarActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.ShowVehicleSourceReleaseActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.avtivity.vehiclesource.VehicleSourceReleaseActivity;
import com.cyvenix.cardealers.bean.myinfo.SearchCarMo;
import com.cyvenix.cardealers.bean.myinfo.SourceCarMo;
import com.cyvenix.cardealers.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;

import static com.cyvenix.cardealers.car.CarSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 12 and 13 of issue 5: publishing a source, showing it, publishing a wanted car. */
@RunWith(RobolectricTestRunner.class)
public class CarPublishJobsTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Builds the bundle_car extra the brand picker returns. The brand is always 2 and the series
     * 201; only the model, its id and the guide price vary.
     */
    private static Intent bundleCar(String model, String modelId, String guide) {
        Bundle b = new Bundle();
        b.putString("car_brand_name", "宝马");
        b.putString("car_brand_id", "2");
        b.putString("car_type_name", "3系");
        b.putString("car_type_id", "201");
        b.putString("car_model_name", model);
        b.putString("car_model_id", modelId);
        b.putString("guidance_price", guide);
        return new Intent().putExtra("bundle_car", b);
    }

    /**
     * Builds the bundle_city result. The city id is always "1" and only the name varies.
     */
    private static Intent bundleCity(String city) {
        Bundle b = new Bundle();
        b.putString("city", city);
        b.putString("city_id", "1");
        return new Intent().putExtra("bundle_city", b);
    }

    /**
     * Clicks, then lets 200 ms pass, because the condition never holds. This gives work posted by
     * the click time to run before the next check.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        TestBackend.waitFor(() -> false, 200);
    }

    /**
     * Clearing toasts first means a click that raises none cannot return stale text from an
     * earlier step.
     */
    private static String nextToast(Activity a, int id) {
        ShadowToast.reset();
        tap(a, id);
        return toast();
    }

    private static void pickPhoto(VehicleSourceReleaseActivity a, File f) {
        // The grid's last cell is the add cell. A fresh view of it is built with no parent, and
        // its img_2 is clicked.
        ListAdapter cells = ((MyGridView) a.findViewById(R.id.my_gridview)).getAdapter();
        cells.getView(cells.getCount() - 1, null, null).findViewById(R.id.img_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The click must start an ACTION_GET_CONTENT pick; the test answers it with the file's Uri
        // as the chosen item.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    // Job 11: every picker, photos through imgUpload, the price check, the agreement, the toasts
    // of missing fields; published -> SuccessActivity "3"; shown to others after approval; edit
    // mode from 我的车源 shows the city, sends the id and returns RESULT_OK.
    @Test
    public void publishAndEditCarSource() throws Exception {
        Store.User u = login("13905000020", 2, 2);
        VehicleSourceReleaseActivity a = open(VehicleSourceReleaseActivity.class, new Intent().putExtra("data", "no"));
        // the picture cell keeps its 90dp, though its adapter inflates it with no parent
        assertEquals(90 * a.getResources().getDisplayMetrics().density, ((MyGridView) a.findViewById(R.id.my_gridview)).getChildAt(0).getHeight(), 1);
        // With nothing picked, next asks for the car rules first, and the name tap refuses until
        // the rules are set.
        assertEquals("请选择车规", nextToast(a, R.id.tv_next));
        assertEquals("请先选择车规", nextToast(a, R.id.tv_name));
        tap(a, R.id.tv_car_rules);
        // wheel(0) picks the first rules entry, shown as 中规/国产.
        wheel(0);
        assertEquals("中规/国产", text(a, R.id.tv_car_rules));
        tap(a, R.id.tv_name);
        Intent req = started(a, CarBrandActivity.class);
        // A model with a guide price of 31.99 comes back from the brand picker.
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, bundleCar("2019款 320Li M运动套装", "2001", "31.99"));
        assertEquals("指导价:31.99万", text(a, R.id.tv_guidance_price));
        assertEquals("请选择颜色", nextToast(a, R.id.tv_next));
        tap(a, R.id.tv_color);
        // The colour dialog is filled asynchronously, so the wait holds until its two wheels
        // exist.
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels) != null
                && ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels)).getChildCount() == 2);
        wheel(1, 0);
        assertEquals("黑色/黑色", text(a, R.id.tv_color));
        // another model clears the colour, which must then be picked again
        tap(a, R.id.tv_name);
        // The same model is returned again, yet the colour is still cleared, so the clearing
        // follows any picker result.
        shadowOf(a).receiveResult(started(a, CarBrandActivity.class), Activity.RESULT_OK, bundleCar("2019款 320Li M运动套装", "2001", "31.99"));
        assertEquals("请选择颜色", nextToast(a, R.id.tv_next));
        tap(a, R.id.tv_color);
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        wheel(1, 0);
        // The missing-field toasts come in form order: rules, colour, production date, then price.
        assertEquals("请选择生产日期", nextToast(a, R.id.tv_next));
        tap(a, R.id.tv_production_data);
        wheel(0);
        tap(a, R.id.tv_present_vehicle);
        wheel(1);
        tap(a, R.id.tv_time);
        wheel(1);
        assertEquals("请输入价格", nextToast(a, R.id.tv_next));
        ((EditText) a.findViewById(R.id.tv_price)).setText("36");
        // Typing 36, which is above the 31.99 guide, raises a confirm dialog instead of a toast.
        assertEquals("请再次确定您输入的价格是否有误", dialogMessage());
        ((EditText) a.findViewById(R.id.tv_price)).setText("30.5");
        // With 30.5 against the 31.99 guide, 31.99 - 30.5 = 1.49, which is shown as the discount.
        assertEquals("优惠金额:1.49万↓", text(a, R.id.tv_cha_price));
        tap(a, R.id.tv_area);
        // The city picker's result puts 上海 into the area field.
        shadowOf(a).receiveResult(started(a, SelectCityActivity.class), Activity.RESULT_OK, bundleCity("上海"));
        assertEquals("上海", text(a, R.id.tv_area));
        // a lone decimal point is no price yet; a cleared price is asked for again
        ((EditText) a.findViewById(R.id.tv_price)).setText(".");
        ((EditText) a.findViewById(R.id.tv_price)).setText("");
        assertEquals("请输入价格", nextToast(a, R.id.tv_next));
        ((EditText) a.findViewById(R.id.tv_price)).setText("30.5");

        // The permission is granted up front, so the photo tap goes straight to the content
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File f1 = File.createTempFile("car1", ".jpg");
        // These are small files with different bytes; later checks look only at their names.
        Files.write(f1.toPath(), new byte[]{1, 2, 3});
        File f2 = File.createTempFile("car2", ".jpg");
        Files.write(f2.toPath(), new byte[]{4, 5});
        pickPhoto(a, f1);
        // Each upload is asynchronous, and the title's count out of 9 moves only once the upload
        // finishes.
        TestBackend.waitFor(() -> text(a, R.id.tv_img_title).equals("实拍图片(1/9)"));
        pickPhoto(a, f2);
        TestBackend.waitFor(() -> text(a, R.id.tv_img_title).equals("实拍图片(2/9)"));
        ListAdapter cells = ((MyGridView) a.findViewById(R.id.my_gridview)).getAdapter();
        // Deleting cell 0 removes the first photo, f1, and the count drops at once, with no wait.
        cells.getView(0, null, null).findViewById(R.id.delete_img).performClick();
        assertEquals("实拍图片(1/9)", text(a, R.id.tv_img_title));

        tap(a, R.id.tv_agreement);
        // The agreement link opens type "7", one of the types checked in SettingsAndPagesTest.
        assertEquals("7", started(a, WebViewAgreementActivity.class).getStringExtra("status"));

        // Approved sources are counted before publishing, and the lists below are compared against
        // this number.
        int before = approvedSources();
        tap(a, R.id.tv_next);
        TestBackend.waitFor(() -> a.isFinishing());
        // The success screen gets status "3" and the new row's id, which is the key for reading
        // the row back.
        Intent success = started(a, SuccessActivity.class);
        assertEquals("3", success.getStringExtra("status"));
        String id = success.getStringExtra("id");
        JsonObject row = row("car_sources", id);
        assertEquals(u.id, row.get("user_id").getAsString());
        // A new source is stored with status "1" and the city that was picked.
        assertEquals("1", row.get("status").getAsString());
        assertEquals("上海", row.get("location").getAsString());
        assertEquals("2", row.get("type").getAsString());
        // Only f2 is left after the delete. The thumb ends with its file name, stripped of any
        // character other than letters, digits, dot, underscore and hyphen.
        assertTrue(row.get("thumb").getAsString().endsWith(f2.getName().replaceAll("[^A-Za-z0-9._-]", "")));

        ListView l = list(open(SourceActivity.class, new Intent()).findViewById(R.id.ptrl_listview));
        // The list shows one row more than the earlier count right after publishing, and two more
        // once the source is approved.
        TestBackend.waitFor(() -> rows(l) == before + 1);
        op("approve-source " + id);
        ListView l2 = list(open(SourceActivity.class, new Intent()).findViewById(R.id.ptrl_listview));
        TestBackend.waitFor(() -> rows(l2) == before + 2);

        // The stored row, decoded into SourceCarMo as a list entry, opens the form in edit mode.
        SourceCarMo mine = new Gson().fromJson(row.toString(), SourceCarMo.class);
        VehicleSourceReleaseActivity edit = open(VehicleSourceReleaseActivity.class,
                new Intent().putExtra("sourcelist_release_to_detail", mine));
        // Edit mode shows the stored city.
        assertEquals("上海", text(edit, R.id.tv_area));
        ((EditText) edit.findViewById(R.id.tv_price)).setText("31");
        tap(edit, R.id.tv_next);
        // Saving an edit finishes with RESULT_OK and opens SuccessActivity for the same id. The
        // row keeps status "1" and takes the new price.
        TestBackend.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(id, started(edit, SuccessActivity.class).getStringExtra("id"));
        assertEquals("31", row("car_sources", id).get("price").getAsString());
        assertEquals("1", row("car_sources", id).get("status").getAsString());
        row("car_sources", id).addProperty("status", "4");
    }

    // Job 12: a published source shown read-only.
    @Test
    public void showPublishedSource() {
        // Seeded source 4 is shown read-only; each field below comes from that row.
        SourceCarMo mo = new Gson().fromJson(row("car_sources", "4").toString(), SourceCarMo.class);
        ShowVehicleSourceReleaseActivity a = open(ShowVehicleSourceReleaseActivity.class,
                new Intent().putExtra("sourcelist_to_detail", mo));
        assertEquals("2018款 4000 中东版", text(a, R.id.tv_name));
        assertEquals("平行进口", text(a, R.id.tv_car_rules));
        assertEquals("天窗 真皮座椅 冰箱", text(a, R.id.et_deploy));
        assertEquals("天津", text(a, R.id.tv_area));
        assertEquals("15天", text(a, R.id.tv_time));
        // Two photos, counted out of 9.
        assertEquals("实拍图片(2/9)", text(a, R.id.tv_img_title));
        // a photo fills its 90dp cell (82dp inside the padding), though the adapter inflates the cell with no parent
        TestBackend.waitFor(() -> ((MyGridView) a.findViewById(R.id.my_gridview)).getChildCount() > 0);
        assertEquals(82 * a.getResources().getDisplayMetrics().density,
                ((MyGridView) a.findViewById(R.id.my_gridview)).getChildAt(0).findViewById(R.id.img_1).getHeight(), 1);
    }

    // Job 13: publish a wanted car (SuccessActivity "2"), then resend it from 我的寻车: the guide
    // price is known there, so editing the price asks for no model.
    @Test
    public void publishAndResendWantedCar() {
        login("13905000021", 2, 0);
        ReleaseCarActivity a = open(ReleaseCarActivity.class, new Intent());
        // This is the row count before the empty submit; it must not change.
        int kept = TestBackend.store().table("car_searches").size();
        tap(a, R.id.tv_next);
        // nothing chosen: the stand-in refuses it and the form stays open
        assertEquals(kept, TestBackend.store().table("car_searches").size());
        assertFalse(a.isFinishing());
        // Picking a colour before a model is refused.
        assertEquals("请先选择车型", nextToast(a, R.id.tv_color));
        tap(a, R.id.tv_name);
        shadowOf(a).receiveResult(started(a, CarBrandActivity.class), Activity.RESULT_OK,
                bundleCar("2019款 325Li M运动曜夜版", "2002", "34.99"));
        // The guide of 34.99 is shown with the 万元 unit this form uses.
        assertEquals("指导价:34.99万元", text(a, R.id.tv_guidance_price));
        tap(a, R.id.tv_color);
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ll_wheels) != null);
        // Picks the first entry of each of the two colour wheels.
        wheel(0, 0);
        assertEquals("矿石白/黑色", text(a, R.id.tv_color));
        // another model clears the colour, shown and sent
        tap(a, R.id.tv_name);
        // Picking the model again clears the colour, so the row is later stored with an empty
        // color.
        shadowOf(a).receiveResult(started(a, CarBrandActivity.class), Activity.RESULT_OK,
                bundleCar("2019款 325Li M运动曜夜版", "2002", "34.99"));
        tap(a, R.id.tv_area);
        shadowOf(a).receiveResult(started(a, SelectCityActivity.class), Activity.RESULT_OK, bundleCity("杭州"));
        tap(a, R.id.tv_car_rules);
        // Rules index 1 is stored as specification "2", and time index 2 shows 15天 and is stored
        // as effective_time "3". In both cases the stored value is the wheel index plus one.
        wheel(1);
        tap(a, R.id.tv_time);
        wheel(2);
        assertEquals("15天", text(a, R.id.tv_time));
        ((EditText) a.findViewById(R.id.tv_price)).setText("33");
        ((EditText) a.findViewById(R.id.et_mark)).setText("尽快");
        tap(a, R.id.tv_next);
        TestBackend.waitFor(a::isFinishing);
        Intent success = started(a, SuccessActivity.class);
        assertEquals("2", success.getStringExtra("status"));
        String id = success.getStringExtra("id");
        JsonObject row = row("car_searches", id);
        assertEquals("1", row.get("status").getAsString());
        // The guide comes from the model bundle, not from the typed price of 33.
        assertEquals("34.99", row.get("guide").getAsString());
        assertEquals("杭州", row.get("area").getAsString());
        assertEquals("3", row.get("effective_time").getAsString());
        assertEquals("2", row.get("specification").getAsString());
        assertEquals("2", row.get("brand_id").getAsString());
        assertEquals("", row.get("color").getAsString());
        // op reports the approval as "approved " followed by the id.
        assertEquals("approved " + id, op("approve-search " + id));

        SearchCarMo mo = new Gson().fromJson(row.toString(), SearchCarMo.class);
        // Resend mode fills the form from the stored row, the time included.
        ReleaseCarActivity again = open(ReleaseCarActivity.class, new Intent().putExtra("searchlist_to_resend", mo));
        assertEquals("15天", text(again, R.id.tv_time));
        // Toasts are cleared so the check below sees only what the price edits raise. Since the
        // row supplies the guide, editing the price asks for no model.
        ShadowToast.reset();
        ((EditText) again.findViewById(R.id.tv_price)).setText(".");
        ((EditText) again.findViewById(R.id.tv_price)).setText("34");
        assertNotEquals("请先选择车型", toast());
        tap(again, R.id.tv_next);
        TestBackend.waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Resending updates the same row: the new price is stored and the status stays at "1".
        assertEquals("34", row("car_searches", id).get("price").getAsString());
        assertEquals("1", row("car_searches", id).get("status").getAsString());
        row("car_searches", id).addProperty("status", "4");

        // opened with only an id: the model and area shown are the ones sent
        ReleaseCarActivity copy = open(ReleaseCarActivity.class, new Intent().putExtra("id", id));
        // With only an id, the form loads the row asynchronously, and the area serves as the load
        // marker.
        TestBackend.waitFor(() -> text(copy, R.id.tv_area).equals("杭州"));
        tap(copy, R.id.tv_next);
        TestBackend.waitFor(copy::isFinishing);
        JsonObject sent = row("car_searches", started(copy, SuccessActivity.class).getStringExtra("id"));
        // The row named by the success screen carries model id 2002 and area 杭州, as first sent.
        assertEquals("2002", sent.get("car_id").getAsString());
        assertEquals("杭州", sent.get("area").getAsString());
        sent.addProperty("status", "4");
    }
}
