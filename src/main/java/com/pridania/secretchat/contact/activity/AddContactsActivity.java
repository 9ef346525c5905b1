/*
 * Lets the user search for other users by keyword and shows the results in a list whose first row
 * is the search view itself. When opened with a "type" extra of 1, the screen also shows shortcuts
 * for scanning a code, syncing contacts and people the user may know. The user's own ID is loaded
 * from the local database on a worker thread and handed to the main thread through handler message
 * 1. initView reads type and userId, so it depends on initData having run first. Results that open
 * other screens with request code 1 close this screen when they return RESULT_OK.
 */
package com.pridania.secretchat.contact.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.PersonInfoModel;
import com.pridania.secretchat.beans.contact.SearchFriendModel;
import com.pridania.secretchat.beans.contact.SearchResponse;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.MetalkAddContactsAdapter;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.zxing.view.MeTalkCaptureActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class AddContactsActivity extends MeTalkScreenLockActivity {
    TopView titleView;
    LinearLayout optionsLayout;
    RelativeLayout syncLayout;
    RelativeLayout scanLayout;
    RelativeLayout maybeKnowLayout;
    MetalkSearchView searchView;
    TextView userIdText;
    EditText searchEdit;
    private ListView resultList;
    private MetalkAddContactsAdapter contactsAdapter;
    private List<SearchFriendModel> searchResults = new ArrayList<>();
    private MyAlertDialog alertDialog;
    private String searchKeyword;
    PersonInfoModel personInfo;
    int type = 0;
    String userId;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Message 1 is only sent after personInfo was loaded as non-null, which is why
     * personInfo is read here without a null check.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Prefers the profile's vipCode and falls back to myUserId when vipCode is
                    // null or empty. For example, a vipCode of "" shows myUserId after the label.
                    String vipNo = TextUtils.isEmpty(personInfo.vipCode) ? myUserId : personInfo.vipCode;
                    userIdText.setText(getResources().getString(R.string.my_Metalk_ID) + vipNo);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the progress dialog, then queries the server with the stored userId and keyword. The
     * dialog is dismissed in both onError and onNext, so every finished request removes it.
     */
    public void searchFriend(String kw) {
        showDialog();
        APIService.searchFriend(new Observer<SearchResponse>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(SearchResponse searchResponse) {
                dismissDialog();
                if (searchResponse != null) {
                    if (searchResponse.code == 200) {
                        // A null or empty result list makes the adapter show searchResults
                        // instead. That list starts empty and nothing here adds to it, so the list
                        // shows no rows.
                        if (searchResponse.data != null && searchResponse.data.size() > 0) {
                            contactsAdapter.setItems(searchResponse.data);
                        } else {
                            contactsAdapter.setItems(searchResults);
                        }
                    } else {
                        // A non-200 code is reported by passing the whole response to toast. A
                        // null response shows the connection-failure string instead.
                        toast(searchResponse);
                    }
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, userId, kw);
    }

    /**
     * userId defaults to "" when nothing is stored. type stays 0 when there are no extras, and
     * Bundle.getInt also returns 0 when the key is absent, so any caller that does not pass 1 gets
     * the plain search screen.
     */
    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_add_contacts);
        titleView = (TopView) findViewById(R.id.titleView);
        titleView.setLeftImage(R.drawable.metalk_back_selector);
        resultList = (ListView) findViewById(R.id.listView);
        // The search view is built in code and added as a list header, so it scrolls with the
        // results. Its EditText is looked up inside that view and not in the activity layout.
        searchView = new MetalkSearchView(this);
        searchEdit = (EditText) searchView.findViewById(R.id.et_search_str);
        resultList.addHeaderView(searchView);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_view);
        userIdText = (TextView) findViewById(R.id.tv_user_id);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        syncLayout = (RelativeLayout) findViewById(R.id.rl_syn_contact);
        maybeKnowLayout = (RelativeLayout) findViewById(R.id.rl_maybe_know);

        // Only type 1 gets the "add contacts" title and the visible shortcut panel. Any other
        // value gets the plain search title with the panel removed from the layout.
        if (type == 1) {
            titleView.setMiddleContent(getString(R.string.add_contacts_people));
            optionsLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setMiddleContent(getString(R.string.search));
            optionsLayout.setVisibility(View.GONE);
        }
        contactsAdapter = new MetalkAddContactsAdapter(this);
        resultList.setAdapter(contactsAdapter);

        alertDialog = new MyAlertDialog(this, R.style.my_dialog);

        // The database read runs on a pool thread to keep disk access off the main thread. The UI
        // is updated only through the handler; the user's own id is passed as both id arguments.
        ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                personInfo = ChatDatabaseDao.getPersonInfo(UserDatabaseManager.getInstance().getReadDatabase(),
                        userId, userId);
                if (personInfo != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        // The scanner opens at once if the camera permission is held. Otherwise permission is
        // requested, and onRequestPermissionsResult opens the scanner after the user grants it.
        scanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionHelper.checkPermission(mContext, Manifest.permission.CAMERA)) {
                    // Request code 213 must match the case in onRequestPermissionsResult, or a
                    // granted permission would not open the scanner.
                    PermissionHelper.requestPermissions(mContext, 213, new String[]{Manifest.permission.CAMERA});
                } else {
                    startActivity(new Intent(mContext, MeTalkCaptureActivity.class));
                }
            }
        });
        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddContactsActivity.this, SyncContactsActivity.class));
            }
        });

        maybeKnowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddContactsActivity.this, MetalkMaybeKnowActivity.class);
                startActivity(intent);
            }
        });

        contactsAdapter.setOnItemClickListener(new MetalkAddContactsAdapter.onListViewItemClickListener() {

            @Override
            public void onItemClick(int position, SearchFriendModel itementity) {
                // Routes by the position value the adapter reports, not by the row index. Values
                // below 4 open the detail screen with the value as a string "type" extra, so 2
                // becomes "2". Value 5 opens a chat and closes this screen, value 6 opens the
                // add-friend screen, and any other value does nothing.
                if (position < 4) {
                    Intent intent = new Intent(mContext, MetalkContactDetailActivity.class);
                    intent.putExtra("friendId", itementity.userId);
                    intent.putExtra("friendNickname", itementity.nickName);
                    intent.putExtra("friendIdIcon", itementity.icon);
                    intent.putExtra("type", position + "");
                    // Request code 1 makes onActivityResult close this screen when the detail
                    // screen returns RESULT_OK.
                    startActivityForResult(intent, 1);
                } else if (position == 5) {
                    ChattingActivity.start(AddContactsActivity.this, new ChatBundle(itementity.nickName, itementity.userId, 100));
                    finish();
                } else if (position == 6) {
                    Intent intent = new Intent(AddContactsActivity.this, MetalkToAddFriendActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itementity.userId);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }

            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, so both it and the soft
                // keyboard's search action start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // Clears the old results before the input is checked, so stale rows disappear
                    // even when the input turns out to be blank.
                    contactsAdapter.clearItems();
                    // Only the emptiness check uses the trimmed text; the raw text is sent. For
                    // example, " bob" passes the check and is searched as " bob". Input made only
                    // of spaces opens the alert instead.
                    if (searchEdit.getText().toString().trim().length() > 0) {
                        searchKeyword = searchEdit.getText().toString();
                        searchFriend(searchKeyword);
                        KeyBoardUtil.hideSoftKeyboard(AddContactsActivity.this);
                    } else {
                        alertDialog.showMessage(getResources().getString(R.string.user_not_exits), getResources().getString(R.string.check_search_str), true, true);
                    }
                    // Returning true consumes the action so the keyboard does not handle it too.
                    // Other actions return false and keep their default behaviour.
                    return true;
                }
                return false;
            }
        });

        searchView.setOnRefreshListener(new MetalkSearchView.OnRefreshListener() {
            @Override
            public void onSearchOpened() {
                // Only type 1 has a visible panel, so only it is hidden while searching and shown
                // again when the search closes. Closing the search also empties the results.
                if (type == 1) {
                    optionsLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSearchClosed() {
                contactsAdapter.clearItems();
                if (type == 1) {
                    optionsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSearchTextChanged(String text) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both the detail and add-friend screens, so a RESULT_OK from
        // either one closes this screen too.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Removes a pending message 1 so the handler does not update views after the screen is
        // destroyed. The alert is dismissed if showing so its window does not outlive the
        // activity.
        handler.removeMessages(1);
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 213:
                // Opens the scanner if any of the grant results is a grant; a full denial leaves
                // the user on this screen.
                if (PermissionHelper.isAnyGranted(grantResults)) {
                    startActivity(new Intent(mContext, MeTalkCaptureActivity.class));
                }
                break;
        }
    }
}
