/*
 * Sets up a chat-record search screen: a keyword field, a result list backed by a
 * ChatRecordAdapter built with this screen's TAG and clientId, and a TipDialog. The keyboard's
 * search action is consumed so the input method does nothing further with it. updateView follows
 * the shared pattern: error results show a mapped toast, and codes 1200 or 1100 empty the task
 * queue and log the user out.
 */
package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.adapter.ChatRecordAdapter;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.util.ErrorCodeUtil;

public class SearchChatRecordActivity extends BaseReciveActivity{

    private TopBarTitleView topBar;
    List<ChatModel> results = new ArrayList<ChatModel>();
    private List<ChatModel> cachedRecords = new ArrayList<ChatModel>();
    EditText searchInput;
    private ListView resultList;
    String keyword;
    ChatRecordAdapter adapter;
    TipDialog dialog;
    
    @Override
    protected void initData() {
        super.initData();
    }
    
    @Override
    protected void initView() {
        // The window background is set before the layout is inflated, so it shows behind the whole
        // screen.
        getWindow().setBackgroundDrawableResource(R.drawable.all_bg);
        setContentView(R.layout.activity_search_chat_record);
        topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
        topBar.setTitle(getString(R.string.search_chat_record));
        topBar.setLeftImageResource(R.drawable.topbar_back_as);
        resultList = (ListView) findViewById(R.id.result_list);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setHint(getString(R.string.input_search_keyword_tip));
        // The adapter is attached while empty and receives its rows later.
        adapter = new ChatRecordAdapter(this, TAG, clientId);
        resultList.setAdapter(adapter);
        dialog = new TipDialog(this);
    }
    
    @Override
    protected void initWidgetActions() {
        resultList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        searchInput.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the search key as handled so the keyboard takes no default
                // action; every other action returns false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { //搜索键   
                    return true;
                }
                return false;
            }
        });
    }
    
    @Override
    protected void updateView(Object arg0, int code) {
        // The parent's handling runs first, then this screen's toast or logout.
        super.updateView(arg0, code);
        if (arg0 instanceof ErrorModel) {
            Toast.makeText(this, ErrorCodeUtil.convertErrorCode(SearchChatRecordActivity.this, ((ErrorModel) arg0).getErrorCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Any result that is not an ErrorModel is cast to BaseModel, so every result type must
            // extend it.
            BaseModel model = (BaseModel) arg0;
            // Emptying the queue before logout stops pending requests from reaching a screen that
            // is being closed.
            if (model.getCode() == 1200 || model.getCode() == 1100) {
                asyncTaskPool.cleanQuen();
                LogoutUtil.a(this, clientId, sAllActivities);
            }
        }
    }
}
