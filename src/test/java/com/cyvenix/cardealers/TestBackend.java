package com.cyvenix.cardealers;

import android.os.Looper;

import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.utils.ActivityUtils;
import com.cyvenix.cardealers.utils.Sputils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers shared by all areas: the backend stand-in (started once per JVM on 8686), a user
 * logged in straight through the stand-in's store, and waiting for the app's calls to come back.
 */
public final class TestBackend {
    private static final String KEY = "cardealers.test.backend";
    private static Backend backend;
    private static MyApplication lastApp;

    private TestBackend() {
    }

    /**
     * The running stand-in. Called at the start of a test, it also clears what the app keeps
     * across tests in static objects (Sputils, the shared UserInfo, the activity stack).
     */
    public static synchronized Backend get() {
        if (backend == null) {
            Object other = System.getProperties().get(KEY);
            try {
                if (other != null) {
                    // a stand-in started by another Robolectric sandbox (another class loader)
                    other.getClass().getMethod("stop").invoke(other);
                }
                backend = Backend.start(Backend.DEFAULT_PORT);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.getProperties().put(KEY, backend);
        }
        if (MyApplication.getInstance() != lastApp) {
            lastApp = MyApplication.getInstance();
            Sputils.clear();
            SharedInfo.getInstance().remove(UserInfo.class);
            while (ActivityUtils.peek() != null) {
                ActivityUtils.remove(ActivityUtils.peek());
            }
        }
        return backend;
    }

    public static Store store() {
        return get().store;
    }

    /** The user with that phone, registered with that password if new. */
    public static Store.User register(String phone, String password) {
        Store s = store();
        synchronized (s) {
            Store.User u = s.userByPhone(phone);
            if (u == null) {
                u = s.newUser(phone);
            }
            u.password = password;
            return u;
        }
    }

    /** Registers the user if new, gives it a token pair and stores the login in the app. */
    public static Store.User login(String phone, String password) {
        Store.User u = register(phone, password);
        Store s = store();
        synchronized (s) {
            s.issueTokens(u);
        }
        Sputils.setValue("PHONE", phone);
        Sputils.setValue("ID", u.id);
        Sputils.setValue("PERSONAL_TOKEN", u.token);
        Sputils.setValue("PERSONAL_REFRESHTOKEN", u.refreshToken);
        MyApplication.getInstance().updateLand(true);
        return u;
    }

    /** The SMS code the stand-in last sent to the phone, or null. */
    public static String code(String phone) {
        Store s = store();
        synchronized (s) {
            return s.codes.get(phone);
        }
    }

    /**
     * Runs the main looper (its clock going on with real time, in short steps) until the condition
     * holds or timeoutMs passes; returns whether it holds.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** waitFor with 10 s; fails the test when the condition does not come true. */
    public static void waitFor(BooleanSupplier condition) {
        if (!waitFor(condition, 10000)) {
            throw new AssertionError("condition not met within 10 s");
        }
    }
}
