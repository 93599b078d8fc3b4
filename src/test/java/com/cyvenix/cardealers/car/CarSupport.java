package com.cyvenix.cardealers.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.vehiclesource.SourceActivity;
import com.cyvenix.cardealers.fragment.CarSearchFragment;
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
import com.cyvenix.cardealers.utils.Sputils;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the car-area tests share: state reset, login with auth states, screens, dialogs, popups. */
final class CarSupport {
    private CarSupport() {
    }

    /** Starts the stand-in and clears the static search state the screens keep between uses. */
    static void reset() throws Exception {
        TestBackend.get();
        VehicleSourceFragment.sourcekey = "";
        VehicleSourceFragment.searchkey = "";
        VehicleSourceFragment.index = 0;
        VehicleSourceFragment.showSource = true;
        SourceActivity.sourcekey = "";
        SourceActivity.sourcekeyId = "";
        SourceActivity.brandName = "";
        SourceActivity.brandId = "";
        SourceActivity.typeName = "";
        SourceActivity.typeId = "";
        SourceActivity.modelName = "";
        SourceActivity.modelId = "";
        for (String f : new String[]{"brand", "addStr", "price", "size"}) setStatic(CarSearchFragment.class, f, "");
        setStatic(CarSearchFragment.class, "pages", 1);
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Logs a user in with both auth states, as the stand-in and the app's cache hold them. */
    static Store.User login(String phone, int auth, int business) {
        Store.User u = TestBackend.login(phone, "123456");
        synchronized (TestBackend.store()) {
            u.info.addProperty("authStatus", auth);
            u.info.addProperty("businessAuthStatus", business);
            u.info.addProperty("csId", "9");
        }
        Sputils.setValue("AUTHSTATUS", auth);
        Sputils.setValue("BUSINESSAUTHSTATUS", business);
        Sputils.setValue("CSID", "9");
        return u;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        TestBackend.waitFor(() -> false, 300);
        return a;
    }

    /** The activity the screen started last, checked to be of class c. */
    static Intent started(Activity from, Class<?> c) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + c.getSimpleName(), next);
        assertEquals(c.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the activity the screen started last, checked to be of class c. */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        return open(c, started(from, c));
    }

    static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        return shadowOf(d).getMessage().toString();
    }

    /** Taps the positive button of the latest dialog. */
    static void dialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> false, 100);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks row `index` on the latest bottom wheel dialog (pickerview.Util) and confirms. */
    static void wheel(int... index) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup wheels = d.findViewById(R.id.ll_wheels);
        for (int i = 0; i < index.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(index[i]);
        d.findViewById(R.id.tv_ok).performClick();
        TestBackend.waitFor(() -> false, 100);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view showing exactly that text in the tree. */
    static void tapText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        v.performClick();
        TestBackend.waitFor(() -> false, 100);
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The ListView inside a PullToRefreshListView (or any first ListView under root). */
    static ListView list(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Rows of a list's adapter without its header and footer views; -1 while it has none. */
    static int rows(ListView l) {
        if (l == null || l.getAdapter() == null) return -1;
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps a row of a list: position counts the list's header views. */
    static void tapRow(ListView l, int position) {
        l.performItemClick(null, position, position);
        TestBackend.waitFor(() -> false, 100);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject row(String table, String id) {
        synchronized (TestBackend.store()) {
            return TestBackend.store().find(table, "id", id);
        }
    }

    static String op(String line) {
        return TestBackend.get().operator(line);
    }

    /** How many car sources others can see. */
    static int approvedSources() {
        synchronized (TestBackend.store()) {
            int n = 0;
            for (JsonObject o : TestBackend.store().rows("car_sources")) if (o.get("status").getAsString().equals("3")) n++;
            return n;
        }
    }
}
