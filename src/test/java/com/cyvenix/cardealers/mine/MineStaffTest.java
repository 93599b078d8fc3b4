/*
 * Drives the manager's staff-management screen end to end against TestBackend. staffScreen builds
 * each fixture: a manager's company is approved, three users apply with its business code, one of
 * them is accepted, and the screen is opened from the 我的 tab and left once three rows have loaded.
 * The tests then type into the search box and tap buttons on rows the adapter binds, checking the
 * list and, through status, each worker's row in the store. The code and workers fields are filled
 * only by staffScreen, so each test calls it first. Every store read holds the store's monitor, so
 * it is serialized with other holders of that lock.
 */
package com.cyvenix.cardealers.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.personal.StaffManageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Store;

import static com.cyvenix.cardealers.mine.Mine.next;
import static com.cyvenix.cardealers.mine.Mine.text;
import static com.cyvenix.cardealers.mine.Mine.toastAfter;
import static com.cyvenix.cardealers.mine.Mine.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Issue 7, job 8: the manager's staff screen. */
@RunWith(RobolectricTestRunner.class)
public class MineStaffTest {
    /**
     * The company's business code; the first test checks its first six characters against six
     * single-character cells.
     */
    private String code;
    /** Worker row ids by name: 周一 and 吴二 apply, 郑三 is staff. */
    private final Map<String, String> workers = new LinkedHashMap<>();

