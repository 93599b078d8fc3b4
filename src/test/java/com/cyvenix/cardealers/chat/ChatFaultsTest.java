/*
 * Robolectric tests of three chat cases: tapping the online-service text on the service tab starts
 * ChatActivity, a desk reply shows exactly once after the chat was paused and resumed, and
 * whitespace-only input adds no row and sends no frame. Each socket test builds a Desk client
 * first. It then reaches the chat through ChatJobsTest.serviceTab and a tap on its online row, and
 * waits until ChatJobsTest.connected reports the chat's socket open before acting. tearDown ends
 * the chat's lifecycle and then closes the desk, each only if the test created it.
 */
package com.cyvenix.cardealers.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.ChatActivity;
import com.cyvenix.cardealers.utils.Sputils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The chat's faults of issue 8 and the send rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ChatFaultsTest {
    /**
     * Set only by the tests that need the socket, so in the others it stays null and tearDown
     * skips closing it.
     */
    private Desk desk;
    private ActivityController<ChatActivity> chat;

    @After
    public void tearDown() throws Exception {
        // pause, stop and destroy take the activity back down the lifecycle that setup brought it
        // up through.
        if (chat != null) chat.pause().stop().destroy();
        if (desk != null) desk.closeBlocking();
    }

    @Test
    public void tappingTheOnlineServiceTextOpensTheChat() {
        MainActivity main = ChatJobsTest.serviceTab("13900008101", "孙八");
        main.findViewById(R.id.tv_kefu_online).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aReplyShowsOnceAfterTheScreenWasLeftAndResumed() throws Exception {
        desk = new Desk();
        MainActivity main = ChatJobsTest.serviceTab("13900008102", "周九");
        main.findViewById(R.id.ll_kefu_online).performClick();
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatActivity a = chat.get();
        TestBackend.waitFor(() -> ChatJobsTest.connected(a));
        // Pausing and resuming is the case under test, so the chat's socket must be checked as
        // open again before the desk speaks.
        chat.pause().resume();
        TestBackend.waitFor(() -> ChatJobsTest.connected(a));
        RecyclerView msgs = a.findViewById(R.id.msg_recycler_view);
        desk.say(Sputils.getString("ID", ""), "您好");
        // the reply reaches the list the adapter reads on the UI thread only, when its looper runs
        Thread.sleep(1000);
        // Still zero after the sleep, so the reply has not been added to the adapter's list
        // outside the UI thread.
        assertEquals(0, msgs.getAdapter().getItemCount());
        TestBackend.waitFor(() -> msgs.getAdapter().getItemCount() > 0);
        // The condition is never true, so this call serves only as a 1000 ms pause, giving any
        // second delivery of the reply time to arrive before the count must be exactly 1.
        TestBackend.waitFor(() -> false, 1000);
        assertEquals(1, msgs.getAdapter().getItemCount());
    }

    @Test
    public void blankInputIsNotSent() throws Exception {
        desk = new Desk();
        MainActivity main = ChatJobsTest.serviceTab("13900008103", "吴十");
        main.findViewById(R.id.ll_kefu_online).performClick();
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ChatActivity a = chat.get();
        TestBackend.waitFor(() -> ChatJobsTest.connected(a));
        ((EditText) a.findViewById(R.id.input_text)).setText("   ");
        a.findViewById(R.id.send).performClick();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.msg_recycler_view)).getAdapter().getItemCount());
        // poll returns null when nothing reaches the desk within 500 ms, which shows no frame went
        // out.
        assertNull(desk.frames.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS));
    }
}
