/*
 * Drives the real-name and company verification screens of the Mine tab under Robolectric against
 * the test backend, checking what each screen shows and toasts and which rows end up in the
 * backend store. Each test creates a user with its own phone number through Mine.user, then either
 * opens screens from the Mine tab or builds them directly. The confirm buttons are pressed again
 * after each field is filled, so every validation toast is checked in turn before the successful
 * submit. Operator commands on TestBackend stand in for server-side approval, and a pull on the
 * main screen must then show the new status. The store is read while holding its own lock.
 */
package com.cyvenix.cardealers.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.GridView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyCodeActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyDataActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoCompanyFirstActivity;
import com.cyvenix.cardealers.avtivity.personal.AuthoPersonActivity;
import com.cyvenix.cardealers.avtivity.personal.MyCompanyActivity;
import com.cyvenix.cardealers.avtivity.personal.SelectCityActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.cyvenix.cardealers.mine.Mine.next;
import static com.cyvenix.cardealers.mine.Mine.text;
import static com.cyvenix.cardealers.mine.Mine.toastAfter;
import static com.cyvenix.cardealers.mine.Mine.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7, jobs 3, 4 and 5: real-name verification, joining or registering a company, the approved company. */
@RunWith(RobolectricTestRunner.class)
public class MineAuthTest {

    /**
     * Runs before every test: TestBackend.get() makes the backend available, and the storage read
     * permission is granted on the Robolectric application for the picture picks below.
     */
    @Before
    public void grant() {
        TestBackend.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Looks the view up by id and clicks it; an id missing from the activity's layout makes the
     * click throw NullPointerException.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Scans every row of the table and overwrites found on each match, so when the user has
     * several matching rows the last one in store order is returned; null when none match.
     */
    private static JsonObject latest(String table, Store.User u, String userKey) {
        // The whole scan runs under the store's lock, the same lock the other helpers take while
        // reading or writing rows.
        synchronized (TestBackend.store()) {
            JsonObject found = null;
            for (JsonObject o : TestBackend.store().rows(table)) if (u.id.equals(Mine.str(o, userKey))) found = o;
            return found;
        }
    }

    /**
     * The confirm button names the first missing picture in the order back, front, hand, so each
     * successful pick moves the expected toast on by one; only with all three uploaded does the
     * screen finish and leave a request for review.
     */
    @Test
    public void realNameNeedsThreePicturesThenWaitsForReview() {
        Store.User u = Mine.user("13700000101");
        MainActivity main = Mine.mineTab();
        // Before anything is tapped, the tab must show the not-verified label.
        waitText(main, R.id.tv_authon_persion, "未实名认证");
        tap(main, R.id.ll_autho_person);
        AuthoPersonActivity person = next(main, AuthoPersonActivity.class);
        assertEquals("请上传您身份证人像面照片", text(person, R.id.tv_idcard_face));
        assertEquals("请上传您身份证国徽面照片", text(person, R.id.tv_idcard_reverse));

        // With nothing picked, the first complaint is about the emblem side, which is why the back
        // slot is filled before the front.
        toastAfter(() -> tap(person, R.id.bt_idcard_confirm), "请上传国徽面照片");
        // Each pick is preceded by a tap on its slot, which sets where the picked picture goes.
        tap(person, R.id.iv_idcard_back);
        toastAfter(() -> Mine.pick(person, "back.png"), "验证成功");
        toastAfter(() -> tap(person, R.id.bt_idcard_confirm), "请上传人像面照片");
        tap(person, R.id.iv_idcard_front);
        toastAfter(() -> Mine.pick(person, "front.png"), "验证成功");
        toastAfter(() -> tap(person, R.id.bt_idcard_confirm), "请上传手持或名片照片");
        // a hand photo whose upload failed is still missing
        Mine.unanswered("common/common.php", "imgUpload", () -> {
            // The wait gives the failed upload up to 15000 ms to raise its failure toast before
            // the block ends.
            tap(person, R.id.iv_idcard_hand);
            Mine.pick(person, "hand.png");
            TestBackend.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 15000);
        });
        toastAfter(() -> tap(person, R.id.bt_idcard_confirm), "请上传手持或名片照片");
        // The same pick is retried after the block and must now succeed, so a failed upload does
        // not block the slot for later.
        tap(person, R.id.iv_idcard_hand);
        toastAfter(() -> Mine.pick(person, "hand.png"), "上传成功");
        toastAfter(() -> tap(person, R.id.bt_idcard_confirm), "实名照片上传成功");
        assertTrue(person.isFinishing());

        // Each of the three picture fields of the user's request must hold a URL under the
        // backend's files/ path.
        JsonObject request = latest("real_name_auths", u, "user_id");
        for (String k : new String[]{"cardFrontImg", "cardBackImg", "handCardImg"}) {
            assertTrue(k, Mine.str(request, k).startsWith(TestBackend.store().baseUrl + "files/"));
        }
        // Right after submission the stored authStatus is 1; the status label changes only after
        // the operator approves and the tab is pulled.
        assertEquals(1, u.info.get("authStatus").getAsInt());
        // The approval sets the name 孙八, which the refreshed tab must show as the user name.
        TestBackend.get().operator("approve-auth " + u.phone + " 孙八");
        Mine.pull(main);
        waitText(main, R.id.tv_authon_persion, "已实名认证");
        assertEquals("孙八", text(main, R.id.tv_user_name));
    }