    /** A manager (logged in) of an approved company with two applicants and one worker. */
    private StaffManageActivity staffScreen(String prefix) {
        // Gets the shared backend before any user or request is made.
        TestBackend.get();
        String[] names = {"周一", "吴二", "郑三"};
        Store.User[] us = new Store.User[3];
        // Users are keyed by prefix plus index, so prefix "1370000030" gives 13700000300 to
        // 13700000302; each test passes its own prefix so no two tests share users or a company.
        for (int i = 0; i < 3; i++) us[i] = Mine.user(prefix + i, "realName", names[i], "authStatus", 2);
        // Suffix 9 keeps the manager apart from the three users at indexes 0 to 2.
        Store.User m = Mine.user(prefix + "9", "realName", "经理", "authStatus", 2);
        Mine.post("userCenter/cheShangAuth.php?a=cheShangAuth", m, "name", "同行车业" + prefix, "city", "广州", "type", "1",
                "licenseImg", "l.jpg", "creditImg", "a.jpg;b.jpg;c.jpg");
        // The code is read and used only after the operator has approved the company.
        TestBackend.get().operator("approve-company " + m.phone);
        synchronized (TestBackend.store()) {
            code = Mine.str(TestBackend.store().find("companies", "manager_id", m.id), "business_code");
        }
        for (int i = 0; i < 3; i++) {
            // Each application creates a company_workers row whose id is kept by name;
            // LinkedHashMap keeps the order 周一, 吴二, 郑三.
            Mine.post("userCenter/cheShangAuth.php?a=businessCode", us[i], "businessCode", code);
            synchronized (TestBackend.store()) {
                workers.put(names[i], Mine.str(TestBackend.store().find("company_workers", "user_id", us[i].id), "id"));
            }
        }
        // Status 2 accepts 郑三 alone, leaving 周一 and 吴二 as applicants with status "1", as the
        // second test checks for 吴二.
        Mine.post("userCenter/cheShangAuth.php?a=doCheck", m, "status", "2", "cheShangWorkerId", workers.get("郑三"));

        MainActivity main = Mine.mineTab();
        // Waiting for the name makes sure the profile has loaded before the staff entry's
        // visibility is checked.
        waitText(main, R.id.tv_user_name, "经理");
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_staff_manage).getVisibility());
        main.findViewById(R.id.tv_my_staff).performClick();
        StaffManageActivity staff = next(main, StaffManageActivity.class);
        // The list fills from a reply, so the test waits until all three workers are shown before
        // any tap.
        TestBackend.waitFor(() -> count(staff) == 3);
        return staff;
    }

    private static RecyclerView list(StaffManageActivity staff) {
        return staff.findViewById(R.id.recycle_staff);
    }

    private static int count(StaffManageActivity staff) {
        // Returns 0 while no adapter is attached, so waitFor can poll it before the first reply.
        return list(staff).getAdapter() == null ? 0 : list(staff).getAdapter().getItemCount();
    }

    /** Row i as the adapter binds it. */
    private static View row(StaffManageActivity staff, int i) {
        RecyclerView rv = list(staff);
        // A fresh holder of view type 0 bound at position i; its buttons carry whatever listener
        // that binding set, so a tap acts on the worker the adapter has at i.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return h.itemView;
    }

    private static String status(String workerId) {
        synchronized (TestBackend.store()) {
            JsonObject w = TestBackend.store().find("company_workers", "id", workerId);
            // Null means the worker's row is gone, which is how a reject or delete is checked.
            return w == null ? null : Mine.str(w, "status");
        }
    }

    @Test
    public void showsTheCodeFiltersAcceptsAndDeletes() {
        StaffManageActivity staff = staffScreen("1370000030");
        int[] cells = {R.id.txv1, R.id.txv2, R.id.txv3, R.id.txv4, R.id.txv5, R.id.txv6};
        for (int i = 0; i < 6; i++) assertEquals(String.valueOf(code.charAt(i)), text(staff, cells[i]));
        assertEquals("周一", Mine.text(row(staff, 0), R.id.tv_staff_name));

        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("吴");
        // The count is checked without waiting, so the name filter takes effect at once.
        assertEquals(1, count(staff));
        assertEquals("吴二", Mine.text(row(staff, 0), R.id.tv_staff_name));
        toastAfter(() -> row(staff, 0).findViewById(R.id.bt_staff_accept).performClick(), "操作成功");
        // Status "2" in the store confirms the accept reached the server.
        assertEquals("2", status(workers.get("吴二")));
        // the reload after the accept keeps the filter: only 吴二, now staff, whom the taps index
        TestBackend.waitFor(() -> row(staff, 0).findViewById(R.id.bt_staff_accept).getVisibility() == View.GONE, 3000);
        assertEquals(1, count(staff));
        assertEquals("吴二", Mine.text(row(staff, 0), R.id.tv_staff_name));

        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("");
        // clearing reloads the list: let that reply land before acting on it
        TestBackend.waitFor(() -> false, 1000);
        staff.findViewById(R.id.bt_staff_right).performClick();
        // The right button switches the list to edit mode and its label to 完成.
        assertEquals("完成", text(staff, R.id.bt_staff_right));
        TestBackend.waitFor(() -> count(staff) == 3);
        // Row 2 is 郑三, the accepted worker, whose delete icon shows in edit mode.
        assertEquals(View.VISIBLE, row(staff, 2).findViewById(R.id.iv_staff_delete).getVisibility());
        toastAfter(() -> row(staff, 2).findViewById(R.id.iv_staff_delete).performClick(), "删除成功");
        assertNull(status(workers.get("郑三")));
        assertEquals(2, count(staff));
    }

    @Test
    public void afterTheFilterIsClearedTheTappedWorkerIsTheOneActedOn() {
        StaffManageActivity staff = staffScreen("1370000031");
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("吴");
        assertEquals(1, count(staff));
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("");
        TestBackend.waitFor(() -> count(staff) == 3);
        assertEquals("周一", Mine.text(row(staff, 0), R.id.tv_staff_name));
        toastAfter(() -> row(staff, 0).findViewById(R.id.bt_staff_reject).performClick(), "操作成功");
        // A rejected applicant's row is removed, while 吴二 keeps status "1", so the tap reached 周一
        // and not the row filtered earlier.
        assertNull(status(workers.get("周一")));
        assertEquals("1", status(workers.get("吴二")));

        // a worker rejected or deleted under a name filter stays gone when the name is typed again
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("吴");
        toastAfter(() -> row(staff, 0).findViewById(R.id.bt_staff_reject).performClick(), "操作成功");
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("吴");
        assertEquals(0, count(staff));
        staff.findViewById(R.id.bt_staff_right).performClick();
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("郑");
        toastAfter(() -> row(staff, 0).findViewById(R.id.iv_staff_delete).performClick(), "删除成功");
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("郑");
        assertEquals(0, count(staff));
    }

    @Test
    public void aReloadWithNoWorkerListLeavesTheFilterAndTheReloadWorking() {
        StaffManageActivity staff = staffScreen("1370000032");
        // the full reload after an accept comes back with no worker list
        Mine.answered("userCenter/cheShangAuth.php", "showWorkers", req -> new JsonObject(), () -> {
            // Accepting 周一 triggers the reload that gets the empty reply, which shows the no-data
            // image.
            toastAfter(() -> row(staff, 0).findViewById(R.id.bt_staff_accept).performClick(), "操作成功");
            TestBackend.waitFor(() -> staff.findViewById(R.id.img_no_data).getVisibility() == View.VISIBLE);
        });
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("吴");
        assertEquals(0, count(staff));
        ((EditText) staff.findViewById(R.id.et_search_staff)).setText("");
        // After the block the normal reply returns, and clearing the filter brings back all three
        // workers.
        TestBackend.waitFor(() -> count(staff) == 3);
    }
}
