/*
 * Robolectric tests that walk the service-tab and chat flows from MainActivity. They cover the
 * greeting, the rotating help questions, the help page and the phone dialog, the login
 * requirement, sending and receiving over the chat socket, history loaded by pulling down, and the
 * emoji panel. The static helpers are shared with ChatFaultsTest. serviceTab leaves a logged-in
 * user on the service tab with profile and service phone loaded, connected reads the chat's
 * private socket by reflection, rowText forces a layout so rows exist, and pullDown fakes a drag.
 * Socket tests create a Desk before the chat connects, so it hears sends and can push replies.
 */
package com.cyvenix.cardealers.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvenix.cardealers.MainActivity;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.TestBackend;
import com.cyvenix.cardealers.avtivity.ChatActivity;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.view.chat.GifTextView;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8's jobs, from MainActivity's 客服 tab on, against the stand-in and its chat socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private Desk desk;
    /**
     * Set by openChat so tearDown can destroy whichever chat is still open; the history test
     * destroys its first chat itself, and reopening overwrites the field.
     */
    private ActivityController<ChatActivity> chat;

    @After
    public void tearDown() throws Exception {
        if (chat != null) chat.pause().stop().destroy();
        if (desk != null) desk.closeBlocking();
    }

    /**
     * Logs a new user in (named realName), opens MainActivity and its 客服 tab, goes back to 首页
     * (which fetches the profile) and to 客服 again.
     */
    static MainActivity serviceTab(String phone, String realName) {
        // Only the phone varies between tests, so each test works with its own user.
        Store.User u = TestBackend.login(phone, "123456");
        // The user's JSON lives in the shared store, so it is changed under the store's lock, like
        // every other store edit in these tests.
        synchronized (TestBackend.store()) {
            u.info.addProperty("realName", realName);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first visit shows the tab before the profile exists; going to 首页 triggers the fetch,
        // and the wait below holds until both the profile and the service phone are saved.
        showTab(main, R.id.nav_item_fx, R.id.tv_userhi);
        showTab(main, R.id.nav_item_sy, R.id.nav_item_sy);
        TestBackend.waitFor(() -> SharedInfo.getInstance().getValue(UserInfo.class) != null
                && !Sputils.getString("SERVICEPHONE", "").isEmpty());
        // Back on the service tab, which is then shown again after the profile and service phone
        // have been saved.
        showTab(main, R.id.nav_item_fx, R.id.tv_userhi);
        return main;
    }

    /** Taps a tab and waits until its switch has run and the view shown is there. */
    static void showTab(MainActivity main, int tab, int shown) {
        main.findViewById(tab).performClick();
        // isShown, not mere presence, is awaited, because a view can already exist while its tab
        // has not yet been switched in.
        TestBackend.waitFor(() -> main.findViewById(shown) != null && main.findViewById(shown).isShown());
    }

    /** Opens the chat from the tab's 在线客服 row, as the user taps it. */
    ActivityController<ChatActivity> openChat(MainActivity main, int tapped) {
        main.findViewById(tapped).performClick();
        // A tap only records the Intent in Robolectric; the chat is built from that Intent here,
        // so it gets exactly the extras the tap produced.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        chat = Robolectric.buildActivity(ChatActivity.class, next).setup();
        return chat;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // RecyclerView creates view holders only during layout, so the list is measured 1080 px
        // wide and at most 20000 px tall, then laid out at that height; with these short lists
        // every row gets bound, and findViewHolderForAdapterPosition does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void serviceTabGreetsListsQuestionsOpensHelpAndCalls() {
        MainActivity main = serviceTab("13900008001", "王经理");
        RecyclerView list = main.findViewById(R.id.recycle_question);
        // The tab shows five questions at a time.
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("Hi,王经理", ((TextView) main.findViewById(R.id.tv_userhi)).getText().toString());
        String before = rowText(list, 0, R.id.tv_question_title);

        main.findViewById(R.id.tv_exchange).performClick();
        // Tapping exchange loads another set; the first title changing is the sign that the new
        // set has arrived.
        TestBackend.waitFor(() -> !rowText(list, 0, R.id.tv_question_title).equals(before));
        String title = rowText(list, 0, R.id.tv_question_title);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("title"));
        // The help page's id is looked up in the store by the tapped title, so the url check ties
        // the row to its own help entry.
        String id = TestBackend.store().find("problem_help", "title", title).get("id").getAsString();
        assertEquals("https://help.autotrade.example/h5/help.html?id=" + id, web.getStringExtra("url"));

        main.findViewById(R.id.ll_service_phone).performClick();
        // The phone row opens a dialog whose message must equal servicePhone from the first config
        // row.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(TestBackend.store().rows("config").get(0).get("servicePhone").getAsString(),
                shadowOf(dialog).getMessage().toString());

        // issue 21: an empty question list shows no rows
        JsonArray help = TestBackend.store().table("problem_help");
        // help is the store's live table and is emptied in place, so a deep copy keeps its rows
        // for restoring.
        JsonArray saved = help.deepCopy();
        synchronized (TestBackend.store()) {
            while (help.size() > 0) help.remove(0);
        }
        // finally puts the rows back even if the wait fails, so later tests still find the
        // questions.
        try {
            main.findViewById(R.id.tv_exchange).performClick();
            TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        } finally {
            synchronized (TestBackend.store()) {
                help.addAll(saved);
            }
        }
    }

    @Test
    public void onlineChatNeedsLogin() {
        // Starts the backend without logging anyone in, so the tap below is made logged out.
        TestBackend.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, R.id.nav_item_fx, R.id.ll_kefu_online);
        main.findViewById(R.id.ll_kefu_online).performClick();
        assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
        // The toast plus no started activity show the tap was refused rather than opening the
        // chat.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onlineChatSendsToTheDeskAndShowsItsReply() throws Exception {
        desk = new Desk();
        MainActivity main = serviceTab("13900008002", "李四");
        ChatActivity a = openChat(main, R.id.ll_kefu_online).get();
        TestBackend.waitFor(() -> connected(a));
        EditText input = a.findViewById(R.id.input_text);
        Button send = a.findViewById(R.id.send);
        RecyclerView msgs = a.findViewById(R.id.msg_recycler_view);
        // Send stays disabled while the input is empty, becomes enabled with text, and is disabled
        // again once the send has gone out.
        assertFalse(send.isEnabled());
        input.setText("你好，我想咨询订单");
        assertTrue(send.isEnabled());
        send.performClick();
        assertFalse(send.isEnabled());
        assertEquals("你好，我想咨询订单", rowText(msgs, 0, R.id.right_tv));
        assertEquals("李四", rowText(msgs, 0, R.id.tv_user_right));
        // The desk receives a JSON frame; contains checks the msg field without depending on the
        // frame's other fields or their order.
        assertTrue(desk.next().contains("\"msg\":\"你好，我想咨询订单\""));

        // The ID saved in Sputils is the logged-in user's uid, which the desk uses as toUser.
        desk.say(Sputils.getString("ID", ""), "您好，请讲");
        TestBackend.waitFor(() -> msgs.getAdapter().getItemCount() == 2);
        assertEquals("您好，请讲", rowText(msgs, 1, R.id.left_tv));
        // A received message hides the right-hand, own-message side of its row.
        assertEquals(View.GONE, msgs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_right).getVisibility());

        // new char[120] holds 120 '\0' chars, and replace turns each into 车, giving 120
        // characters.
        input.setText(new String(new char[120]).replace('\0', '车'));
        send.performClick();
        assertEquals("您输入的字数过多", ShadowToast.getTextOfLatestToast());
        // Over-long input is cut to its first 100 characters, both in the row and in the frame:
        // 120 typed, 100 sent, plus the warning toast.
        assertEquals(100, rowText(msgs, 2, R.id.right_tv).length());
        assertTrue(desk.next().contains("\"msg\":\"" + new String(new char[100]).replace('\0', '车') + "\""));
    }

    @Test
    public void pullingDownLoadsTheHistoryWithTheDesk() throws Exception {
        MainActivity main = serviceTab("13900008003", "赵六");
        ChatActivity a = openChat(main, R.id.ll_kefu_online).get();
        // Pulled before anything was said: the history request finds nothing, shows the empty
        // toast and leaves the chat header visible.
        pullDown(a);
        TestBackend.waitFor(() -> "暂无聊天信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_chat_head).getVisibility());

        desk = new Desk();
        // connected checks the chat's own socket, not the desk's, so the wait ends once the chat's
        // socket is open.
        TestBackend.waitFor(() -> connected(a));
        String uid = Sputils.getString("ID", "");
        desk.say(uid, "欢迎咨询");
        RecyclerView msgs = a.findViewById(R.id.msg_recycler_view);
        TestBackend.waitFor(() -> msgs.getAdapter().getItemCount() == 1);
        ((EditText) a.findViewById(R.id.input_text)).setText("谢谢");
        a.findViewById(R.id.send).performClick();
        // Waiting for the desk to receive 谢谢 makes sure it reached the server before the reply,
        // fixing the order the history must show.
        desk.next();
        desk.say(uid, "不客气");
        TestBackend.waitFor(() -> msgs.getAdapter().getItemCount() == 3);
        chat.pause().stop().destroy();

        ChatActivity again = openChat(main, R.id.ll_kefu_online).get();
        RecyclerView history = again.findViewById(R.id.msg_recycler_view);
        // A new chat screen starts with an empty list; only the pull below loads the three stored
        // messages.
        assertEquals(0, history.getAdapter().getItemCount());
        pullDown(again);
        TestBackend.waitFor(() -> history.getAdapter().getItemCount() == 3);
        assertEquals("欢迎咨询", rowText(history, 0, R.id.left_tv));
        assertEquals("谢谢", rowText(history, 1, R.id.right_tv));
        assertEquals("不客气", rowText(history, 2, R.id.left_tv));
        // An own message hides the left-hand, received side of its row.
        assertEquals(View.GONE, history.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_left).getVisibility());
    }

    @Test
    public void emojiPanelInsertsAndDeletesEmoji() {
        MainActivity main = serviceTab("13900008004", "钱七");
        ChatActivity a = openChat(main, R.id.ll_kefu_online).get();
        a.findViewById(R.id.add_smile).performClick();
        // The smile grid exists only after the click, so the wait holds until it can be found.
        TestBackend.waitFor(() -> a.findViewById(R.id.gv_smile) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.vp_send_menu).getVisibility());
        GridView grid = a.findViewById(R.id.gv_smile);
        EditText input = a.findViewById(R.id.input_text);
        tap(grid, 0);
        tap(grid, 2);
        tap(grid, 1);
        // Taps at positions 0, 2 and 1 insert [微笑], [爱心] and [大哭] in that order, each bracketed
        // name backed by one ImageSpan.
        assertEquals("[微笑][爱心][大哭]", input.getText().toString());
        assertEquals(3, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        // Position 3 acts as delete: each tap removes one whole bracketed emoji, so two taps take
        // three emoji down to one.
        tap(grid, 3);
        tap(grid, 3);
        assertEquals("[微笑]", input.getText().toString());

        a.findViewById(R.id.send).performClick();
        RecyclerView msgs = a.findViewById(R.id.msg_recycler_view);
        // Called only to force the layout, so the first row's view holder exists for the lookup
        // below.
        rowText(msgs, 0, R.id.right_tv);
        GifTextView bubble = (GifTextView) msgs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.right_tv);
        assertEquals("[微笑]", bubble.getText().toString());
        // The sent bubble renders the same text with one image span, as the input did.
        assertEquals(1, ((android.text.Spanned) bubble.getText()).getSpans(0, bubble.length(), ImageSpan.class).length);
    }

    static void tap(GridView grid, int position) {
        // performItemClick calls the grid's item listener with the child at that position, the
        // position, and the position again as the id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Whether the chat screen's socket is open. */
    static boolean connected(ChatActivity a) {
        try {
            // client is a private field of ChatActivity, so it is read by reflection.
            java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("client");
            f.setAccessible(true);
            org.java_websocket.client.WebSocketClient client = (org.java_websocket.client.WebSocketClient) f.get(a);
            // A null client and a closed socket both count as not connected.
            return client != null && client.isOpen();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of reading as not connected.
            throw new AssertionError(e);
        }
    }

    /** A finger pulling the message list down and letting go. */
    static void pullDown(ChatActivity a) {
        View ptr = a.findViewById(R.id.swip_layout);
        // All events share one timestamp: the finger goes down at y 50, moves in 50 px steps
        // through 25 moves to y 1250 and lifts there, a drag of 1200 px.
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 50; y <= 1250; y += 50) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1250, 0));
    }
}