    /**
     * Tapping a slot and then recreating the activity must not lose which slot the next pick is
     * for; this is checked on the ID card back slot and on the licence slot.
     */
    @Test
    public void aPickedPictureReachesItsSlotAfterTheScreenWasRecreated() {
        Mine.user("13700000105", "authStatus", 2);
        // The screens are built through ActivityController so that recreate() can be called; get()
        // is read again after recreate because the controller then holds the new activity
        // instance.
        ActivityController<AuthoPersonActivity> person = Robolectric.buildActivity(AuthoPersonActivity.class).setup();
        tap(person.get(), R.id.iv_idcard_back);
        person.recreate();
        toastAfter(() -> Mine.pick(person.get(), "back.png"), "验证成功");
        ActivityController<AuthoCompanyDataActivity> data = Robolectric.buildActivity(AuthoCompanyDataActivity.class).setup();
        tap(data.get(), R.id.iv_license_pic);
        data.recreate();
        toastAfter(() -> Mine.pick(data.get(), "licence.png"), "上传成功");
    }

    /**
     * Searching 广州 must find exactly two companies; the first row opens the code screen, which
     * refuses a five-character code and accepts a six-character one, then returns to MainActivity
     * with a company_workers row for company 601 with status 1.
     */
    @Test
    public void joinsACompanyFoundByNameWithItsCode() {
        Store.User u = Mine.user("13700000102", "realName", "李雷", "authStatus", 2);
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "李雷");
        tap(main, R.id.ll_autho_company);
        AuthoCompanyFirstActivity first = next(main, AuthoCompanyFirstActivity.class);
        ((SearchView) first.findViewById(R.id.sc_company_name)).setQuery("广州", false);
        RecyclerView found = first.findViewById(R.id.list_company_name);
        // The adapter may still be null right after the query, so the wait checks that it exists
        // before counting its rows.
        TestBackend.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        // Row 0 is created and bound through the adapter directly, which gives a clickable
        // itemView without depending on the RecyclerView's own layout.
        RecyclerView.ViewHolder row = found.getAdapter().createViewHolder(found, 0);
        found.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();

