/*
 * Lets the user search stored chat records by keyword and lists the matching conversations, one
 * row per conversation with its match count. On setup, a contact map is loaded on a background
 * pool. A search action from the keyboard then runs searchChatRecords on another pool, which drops
 * two fixed conversation ids, fills in icon, name and type from that map, and hands the new list
 * to the UI thread. The adapter always reads the searchResults field, so results change by
 * swapping that field and notifying. Tapping a row opens the per-conversation record screen with
 * the keyword and closes this one.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.chat.SearchChatInfo;
import com.pridania.secretchat.chat.view.KeyboardChangedLayout;
import com.pridania.secretchat.common.holder.BaseRecyclerHolder;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.im.keyboard.KeyboardHelper;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.provider.helper.ChatManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：聊天记录查找界面
 */
public class MeTalkSearchRecordActivity extends MeTalkScreenLockActivity implements KeyboardChangedLayout.OnKeyboardResizeListener {

    @BindView(R.id.chatting_search_record_keyboardchangedlayout)
    KeyboardChangedLayout mKeyboardChangedLayout;
    @BindView(R.id.chatting_search_record_topview)
    TopView mTopView;
    @BindView(R.id.chatting_search_record_metalksearchview)
    MetalkSearchView mMeTalkSearchView;
    @BindView(R.id.chatting_search_record_recyclerview)
    RecyclerView mRecyclerView;
    /**
     * Looked up inside the search view in initView rather than bound directly; initWidgetActions
     * relies on it being set by then.
     */
    EditText searchEditText;
    /**
     * Only ever replaced as a whole, by the UI-thread callback of searchChatRecords; the adapter
     * reads it on every call.
     */
    List<SearchChatInfo> searchResults = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    /**
     * The last non-blank text submitted, kept untrimmed. It is also passed to the next screen when
     * a row is tapped.
     */
    private String searchKeyword;
    /**
     * Starts empty and is swapped for the database map by the background task in initView;
     * searches that finish before then get no icon, name or type filled in.
     */
    Map<String, ChattingUserModel> chatUsers = new HashMap<>();

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent != null) {
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_search_record);
        mTopView.setLeftImage(R.drawable.metalk_back_selector);
        mTopView.setMiddleContent(getResources().getString(R.string.search_chat_log));
        searchEditText = (EditText) mMeTalkSearchView.findViewById(R.id.et_search_str);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps no copy of its own data: count and binding both go through the
        // searchResults field, so the item count is the size of whatever list that field holds
        // now.
        mRecyclerView.setAdapter(adapter = new RecyclerView.Adapter() {
            public BaseRecyclerHolder createHolder(ViewGroup parent, int viewType) {
                return new SearchRecordHolder(LayoutInflater.from(mContext).inflate(R.layout.item_chatting_search_record, parent, false));
            }

            public void bindHolder(BaseRecyclerHolder holder, int position) {
                holder.bind(position, searchResults.get(position));
            }

            @Override
            public int getItemCount() {
                return searchResults.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((BaseRecyclerHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }
        });
        // Loads the conversation-to-user map off the main thread, using the stored "pricyModel"
        // preference with "0" as its default.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                chatUsers = ChatDatabaseDao.getChattingUserMap(UserDatabaseManager.getInstance().getReadDatabase(), SharedPrefsHelper.getValue("pricyModel", "0"));
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mKeyboardChangedLayout.addOnKeyboardResizeListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Both the IME search key and IME_NULL, which an Enter key press reports, start a
                // search. Any other action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (actionId == EditorInfo.IME_NULL)) {
                    // Blank input leaves searchKeyword unchanged, so submitting only spaces
                    // repeats the previous search.
                    if (searchEditText.getText().toString().trim().length() > 0) {
                        searchKeyword = searchEditText.getText().toString();
                    }
                    searchChatRecords(searchKeyword);
                    KeyBoardUtil.hideSoftKeyboard(MeTalkSearchRecordActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the progress dialog, then runs the query and its post-processing on the ThreadPool,
     * posting only the final list swap to the UI thread.
     */
    private void searchChatRecords(final String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showDialog();
        ThreadPool.getInstance().submit(new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // With an empty keyword nothing runs; such a keyword returns before the
                    // dialog is opened.
                    if (!TextUtils.isEmpty(keyword)) {
                        // This local list shadows the field. It is edited here off the UI thread
                        // and only becomes visible to the adapter at the assignment below.
                        final List<SearchChatInfo> searchResults = ChatManager.getInstance().searchChats(keyword);
                        int length = searchResults.size();
                        for (int i = 0; i < length; i++) {
                            // Conversations with id MetalkMissionRobot or MetalkGroup are removed.
                            // For [A, MetalkGroup, B]: at i = 1 the entry is removed, i falls back
                            // to 0 and length to 2, and the loop then checks B at index 1.
                            if (searchResults.get(i).con_id.equals("MetalkMissionRobot") || "MetalkGroup".equals(searchResults.get(i).con_id)) {
                                searchResults.remove(searchResults.get(i));
                                // the next element has moved into this slot
                                i--;
                                length--;
                            } else {
                                // Only ids present in the user map get icon, name and type.
                                // chatType is stored there as a string and parsed here.
                                if (chatUsers.containsKey(searchResults.get(i).con_id)) {
                                    searchResults.get(i).icon = chatUsers.get(searchResults.get(i).con_id).icon;
                                    searchResults.get(i).chatType = Integer.parseInt(chatUsers.get(searchResults.get(i).con_id).chatType);
                                    searchResults.get(i).name = chatUsers.get(searchResults.get(i).con_id).nickName;
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                MeTalkSearchRecordActivity.this.searchResults = searchResults;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure in the search or enrichment, such as a non-numeric chatType, is
                    // only logged, and the adapter keeps its previous results.
                    LogUtil.e(e.toString());
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onKeyboardShown(int h) {
    }

    @Override
    public void onKeyboardHidden() {
        // When the keyboard goes away, the search box is cleared as well, not just hidden.
        KeyboardHelper.hideKeyboard(mMeTalkSearchView);
        mMeTalkSearchView.clearSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog in case a search is still running when the screen is
        // destroyed.
        dismissDialog();
    }

    /**
     * Row holder for one matching conversation; the time column is hidden for every row.
     */
    private final class SearchRecordHolder extends BaseRecyclerHolder {
        private final ImageView avatarView;
        private final TextView nameView;
        private final TextView messageView;
        private final TextView timeView;
        private final LinearLayout itemLayout;

        public SearchRecordHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.chatting_search_record_avatar_imageview);
            nameView = (TextView) itemView.findViewById(R.id.chatting_search_record_name_textview);
            messageView = (TextView) itemView.findViewById(R.id.chatting_search_record_msg_textview);
            timeView = (TextView) itemView.findViewById(R.id.chatting_search_record_time_textview);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            timeView.setVisibility(View.GONE);
        }

        @Override
        public <T extends BaseBean> void bind(int position, T model) {
            final SearchChatInfo info = (SearchChatInfo) model;
            // A chatType of exactly 100 gets the single-user placeholder as the default image for
            // SimpleImageLoader; any other value gets the group placeholder.
            SimpleImageLoader.loadImage(info.icon, avatarView, info.chatType == 100 ? R.drawable.dy_defaut_user_icon : R.mipmap.metalk_group);
            nameView.setText(info.name);
            // Shows the number of matching messages in this conversation through the
            // related_message format string.
            messageView.setText(getString(R.string.related_message, info.count));

            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    KeyboardHelper.hideKeyboard(v);
                    // Passes the conversation and the current searchKeyword on, then finishes so
                    // that going back does not return to this list.
                    Intent intent = new Intent(MeTalkSearchRecordActivity.this, MeTalkChattingSearchRecordActivity.class);
                    intent.putExtra("groupId", info.con_id);
                    intent.putExtra("name", info.name);
                    intent.putExtra("icon", info.icon);
                    intent.putExtra("chatType", info.chatType);
                    intent.putExtra("searchStrActivity", searchKeyword);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
