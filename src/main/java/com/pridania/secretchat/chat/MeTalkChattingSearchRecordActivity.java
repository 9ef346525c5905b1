package com.pridania.secretchat.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The text messages of one chat that hold the keyword searched on the record search screen
 * ("groupId", "name", "icon", "chatType", "searchStrActivity"). A tap opens the chat at that
 * message (its send time as the chat's "searchId").
 */
public class MeTalkChattingSearchRecordActivity extends MeTalkScreenLockActivity {

    TopView topView;
    ListView listView;
    String groupId;
    String name;
    String icon;
    int chatType;
    String keyword;
    List<ChatModel> results = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        name = intent.getStringExtra("name");
        icon = intent.getStringExtra("icon");
        chatType = intent.getIntExtra("chatType", 100);
        keyword = intent.getStringExtra("searchStrActivity");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_search_record_detail);
        topView = (TopView) findViewById(R.id.topview);
        listView = (ListView) findViewById(R.id.listview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(name);
        if (keyword != null && keyword.length() > 0) {
            results = ChatManager.getInstance().searchMessages(groupId, keyword);
        }
        List<String> rows = new ArrayList<>();
        for (ChatModel model : results) {
            // text messages (type 200) keep their words in msg
            rows.add(model.msg);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChatBundle bundle = new ChatBundle(name, chatType, groupId, icon, null);
                bundle.searchId = String.valueOf(results.get(position).s_time);
                Intent intent = new Intent(mContext, ChattingActivity.class);
                intent.putExtra("chatBundle", bundle);
                startActivity(intent);
                finish();
            }
        });
    }
}
