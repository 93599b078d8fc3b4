package com.cyvenix.cardealers;

import android.support.v4.app.Fragment;

import com.cyvenix.cardealers.fragment.HomeFragment;
import com.cyvenix.cardealers.fragment.MyFragment1;
import com.cyvenix.cardealers.fragment.VehicleSourceFragment;
import com.cyvenix.cardealers.fragment.chat.ChatFragment;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.NavigationButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 3: the app starts on MainActivity with the home tab, the four tabs switch, the service phone is kept. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_container && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        TestBackend.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.waitFor(() -> shown(main) instanceof HomeFragment
                && !Sputils.getString("SERVICEPHONE", "").isEmpty());
        assertEquals(0, MainActivity.index);
        assertEquals(TestBackend.store().rows("config").get(0).get("servicePhone").getAsString(),
                Sputils.getString("SERVICEPHONE", ""));

        int[] tabs = {R.id.nav_item_tz, R.id.nav_item_fx, R.id.nav_item_wd, R.id.nav_item_sy};
        Class<?>[] fragments = {VehicleSourceFragment.class, ChatFragment.class, MyFragment1.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            NavigationButton tab = main.findViewById(tabs[i]);
            tab.performClick();
            Class<?> expected = fragments[i];
            TestBackend.waitFor(() -> expected.isInstance(shown(main)));
            assertTrue(tab.isSelected());
            assertEquals(Integer.parseInt((String) tab.getTag()), MainActivity.index);
        }
    }
}
