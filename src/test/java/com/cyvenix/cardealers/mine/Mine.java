package com.cyvenix.cardealers.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import backend.ApiError;
import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the 我的 tests share: a user with a profile, the tab, started screens, lists and pictures. */
final class Mine {
    private Mine() {
    }

    /** A logged-in user; info holds key/value pairs of the profile (ints for the two statuses). */
    static Store.User user(String phone, Object... info) {
        TestBackend.get();
        Store.User u = TestBackend.login(phone, "secret1");
        synchronized (TestBackend.store()) {
            for (int i = 0; i < info.length; i += 2) {
                if (info[i + 1] instanceof Integer) u.info.addProperty((String) info[i], (Integer) info[i + 1]);
                else u.info.addProperty((String) info[i], (String) info[i + 1]);
            }
        }
        return u;
    }

    /** MainActivity with the 我的 tab shown and its profile loaded (tv_user_phone filled). */
    static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_item_wd).performClick();
        TestBackend.waitFor(() -> main.findViewById(R.id.tv_user_phone) != null);
        return main;
    }

    /** Pulls the 我的 tab's zoom header down and lets go, as a finger does (the tab refetches the profile). */
    static void pull(MainActivity main) {
        View v = main.findViewById(R.id.my_fragment);
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 100, 60, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 100, 600, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void waitText(Activity a, int id, String expected) {
        TestBackend.waitFor(() -> expected.equals(text(a, id)), 10000);
        assertEquals(expected, text(a, id));
    }

    /** Creates the activity that `from` started last, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** The class of the activity `from` started last. */
    static String started(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** Hands what `child` finished with back to `parent`, which started it for a result. */
    static void deliver(Activity parent, Activity child) {
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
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

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A small PNG picture, as the gallery would return it. */
    static Uri picture(String name) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (OutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(f);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the case with the stand-in's file?a=action not answering in time, so that the app's call fails. */
    static void unanswered(String file, String action, Runnable during) {
        answered(file, action, req -> {
            LockSupport.parkNanos(11_000_000_000L);
            throw new ApiError("timeout");
        }, during);
    }

    /** Runs the case with the stand-in's own answer to file?a=action coming a second late. */
    static void late(String file, String action, Runnable during) {
        Backend.Handler own = own(file, action);
        answered(file, action, req -> {
            LockSupport.parkNanos(1_000_000_000L);
            return own.handle(req);
        }, during);
    }

    /** Runs the case with the stand-in's file?a=action answered by the handler, then puts its own answer back. */
    static void answered(String file, String action, Backend.Handler handler, Runnable during) {
        Backend.Handler own = own(file, action);
        TestBackend.get().route(file, action, handler);
        try {
            during.run();
        } finally {
            TestBackend.get().route(file, action, own);
        }
    }

    @SuppressWarnings("unchecked")
    private static Backend.Handler own(String file, String action) {
        try {
            Field routes = Backend.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return ((Map<String, Backend.Handler>) routes.get(TestBackend.get())).get(file + "?a=" + action);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker the activity opened last with a picture. */
    static void pick(Activity a, String name) {
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture(name)));
    }

    /** Shows n more toasts than before and the latest says text; waits for it after the action. */
    static void toastAfter(Runnable action, String text) {
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        action.run();
        TestBackend.waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > before
                && text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** One call to the stand-in with the user's token; the reply object. */
    static JsonObject post(String path, Store.User u, String... kv) {
        try {
            StringBuilder q = new StringBuilder("token=" + u.token);
            for (int i = 0; i < kv.length; i += 2) {
                q.append('&').append(kv[i]).append('=').append(java.net.URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    "http://127.0.0.1:8686/action_app/" + path + "&" + q).openConnection();
            c.setRequestMethod("POST");
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A row kept in a table of the stand-in, from key/value pairs; returns it. */
    static JsonObject row(String table, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        synchronized (TestBackend.store()) {
            if (!o.has("id")) o.addProperty("id", TestBackend.store().nextId());
            TestBackend.store().table(table).add(o);
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        synchronized (TestBackend.store()) {
            return o.has(k) ? o.get(k).getAsString() : "";
        }
    }
}
