/*
 * Customer-service chat screen that draws on two sources: a WebSocket connection for live messages
 * and a Retrofit call for past conversation, loaded by pull-down. Every entry lives in
 * recycelLists, which ChatAdapter renders. Sent text is appended locally, then goes out as
 * Gson-serialized SendMsg JSON. Socket messages arrive on the socket's thread, are appended on the
 * UI thread, and are followed by a handler message that refreshes the list. The connection is
 * rebuilt on every onResume and closed on onDestroy. The static Uid, loaded from Sputils, keys the
 * socket URL, the history request and outgoing messages.
 */
package com.cyvenix.cardealers.avtivity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.ChatAdapter;
import com.cyvenix.cardealers.adapter.CommenFragmentPagerAdapter;
import com.cyvenix.cardealers.api.ChatService;
import com.cyvenix.cardealers.bean.chat.ChatRecordMo;
import com.cyvenix.cardealers.bean.chat.GsonManager;
import com.cyvenix.cardealers.bean.chat.ListMo;
import com.cyvenix.cardealers.bean.chat.ReceivedSystem;
import com.cyvenix.cardealers.bean.chat.ReceviedCommon;
import com.cyvenix.cardealers.bean.chat.ReceviedMsg;
import com.cyvenix.cardealers.bean.chat.SendMsg;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.fragment.chat.ChatAddSmileFragment;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.utils.SoftHideKeyBoardUtil;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;
import com.cyvenix.cardealers.utils.Utils;
import com.cyvenix.cardealers.utils.WebSocketManager;
import com.cyvenix.cardealers.view.listener.GlobalOnItemClickManagerUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * Values of the sign field in incoming socket JSON: SIGN_UID carries an assigned uid and
     * SIGN_REC a chat message; SIGN_XIN is not checked in this class.
     */
    private static final String SIGN_UID = "uid";
    private static final String SIGN_REC = "rec_msg";
    private static final String SIGN_XIN = "xin";
    /**
     * msg_type values for ListMo: TYPE_SEND marks this user's own messages, TYPE_RES messages from
     * the other side.
     */
    public static final int TYPE_SEND = 0x12;
    public static final int TYPE_RES = 0x13;
    /**
     * what codes for mhandler; STATUS_MESSAGE_ID is accepted but does nothing.
     */
    private static final int STATUS_MESSAGE_ID = 0;
    private static final int STATUS_MESSAGE_MSG = 1;
    @BindView(R.id.input_text)
    EditText inputText;
    @BindView(R.id.add_file)
    ImageView img_addFile;
    @BindView(R.id.add_smile)
    ImageView img_addSmile;
    @BindView(R.id.msg_recycler_view)
    RecyclerView recyclerMsg;
    @BindView(R.id.vp_emoj)
    ViewPager vpEmoj;
    @BindView(R.id.send)
    Button btSend;
    @BindView(R.id.vp_send_menu)
    ViewPager vp_send_menu;
    @BindView(R.id.swip_layout)
    PtrClassicFrameLayout swip_layout;
    @BindView(R.id.tv_chat_head)
    TextView tv_chat_head;
    private Unbinder unbinder;

    private ChatAdapter chatAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Backing list handed to ChatAdapter in initData. Entries are added by setListSent, the socket
     * callback and initChatRecord, and each add is followed by a refresh.
     */
    private List<ListMo> recycelLists;
    private URI uri;
    /**
     * Static, so a uid the server assigns in one instance carries into later ones; loadContentView
     * reloads it from Sputils "ID".
     */
    private static String Uid;
    /**
     * Fixed id of the other chat party, sent as toUser and as the second id of the history
     * request.
     */
    private static int ToUid = 740287;
    private WebSocketManager client;
    private ListMo listMo;
    private String text;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views; socket callbacks post here instead of updating the UI themselves.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String mess = (String) msg.obj;
            switch (msg.what) {
                case STATUS_MESSAGE_ID:
                    break;
                case STATUS_MESSAGE_MSG:
                    Log.e("onMessage_msg_handler", mess);
                    // With TYPE_RES, setListSent adds nothing, because the socket callback already
                    // added the entry; it only refreshes and scrolls.
                    setListSent(mess, TYPE_RES);
                    break;
            }
        }
    };
    private ArrayList<Fragment> fragments;

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this, vp_send_menu);
        initTitlebar(getResources().getString(R.string.kefu_online), R.drawable.icon_back_white, 0, "");
        // Pull-down refresh triggers on release (setPullToRefresh(false)) once pulled 1.2 times
        // the header height, and the header stays visible while loading.
        swip_layout.setLastUpdateTimeRelateObject(this);
        swip_layout.setRatioOfHeaderHeightToRefresh(1.2f);
        swip_layout.setDurationToClose(200);
        swip_layout.setDurationToCloseHeader(1000);
        swip_layout.setPullToRefresh(false);
        swip_layout.setKeepHeaderWhenRefresh(true);
        swip_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The empty-history label is hidden whenever a pull is checked; initChatRecord
                // shows it again when no records come back.
                tv_chat_head.setVisibility(View.GONE);
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // page starts at 0, so the first pull requests page 1, the only page
                // initChatRecord applies; it is reset to 0 when a load finds nothing or fails.
                page++;
                initChatRecord(page);
            }
        });
        fragments = new ArrayList<>();
        // Only the emoji fragment is paged in the send menu.
        fragments.add(new ChatAddSmileFragment());
        CommenFragmentPagerAdapter adapter = new CommenFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vp_send_menu.setAdapter(adapter);
        vp_send_menu.setCurrentItem(0);
        GlobalOnItemClickManagerUtils globalOnItemClickListener = GlobalOnItemClickManagerUtils.getInstance(this);
        // Links the shared GlobalOnItemClickManagerUtils instance to inputText.
        globalOnItemClickListener.attachToEditText(inputText);
    }

    @Override
    protected void setListener() {
        img_addFile.setOnClickListener(this);
        img_addSmile.setOnClickListener(this);
        // Touch listeners rather than click listeners, so onTouch reacts while the views still
        // handle the event themselves.
        recyclerMsg.setOnTouchListener(this);
        inputText.setOnTouchListener(this);
        btSend.setOnClickListener(this);
    }

    @Override
    protected void loadContentView() {
        // Assigns the static BaseActivity.mContext to this screen.
        mContext = this;
        setContentView(R.layout.activity_chat);
        // Must follow setContentView so the @BindView fields resolve; initView and the later hooks
        // use them.
        unbinder = ButterKnife.bind(this);
        //list 初始化
        recycelLists = new ArrayList<>();
        // An empty id here lets the server assign one through a SIGN_UID message.
        Uid = Sputils.getString("ID", "");
        inputText.addTextChangedListener(new TextSendWatcher());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing first drops any socket left from an earlier resume, so only one client is held
        // at a time.
        closeConnect();
        initSocketClient();
    }

    private void initSocketClient() {
        String url;
        if (Uid != null && !Uid.equals("")) {
            // Integer.valueOf normalises a numeric id ("0042" becomes 42) and throws
            // NumberFormatException for a non-numeric one. An empty id is appended as is, which
            // leaves the bare base URL.
            url = getString(R.string.chat_socket_url) + Integer.valueOf(Uid);
        } else {
            url = getString(R.string.chat_socket_url) + Uid;
        }
        uri = URI.create(url);
        // onMessage runs on the socket library's thread, not the UI thread; receivedUid,
        // receivedMsg and msg are scratch fields of this one client.
        client = new WebSocketManager(uri) {
            private ReceivedSystem receivedUid;
            private ReceviedMsg receivedMsg;
            private Message msg;

            @Override
            public void onMessage(String message) {
                Log.e("onMessage--", message);
                // Each message is first parsed as ReceviedCommon only to read sign; a message
                // whose sign matches neither constant is ignored.
                ReceviedCommon receivedCom = GsonManager.getGson(message, ReceviedCommon.class);
                if (receivedCom.sign.equals(SIGN_REC)) {
                    receivedMsg = GsonManager.getGson(message, ReceviedMsg.class);
                    msg = new Message();
                    msg.what = STATUS_MESSAGE_MSG;
                    // msg.obj carries only the text, which the handler logs; the full entry
                    // travels through listMo.
                    msg.obj = receivedMsg.getData().getMsg();
                    listMo = new ListMo();
                    listMo.setMsg(receivedMsg.getData().getMsg());
                    listMo.setMsg_type(TYPE_RES);
                    listMo.setTime(receivedMsg.getData().getTime());
                    listMo.setType(receivedMsg.getData().getType());
                    // The list the adapter reads is changed on the UI thread, ahead of the refresh.
                    final ListMo received = listMo;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recycelLists.add(received);
                        }
                    });
                    // Both the runOnUiThread post and this message go to the main looper's queue,
                    // which runs them in the order sent.
                    mhandler.sendMessage(msg);
                } else if (receivedCom.sign.equals(SIGN_UID)) {
                    // A server-assigned uid is taken only when none was loaded from Sputils; it is
                    // kept in the static Uid but not written back to Sputils.
                    if (Uid.equals("")) {
                        receivedUid = GsonManager.getGson(message, ReceivedSystem.class);
                        Uid = receivedUid.getData().getUid() + "";
                    }
                }
            }
        };
        // connect opens the socket on a new thread, because connectBlocking would stall the UI
        // thread.
        connect();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            // Touching the list hides the keyboard and the emoji panel.
            case R.id.msg_recycler_view:
                Utils.hideSoftInput(this, inputText);
                if (vp_send_menu.getVisibility() == View.VISIBLE) {
                    vp_send_menu.setVisibility(View.GONE);
                }
                break;
            case R.id.input_text:
                showListLast();
                break;
        }
        // Returning false leaves the event to the view, so scrolling and focusing still work.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.add_smile:
                showListLast();
                Utils.hideSoftInput(this, inputText);
                // An open panel is closed. Otherwise it opens at once when the keyboard is not
                // showing, or 200 ms later when it is, which gives the hide request above time to
                // take effect.
                if (vp_send_menu.getVisibility() == View.VISIBLE) {
                    vp_send_menu.setVisibility(View.GONE);
                } else if (!Utils.isSoftInput(this, inputText)) {
                    vp_send_menu.setVisibility(View.VISIBLE);
                } else {
                    vp_send_menu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vp_send_menu.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                // chatAdapter is created in initData, which onCreate runs before any click can
                // arrive.
                recyclerMsg.scrollToPosition(chatAdapter.getItemCount() - 1);
                break;
            case R.id.send:
                sendMsg();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerMsg.setLayoutManager(linearLayoutManager);
        String name = "车商";
        String img_url = "";
        // Display name and avatar come from the profile that BaseActivity.getUserInfo stored in
        // SharedInfo; without it, the adapter gets the default name and an empty avatar URL.
        if (SharedInfo.getInstance().getValue(UserInfo.class) != null) {
            name = SharedInfo.getInstance().getValue(UserInfo.class).getUserInfo().getRealName();
            img_url = SharedInfo.getInstance().getValue(UserInfo.class).getUserInfo().getAvatar();
        }
        chatAdapter = new ChatAdapter(recycelLists, this, name, img_url);
        recyclerMsg.setAdapter(chatAdapter);
    }

    /**
     * History page counter; onRefreshBegin advances it and initChatRecord resets it.
     */
    int page = 0;

    public void initChatRecord(final int pages) {
        ChatService chatService = HttpUtils.getInstance().create(ChatService.class);
        // The full URL is built from base_url; Uid and ToUid are passed as strings, and an empty
        // Uid gives "".
        Call<ChatRecordMo> call = chatService.getChatRecoed(getString(R.string.base_url) + "tongxun/api/actions/userManage.php?a=dialogList", Uid + "", ToUid + "");
        call.enqueue(new Callback<ChatRecordMo>() {
            @Override
            public void onResponse(Call<ChatRecordMo> call, Response<ChatRecordMo> response) {
                // Ends the pull-down animation before any branch, including the early return.
                swip_layout.refreshComplete();
                // A missing body, missing data or an empty list all count as no history. page
                // returns to 0, so the next pull asks for page 1 again.
                if (response == null||response.body()== null||response.body().getData()==null||response.body().getData().size()==0){
                    page=0;
                    tv_chat_head.setVisibility(View.VISIBLE);
                    ToastUtil.ToastMsgShort(ChatActivity.this,"暂无聊天信息");
                    return;
                }
                int length = response.body().getData().size();
                // Only page 1 is applied, and it replaces the whole list; a response for any other
                // page only ends the refresh.
                if (pages == 1) {
                    recycelLists.clear();
                    // Read after clear(), so size is always 0 and the scroll below targets the
                    // last item; for an adapter showing 5 records that is 5 - 0 - 1 = 4.
                    int size = recycelLists.size();
                    for (int i = 0; i < length; i++) {
                        listMo = new ListMo();
                        String uid = response.body().getData().get(i).getUid();
                        String content = response.body().getData().get(i).getContent();
                        // A record whose uid equals the literal "740287" is shown as received; any
                        // other is shown as sent by this user.
                        listMo.setMsg_type(uid.equals("740287") ? TYPE_RES : TYPE_SEND);
                        listMo.setMsg(content);
                        recycelLists.add(listMo);
                    }
                    chatAdapter.refreshList(recycelLists);
                    recyclerMsg.scrollToPosition(chatAdapter.getItemCount() - size - 1);
                }
            }

            @Override
            public void onFailure(Call<ChatRecordMo> call, Throwable t) {
                tv_chat_head.setVisibility(View.VISIBLE);
                page=0;
                swip_layout.refreshComplete();
                ToastUtil.ToastMsgShort(ChatActivity.this,"暂无聊天信息");
            }
        });
    }

    //滚动到底部
    public void showListLast() {
        // Guards against touches before initData and against an empty list, where the target index
        // would be -1.
        if (chatAdapter != null && recycelLists.size() > 0) {
            recyclerMsg.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    private void setListSent(String send, int type) {
        // Only TYPE_SEND adds an entry, and that entry reads the text field set by sendMsg, not
        // the send argument. Every call then refreshes the adapter and scrolls to the newest item.
        if (type == TYPE_SEND) {
            ListMo listMo = new ListMo();
            listMo.setMsg(text);
            listMo.setMsg_type(TYPE_SEND);
            // Stamped with local time and fromUser Uid; received entries take their time and type
            // from the server instead.
            listMo.setTime(System.currentTimeMillis());
            listMo.setType(0);
            listMo.setFromUser(Uid);
            recycelLists.add(listMo);
        }
        chatAdapter.refreshList(recycelLists);
        recyclerMsg.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    public void sendMsg() {
        // Trimmed first, so input made only of whitespace sends nothing.
        text = inputText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            int length = text.length();
            if (length > 100){
                ToastUtil.ToastMsgShort(this,"您输入的字数过多");
                // Over-long input is cut, not rejected: 130 characters give a toast, and the first
                // 100 are shown and sent.
                text=text.substring(0,100);
            }
            // The message appears locally whether or not the socket is open, and the input is
            // cleared in either case.
            setListSent(text, TYPE_SEND);
            sendJsonObject(text);
            inputText.setText("");
        }
    }

    /**
     * 初始化json
     */
    private void senJsonInit() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("uid", Uid);
            JSONObject init = new JSONObject();
            init.put("type", "ping");
            init.put("msg", msg);
            Log.e("init", "Init初始化成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送信息json
     *
     * @param context
     */
    private void sendJsonObject(String context) {
        try {
            SendMsg sendMsg = new SendMsg();
            SendMsg.DataBean dataBean = new SendMsg.DataBean();
            dataBean.setMsg(context);
            dataBean.setToUser(ToUid);
            // Integer.valueOf throws on an empty or non-numeric Uid. The catch below swallows
            // that, so nothing is sent, while the entry already appears in the list.
            dataBean.setUid(Integer.valueOf(Uid));
            // SendMsg's url is "send_msg", and its data holds the text, ToUid and the numeric Uid.
            sendMsg.setUrl("send_msg");
            sendMsg.setData(dataBean);
            Gson gson = new Gson();
            sendMsg(gson.toJson(sendMsg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        new Thread() {
            @Override
            public void run() {
                try {
                    if (client != null) {
                        // Blocks this worker thread until the handshake finishes or fails.
                        client.connectBlocking();
                        Log.e("connectBlocking", "连接成功");
                        // client is read again because closeConnect on the UI thread may have set
                        // it to null while this thread waited.
                        if (client != null && client.isOpen()) {
                            senJsonInit();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    //断开连接
    private void closeConnect() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Socket", "断开连接异常");
        } finally {
            // Cleared in finally even if close throws, so sendMsg and connect then treat the
            // socket as gone.
            client = null;
        }
    }

    //发送消息
    private void sendMsg(String msg) {
        if (client != null) {
            // Skipped without notice when no client exists, for example after onDestroy.
            client.send(msg);
            Log.e("发送的消息", msg);
            Log.e("onMessage发送的消息", msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the socket after super.onDestroy, which runs ActivityUtils.remove.
        closeConnect();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the emoji panel; only a second press leaves the screen.
        if (vp_send_menu.getVisibility() == View.VISIBLE) {
            vp_send_menu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private class TextSendWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Checks inputText rather than s. Empty input disables the send button and greys it,
            // and any text enables it with the app_theme_orange background.
            if (TextUtils.isEmpty(inputText.getText())) {
                btSend.setEnabled(false);
                btSend.setTextColor(getResources().getColor(R.color.black_555));
                btSend.setBackgroundColor(getResources().getColor(R.color.grey_f2f2f2));
            } else {
                btSend.setEnabled(true);
                btSend.setTextColor(getResources().getColor(R.color.white));
                btSend.setBackgroundColor(getResources().getColor(R.color.app_theme_orange));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }
}
