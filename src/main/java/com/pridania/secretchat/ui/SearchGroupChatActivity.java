/*
 * Sets up a screen for searching chat history within one conversation, whose id, name and group
 * flag come from the launching intent's extras. The adapter is built from isGroup and groupName,
 * while taps, typing and editor actions go to separate listener classes. updateView does nothing
 * with any message it receives.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.adapter.SearchGroupAdapter;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupChatActivity extends BaseReciveActivity {
    TopBarTitleView topBar;
    private ListView resultList;
    EditText searchInput;
    String searchKeyword;
    SearchGroupAdapter resultAdapter;
    List<ChatModel> chatList = new ArrayList<ChatModel>();
    TipDialog dialog;
    String groupId;
    String groupName;
    boolean isGroup;

    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            new StringBuilder("SearchGroupChatActivity===>groupid===>").append(groupId);
            DebugLog.d();
            groupName = bundle.getString("groupName");
            // isGroup defaults to true when the extra is absent; with no extras at all, the three
            // fields stay null, null and false.
            isGroup = bundle.getBoolean("isGroup", true);
        }
    }

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawableResource(R.drawable.skin_bg);
        setContentView(R.layout.search_group_activity);
        topBar = (TopBarTitleView) findViewById(R.id.searchTopBar);
        topBar.setTitle(getString(R.string.search_info));
        topBar.setLeftImageResource(R.drawable.topbar_back_btn_selector);
        resultList = (ListView) findViewById(R.id.searchResultList);
        searchInput = (EditText) findViewById(R.id.searchInputText);
        searchInput.setHint(getString(R.string.search_chat_history));
        // Reads isGroup and groupName, so they must already be taken from the intent when this
        // runs.
        resultAdapter = new SearchGroupAdapter(this, TAG, isGroup, groupName);
        resultList.setAdapter(resultAdapter);
        dialog = new TipDialog(SearchGroupChatActivity.this);
    }

    @Override
    protected void initWidgetActions() {
        resultList.setOnItemClickListener(new SearchGroupItemClickListener(SearchGroupChatActivity.this));
        searchInput.addTextChangedListener(new SearchGroupTextWatcher(SearchGroupChatActivity.this));
        searchInput.setOnEditorActionListener(new SearchGroupEditorActionListener(SearchGroupChatActivity.this));
    }

    @Override
    protected void updateView(Object message, int flag) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release is called only if the adapter was created in initView.
        if (this.resultAdapter != null) {
            this.resultAdapter.release();
        }
    }
}
