/*
 * Searches for a user by keyword, first in the local contact tables and then on the server, and
 * opens a chat with the chosen result. Listener classes wired in initWidgetActions handle taps,
 * typing and editor actions. Server searches go through searchUser and blacklist removal through
 * removeFromBlacklist, and both are queued on the shared asyncTaskPool with a flag. Responses
 * arrive in updateView, where the flag picks the branch: 2 shows search results, and 4 finishes a
 * blacklist removal and then calls openChat. The local results list is checked there to decide
 * whether an empty server reply should show a tip.
 */
package com.pridania.secretchat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.SearchUserItemModel;
import com.pridania.secretchat.service.model.SearchUserModel;
import com.pridania.secretchat.ui.adapter.SearchUserAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class SearchFriendActivity extends BaseReciveActivity {
    private TopBarTitleView topBar;
    private ListView resultList;
    EditText searchInput;
    String keyword;
    SearchUserAdapter resultAdapter;
    /**
     * Holds local matches filled by populateLocalResults; updateView shows the failure tip only
     * while this list is empty.
     */
    List<SearchUserItemModel> results = new ArrayList<SearchUserItemModel>();
    TipDialog dialog;
    /**
     * Set by removeFromBlacklist and read when its flag-4 response arrives, so it must be assigned
     * before that request is queued.
     */
    private SearchUserItemModel selectedUser;
    private TextView userIdText;

    @Override
    protected void initView() {
        getWindow().setBackgroundDrawableResource(R.drawable.skin_bg);
        setContentView(R.layout.search_activity);
        topBar = (TopBarTitleView) findViewById(R.id.searchTopBar);
        topBar.setTitle(getString(R.string.search_info));
        topBar.setLeftImageResource(R.drawable.topbar_back_btn_selector);
        resultList = (ListView) findViewById(R.id.searchResultList);
        searchInput = (EditText) findViewById(R.id.searchInputText);
        userIdText = (TextView) findViewById(R.id.searchResultTextId);
        searchInput.setHint(getString(R.string.search_user_hint));
        resultAdapter = new SearchUserAdapter(this,TAG);
        resultList.setAdapter(resultAdapter);
        dialog=new TipDialog(SearchFriendActivity.this);
    }

    @Override
    protected void initWidgetActions() {
        // The VIP id is shown when it is non-null and non-empty, otherwise the plain id; nothing
        // is set if the layout has no such view.
        if (userIdText != null) {
            if (myInfoModel.getVipUserId()!=null&&!"".equals(myInfoModel.getVipUserId())) {
                userIdText.setText(myInfoModel.getVipUserId());
            }else{
                userIdText.setText(myInfoModel.getId());
            }
        }
        
        resultList.setOnItemClickListener(new SearchFriendItemClickListener(this));
        searchInput.addTextChangedListener(new SearchFriendTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchFriendEditorActionListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void updateView(Object message, int flag) {
        super.updateView(message, flag);

        // Error models only produce a toast with their code translated to text; no flag branch
        // runs for them.
        if (message instanceof ErrorModel) {
            Toast.makeText(SearchFriendActivity.this, ErrorCodeUtil.convertErrorCode(this,((ErrorModel) message).getErrorCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            BaseModel baseModel = (BaseModel) message;
            // Codes 1200 and 1100 clear the pending task queue and log out before any
            // flag-specific handling, whichever request produced them.
            if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
                return;
            }
            if (flag == 2) {
                SearchUserModel searchUserModel = (SearchUserModel) message;
                if (searchUserModel.getCode() == 0) {
                    // The tip appears only when the server list and the local results are both
                    // empty.
                    if (searchUserModel.getData().size() == 0 &&results.size()==0) {
                        dialog.showTip(getResources().getString(R.string.request_faild), getResources().getString(R.string._ok), true, true);
                    } else {

                        for (SearchUserItemModel searchResult : searchUserModel.getData()) {
                            // A server-side friend flag of 1 is kept only if the local contact
                            // table also records the friendship for this client and device;
                            // otherwise it is reset to 0 before display.
                            if (searchResult.getIsFriend() == 1 && !ContactDao.isFriend(DatabaseManager.getInstance().getReadableDatabase(), clientId, searchResult.getId(), DeviceUtil.getDeviceId())) {
                                searchResult.setIsFriend(0);
                            }
                        }
                        // The adapter receives the server list here, not the local results list.
                        resultAdapter.setData(searchUserModel.getData());
                    }
                } else if (searchUserModel.getCode() == 5400 && results.size()==0) {
                    dialog.showTip(getResources().getString(R.string.request_faild), getResources().getString(R.string._ok), true, true);
                }
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden for every flag-2 response, whatever its code.
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            } else if (flag == 4) {
                // On success the local rows are updated in three steps: the blacklist flag is
                // cleared, the friend flag is set false, and the blacklist entry is deleted.
                if (((Model) message).getCode() == 0) {
                    ContactDao.setBlacklisted(DatabaseManager.getInstance().getWritableDatabase(), false, selectedUser.getId(), clientId);
                    ContactDao.updateFriendFlag(DatabaseManager.getInstance().getWritableDatabase(), clientId, selectedUser.getId(), false);
                    ContactDao.deleteBlacklistEntry(DatabaseManager.getInstance().getWritableDatabase(), clientId, selectedUser.getId());
                }
                // The broadcast and the switch to the chat run whether or not the server reported
                // success.
                Intent actIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
                actIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
                sendBroadcast(actIntent);
                openChat(selectedUser);
            }
        }
    }

    // Sends a server-side user search for the given text
    static void searchUser(SearchFriendActivity activity, String info) {
        DebugLog.log();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "searchUser");
        params.put("userId", activity.clientId);
        params.put("info", info);

        // Being static, it replaces the given activity's shared jsonHelper and asyncTask, and the
        // reply comes back to that activity's updateView under flag 2.
        activity.jsonHelper = new JsonRequestHelper(activity);
        activity.jsonHelper.request(ApiUrls.PROCESSURL, params, SearchUserModel.class.getName());
        activity.asyncTask = new DataHttpsAsyncTask(activity.TAG, activity.dataServiceHelper, activity.jsonHelper);
        activity.asyncTaskPool.execute(activity.asyncTask, 2);
    }

    /**
     * Records the target in selectedUser, sends removeUserFromBlack for it and shows the loading
     * dialog; the reply is handled by updateView under flag 4.
     */
    protected final void removeFromBlacklist(SearchUserItemModel data) {
        selectedUser = data;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("command", "removeUserFromBlack");
        params.put("userId", clientId);
        params.put("friendId", data.getId());

        jsonHelper = new JsonRequestHelper(SearchFriendActivity.this);
        jsonHelper.request(ApiUrls.PROCESSURL, params, Model.class.getName());
        asyncTask = new DataHttpsAsyncTask(TAG, this.dataServiceHelper, jsonHelper);
        asyncTaskPool.execute(asyncTask, 4);
        loadingDialog.show();
    }

    /**
     * Tries friend, contact, member, group and other matches in that order, and keeps only the
     * first category that has any rows. For example, no friend matches but two contact matches
     * leave results holding those two contacts and return false. It returns true only when every
     * category is empty, and then the adapter gets the cleared list. Each matching query runs
     * twice, once to test its size and once to fill the list.
     */
    protected final boolean populateLocalResults() {
        boolean emptyList = false;
        // Cleared first so matches from an earlier keyword never carry over.
        this.results.clear();
        if (ContactDao.searchFriendsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()).size() > 0) {
            this.results.addAll(ContactDao.searchFriendsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()));
            resultAdapter.setData(this.results);
        } else if (ContactDao.searchContactsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()).size() > 0) {
            this.results.addAll(ContactDao.searchContactsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()));
            resultAdapter.setData(this.results);
        } else if (ContactDao.searchMembersByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()).size() > 0) {
            this.results.addAll(ContactDao.searchMembersByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()));
            resultAdapter.setData(this.results);
        } else if (ContactDao.searchGroupsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()).size() > 0) {
            this.results.addAll(ContactDao.searchGroupsByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()));
            resultAdapter.setData(this.results);
        } else if (ContactDao.searchOthersByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()).size() > 0) {
            this.results.addAll(ContactDao.searchOthersByKeyword(DatabaseManager.getInstance().getReadableDatabase(), clientId, keyword, DeviceUtil.getDeviceId()));
            resultAdapter.setData(this.results);
        } else {
            resultAdapter.setData(this.results);
            emptyList = true;
        }
        return emptyList;
    }

    /**
     * Opens the chat screen for the user, preferring a stored non-empty friend remark over the
     * nickname as the shown name, then finishes this activity.
     */
    protected final void openChat(SearchUserItemModel chatModel) {
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("id", chatModel.getId());
        String remark = ContactDao.getFriendRemark(DatabaseManager.getInstance().getReadableDatabase(), clientId, chatModel.getId());
        if (remark != null && !remark.equals("")) {
            intent.putExtra("nickName", remark);
        } else {
            intent.putExtra("nickName", chatModel.getNickName());
        }
        intent.putExtra("type", "simple");
        this.startActivity(intent);
        finish();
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