        AuthoCompanyCodeActivity code = next(first, AuthoCompanyCodeActivity.class);
        assertEquals("广州粤通汽车贸易有限公司", text(code, R.id.tv_company_name));
        assertEquals("资源公司", text(code, R.id.tv_company_type));
        ((EditText) code.findViewById(R.id.et_company_code)).setText("GZ8K2");
        // GZ8K2 has five characters, one short of the six the screen demands.
        toastAfter(() -> tap(code, R.id.bt_code_confirm), "请输入6位企业码");
        ((EditText) code.findViewById(R.id.et_company_code)).setText("GZ8K2M");
        tap(code, R.id.bt_code_confirm);
        // The valid code is checked against the backend, so the test waits for the screen to
        // finish before it looks for the next activity.
        TestBackend.waitFor(code::isFinishing);
        next(code, MainActivity.class);
        JsonObject worker = latest("company_workers", u, "user_id");
        assertEquals("601", Mine.str(worker, "company_id"));
        assertEquals("1", Mine.str(worker, "status"));
    }

    /**
     * Each confirm tap names the first missing field, in the order name, city, type, licence,
     * store pictures, and the test fills the fields one at a time; after the operator approves,
     * the company must show on MyCompanyActivity.
     */
    @Test
    public void registersACompanyAndShowsItOnceApproved() {
        Store.User u = Mine.user("13700000103", "realName", "韩梅梅", "authStatus", 2);
        MainActivity main = Mine.mineTab();
        waitText(main, R.id.tv_user_name, "韩梅梅");
        tap(main, R.id.ll_autho_company);
        AuthoCompanyFirstActivity first = next(main, AuthoCompanyFirstActivity.class);
        ((SearchView) first.findViewById(R.id.sc_company_name)).setQuery("", false);
        tap(first, R.id.tv_right);
        AuthoCompanyDataActivity data = next(first, AuthoCompanyDataActivity.class);

        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请输入公司名称");
        ((EditText) data.findViewById(R.id.et_company_name)).setText("深圳南山车行");
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请选择城市");
        // The bundle is what the city picker would return under bundle_city: name 深圳 and id 106,
        // which must later be stored as city_id 106.
        Bundle city = new Bundle();
        city.putString("city", "深圳");
        city.putString("city_id", "106");
        tap(data, R.id.tv_company_city);
        // The city tap starts SelectCityActivity for a result; the test answers that request
        // itself with RESULT_OK instead of running the picker.
        Intent cityRequest = shadowOf(data).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), cityRequest.getComponent().getClassName());
        shadowOf(data).receiveResult(cityRequest, Activity.RESULT_OK, new Intent().putExtra("bundle_city", city));
        assertEquals("深圳", text(data, R.id.tv_company_city));
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请选择公司类型");
        tap(data, R.id.tv_company_type);
        // Item index 2 of the type dialog is shown as 4S店 and is expected further down in the
        // store as type 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("4S店", text(data, R.id.tv_company_type));
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请上传营业执照");
        // pictures whose upload failed are still missing
        Mine.unanswered("common/common.php", "imgUpload", () -> {
            // With imgUpload unanswered, the licence pick ends in the failure toast, and the next
            // confirm still asks for the licence.
            tap(data, R.id.iv_license_pic);
            Mine.pick(data, "licence.png");
            TestBackend.waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()), 15000);
        });
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请上传营业执照");
        tap(data, R.id.iv_license_pic);
        toastAfter(() -> Mine.pick(data, "licence.png"), "上传成功");
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请上传门店照片");
        // Cells of the store-picture grid are taken from its adapter with getView, and img_2 in a
        // cell is clicked to start a pick for that cell.
        GridView store = data.findViewById(R.id.iv_store_pic);
        Mine.unanswered("common/common.php", "moreImgUpload", () -> {
            // Three picks go into cells 0, 1 and 2 while moreImgUpload gets no answer, and the
            // wait allows up to 15000 ms for the 图片上传失败 toast.
            for (int i = 0; i < 3; i++) {
                store.getAdapter().getView(i, null, store).findViewById(R.id.img_2).performClick();
                Mine.pick(data, "store" + i + ".png");
            }
            TestBackend.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()), 15000);
        });
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "请上传门店照片");
        // Cell 2 is cleared with delete_img and picked again; once that upload succeeds, the store
        // pictures count as present, and the saved company must later hold three ';'-separated
        // entries in creditImg.
        store.getAdapter().getView(2, null, store).findViewById(R.id.delete_img).performClick();
        store.getAdapter().getView(2, null, store).findViewById(R.id.img_2).performClick();
        toastAfter(() -> Mine.pick(data, "store2.png"), "图片上传成功");
        GridView renting = data.findViewById(R.id.iv_company_renting);
        // The renting picture is picked without waiting for its upload, so the confirm taps below
        // land while that upload is still running.
        renting.getAdapter().getView(0, null, renting).findViewById(R.id.img_2).performClick();
        Mine.pick(data, "renting.png");
        // a second tap while the renting pictures upload sends nothing more
        int toasts = ShadowToast.shownToastCount();
        tap(data, R.id.bt_data_confirm);
        toastAfter(() -> tap(data, R.id.bt_data_confirm), "资料上传成功");
        // A condition that is never true makes waitFor a fixed 1000 ms pause that gives late
        // toasts time to show.
        TestBackend.waitFor(() -> false, 1000);
        // Only two new toasts are allowed over both taps and the following pause; a second submit
        // would add more.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertTrue(data.isFinishing());

        // Companies are matched by manager_id, not user_id, because that is the column linking the
        // company to the user who registered it.
        JsonObject company = latest("companies", u, "manager_id");
        assertEquals("深圳南山车行", Mine.str(company, "name"));
        assertEquals("3", Mine.str(company, "type"));
        assertEquals("106", Mine.str(company, "city_id"));
        assertEquals(3, Mine.str(company, "creditImg").split(";").length);
        assertTrue(Mine.str(company, "rentingImg").startsWith(TestBackend.store().baseUrl));

        // Approval gives the company a six-character business_code, the same length the code
        // screen demands.
        TestBackend.get().operator("approve-company " + u.phone);
        assertEquals(6, Mine.str(company, "business_code").length());
        Mine.pull(main);
        waitText(main, R.id.tv_authon_company, "已企业认证");
        tap(main, R.id.ll_autho_company);
        MyCompanyActivity mine = next(main, MyCompanyActivity.class);
        waitText(mine, R.id.tv_company_name, "深圳南山车行");
        assertEquals("深圳", text(mine, R.id.tv_company_city));
        assertEquals("4S店", text(mine, R.id.tv_company_type));
    }

    /**
     * The code screen is built directly, with the company bundle passed under the extra city_name;
     * an unknown code must show the server's 企业码不存在 message, keep the screen open and leave
     * businessAuthStatus unset or 0.
     */
    @Test
    public void unknownBusinessCodeIsRefusedWithTheServersMessage() {
        Store.User u = Mine.user("13700000104", "authStatus", 2);
        Bundle company = new Bundle();
        company.putString("company_name", "广州粤通汽车贸易有限公司");
        company.putString("city", "广州");
        company.putString("company_type", "资源公司");
        AuthoCompanyCodeActivity code = org.robolectric.Robolectric.buildActivity(AuthoCompanyCodeActivity.class,
                new Intent().putExtra("city_name", company)).setup().get();
        ((EditText) code.findViewById(R.id.et_company_code)).setText("ZZZZZZ");
        toastAfter(() -> tap(code, R.id.bt_code_confirm), "企业码不存在");
        assertTrue(!code.isFinishing());
        // A missing businessAuthStatus counts as 0, so both an absent value and an explicit 0
        // pass.
        assertEquals(0, u.info.get("businessAuthStatus") == null ? 0 : u.info.get("businessAuthStatus").getAsInt());
    }
}
