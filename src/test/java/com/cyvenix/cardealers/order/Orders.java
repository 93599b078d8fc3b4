package com.cyvenix.cardealers.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.utils.Sputils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the order tests share: a buyer, orders placed through the stand-in, taps on dialogs and lists. */
final class Orders {
    private Orders() {
    }

    /** A logged-in buyer whose real-name and company authentication are approved. */
    static Store.User buyer(String phone) {
        TestBackend.get();
        Store.User u = TestBackend.login(phone, "secret1");
        synchronized (TestBackend.store()) {
            u.info.addProperty("authStatus", 2);
            u.info.addProperty("businessAuthStatus", 2);
        }
        Sputils.setValue("AUTHSTATUS", 2);
        Sputils.setValue("BUSINESSAUTHSTATUS", 2);
        return u;
    }

    /** Places an order on the seeded car source 1 as the buyer would, and moves it to state. */
    static JsonObject order(Store.User u, String payType, String state) {
        JsonObject reply = post("order/order.php?a=placeOrder", u, "source_id", "1", "num", "2", "pay_type", payType,
                "wuliu", "2", "link", "13800000000 李四", "address", "上海市 浦东新区 世纪大道1号", "city", "上海市",
                "color", "矿石白/黑色", "get_area", "1");
        assertEquals(reply.toString(), "200", reply.get("code").getAsString());
        JsonObject o = TestBackend.store().find("orders", "id", reply.get("data").getAsString());
        if (!state.equals("1")) operator("order-state " + o.get("out_trade_no").getAsString() + " " + state);
        return o;
    }

    static String operator(String line) {
        return TestBackend.get().operator(line);
    }

    /** One call to the stand-in with the user's token; the reply object. */
    static JsonObject post(String path, Store.User u, String... kv) {
        try {
            StringBuilder q = new StringBuilder("token=" + u.token);
            for (int i = 0; i < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8686/action_app/" + path + "&" + q).openConnection();
            c.setRequestMethod("POST");
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String state(JsonObject order) {
        synchronized (TestBackend.store()) {
            return order.get("state").getAsString();
        }
    }

    /** Creates the activity that `from` started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** Hands what `child` finished with back to `parent`, which started it with `request`. */
    static void deliver(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Sets the wheels of the open bottom picker and taps 确定. */
    static void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout wheels = d.findViewById(R.id.ll_wheels);
        for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** Taps 确定 of the latest confirm dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static Fragment tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        return (Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position);
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(android.R.id.list);
    }

    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
    }

    /** Row `position` as the list's adapter draws it (its views carry the adapter's listeners). */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
    }

    /** A small picture file, as the gallery would return it. */
    static Uri picture(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
            }
            return Uri.fromFile(f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
