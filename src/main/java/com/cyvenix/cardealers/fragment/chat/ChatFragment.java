/*
 * Shows the customer-service screen: a greeting, a list of help questions fetched from
 * ChatService.getQuestionLists, and entries for online chat and a service phone. onCreateView
 * binds the views and listeners in findId, then initData sets a first greeting and starts the
 * fetch. onResume, and onHiddenChanged when the fragment is shown again, replace the greeting
 * using the stored UserInfo. Each successful fetch installs a fresh ChatQuestionAdapter, and
 * tapping a question opens a web page for it, while clicks on the other views go through the
 * single onClick switch.
 */
package com.cyvenix.cardealers.fragment.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvenix.cardealers.MyApplication;
import com.cyvenix.cardealers.R;
import com.cyvenix.cardealers.adapter.ChatQuestionAdapter;
import com.cyvenix.cardealers.api.ChatService;
import com.cyvenix.cardealers.avtivity.ChatActivity;
import com.cyvenix.cardealers.avtivity.WebViewActivity;
import com.cyvenix.cardealers.bean.chat.QuestionHelpMo;
import com.cyvenix.cardealers.bean.myinfo.UserInfo;
import com.cyvenix.cardealers.common.SharedInfo;
import com.cyvenix.cardealers.network.HttpUtils;
import com.cyvenix.cardealers.network.RequestCallBack;
import com.cyvenix.cardealers.utils.ActivityUtils;
import com.cyvenix.cardealers.utils.DialogUtil;
import com.cyvenix.cardealers.utils.Logger;
import com.cyvenix.cardealers.utils.Sputils;
import com.cyvenix.cardealers.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChatFragment extends Fragment implements View.OnClickListener {

    private View view;


    RecyclerView recycle_question;
    TextView user_hi;



    //客服电话
    LinearLayout llServicePone;

    TextView tv_change, tv_onLine;

    private LinearLayout ll_kefu_online;


    /**
     * Holds the latest fetched questions; the item click listener reads this field at click time,
     * so a position indexes the list behind the current adapter.
     */
    private List<QuestionHelpMo> questionListMo;
    ChatQuestionAdapter adapter;
    /**
     * Created once in initData and attached again to the RecyclerView on every successful fetch.
     */
    LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_chat,container,false);
        // findId must run before initData, which writes to user_hi and starts the fetch whose
        // callback fills recycle_question.
        findId();
        initData();
        return view;
    }

    public void findId(){
        llServicePone = (LinearLayout) view.findViewById(R.id.ll_service_phone);
        ll_kefu_online = (LinearLayout) view.findViewById(R.id.ll_kefu_online);
        tv_onLine= (TextView)view.findViewById(R.id.tv_kefu_online);
        tv_change= (TextView)view.findViewById(R.id.tv_exchange);
        user_hi= (TextView)view.findViewById(R.id.tv_userhi);
        recycle_question= (RecyclerView)view.findViewById(R.id.recycle_question);
        llServicePone.setOnClickListener(this);
        ll_kefu_online.setOnClickListener(this);
        tv_onLine.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    public void initData(){
        // First greeting from the stored "NAME" value; onResume runs after onCreateView, and setHi
        // then overwrites this text.
        user_hi.setText(getString(R.string.kefu_hi,Sputils.getString("NAME","")));
        linearLayoutManager = new LinearLayoutManager(getActivity());
        req_data();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the greeting on each resume so a changed login name shows up.
        setHi();
        Logger.v("ChatFragment", "onResume");
    }

    //重新显示时刷新问候语
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide switching does not call onResume, so showing the fragment again calls it
        // directly to refresh the greeting.
        if (!hidden) {
            onResume();
        }
    }

    /**
     * Greets by the real name from the UserInfo held in SharedInfo, falling back to 车商 when there
     * is no UserInfo or the name is empty; for example an empty name gives "Hi,车商".
     */
    public void setHi() {
        UserInfo userInfo = SharedInfo.getInstance().getValue(UserInfo.class);
        if(userInfo!=null){
            String name= userInfo.getUserInfo().getRealName();
            user_hi.setText("Hi,"+(name.equals("")?"车商":name));

        }else{
            user_hi.setText("Hi,"+"车商");
        }
    }


    public void req_data(){
        // Each call builds the service and enqueues a new request; the tv_exchange click reuses
        // this to reload the list.
        ChatService chatService= HttpUtils.getInstance().create(ChatService.class);
        Call<List<QuestionHelpMo>>call= chatService.getQuestionLists();
        call.enqueue(new RequestCallBack<List<QuestionHelpMo>>() {

            @Override
            public void onSuccess(Call<List<QuestionHelpMo>> call, Response<List<QuestionHelpMo>> response) {
                // Logs the first title when there is one; an empty list shows no questions.
                if (!response.body().isEmpty()) Logger.v("ChatFragment",response.body().get(0).getTitle());
                questionListMo=response.body();
                // A new adapter per response replaces the previous list entirely rather than
                // appending to it.
                adapter=new ChatQuestionAdapter(questionListMo,getActivity());
                recycle_question.setLayoutManager(linearLayoutManager);
                recycle_question.setAdapter(adapter);
                // The listener is set on each new adapter because the previous adapter, with its
                // listener, is dropped.
                adapter.setOnItemClickListener(new ChatQuestionAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int postion) {
                        Intent intent=new Intent();
                        // Sends the question title and a help page address ending in the question
                        // id (id 12 gives an address ending "?id=12") to WebViewActivity through
                        // ActivityUtils.push.
                        intent.putExtra("title",questionListMo.get(postion).getTitle());
                        intent.putExtra("url","https://help.autotrade.example/h5/help.html?id="+questionListMo.get(postion).getId());
                        ActivityUtils.push(WebViewActivity.class,intent);
                        Logger.v("ChatFragment","点击了"+postion);
                    }
                });
            }
        });
    }
    @Override
    public void onClick(View v) {
        // The online-chat text and its row share one case, so tapping either does the same thing.
        switch (v.getId()) {
            case R.id.tv_exchange:
                req_data();
                break;
            case R.id.tv_kefu_online:
            case R.id.ll_kefu_online:
                // Opens ChatActivity only when MyApplication reports getLand() true, using
                // ActivityUtils.peek() as the intent's context; otherwise it shows a short toast
                // asking the user to log in first.
                if(MyApplication.getInstance().getLand()){
                    Intent intent = new Intent(ActivityUtils.peek(), ChatActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtil.ToastMsgShort(getActivity(),"请您先登录");
                }
                break;
            case R.id.ll_service_phone:
                // Passes the number stored under "SERVICEPHONE", read with "" as the default
                // argument, to DialogUtil.call.
                DialogUtil.call(getActivity(),"呼叫",getContext(), Sputils.getString("SERVICEPHONE",""));
                break;
        }
    }


    /**
     * Besides the base call, this and onPause only log the lifecycle event.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.v("ChatFragment", "onDestroy");
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.v("ChatFragment", "onPause");
    }
}
