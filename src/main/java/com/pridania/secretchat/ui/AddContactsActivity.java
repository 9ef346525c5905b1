/*
 * Searches the server for users matching the typed text and lists them. Tapping a result either
 * opens a chat or asks the server to remove that user from the blacklist, then opens the chat.
 * searchUser and removeFromBlacklist each post a command to the process URL through the shared
 * async task pool, tagged with request code 2 or 4, and updateView handles the reply by that code.
 * Search replies are checked against the local contact table before they are shown. A successful
 * blacklist removal is copied into the local database. removeFromBlacklist stores the tapped user
 * in selectedUser, and the code-4 reply later reads it to know whom to update and which chat to
 * open.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class AddContactsActivity extends BaseReciveActivity{
	
	private TextView vipIdText;
	
	private ListView contactListView;
	
	TopBarTitleView topBar;
	
	EditText searchInput;
	SearchUserAdapter searchAdapter;
	
	String searchText;
	
	TipDialog tipDialog;
	
	/**
	 * Set by removeFromBlacklist and read when its reply arrives; a second tap before that reply
	 * replaces it, so the reply then acts on the later user.
	 */
	SearchUserItemModel selectedUser;
	
	/**
	 * The reply is parsed as SearchUserModel, and the 2 passed to the pool matches the
	 * search-result branch in updateView; the caller, not this method, shows the loading dialog.
	 */
	private void searchUser(String info) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "searchUser");
		params.put("userId", clientId);
		params.put("info", info);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, SearchUserModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}
	
	final void removeFromBlacklist(SearchUserItemModel user) {
		// Stored before the request goes out, because the code-4 reply carries no user and reads
		// this field instead.
		selectedUser = user;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "removeUserFromBlack");
		params.put("userId", clientId);
		params.put("friendId", user.getId());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 4);
		loadingDialog.show();
	}
	
	final void openChat(SearchUserItemModel user) {
		Intent chatIntent = new Intent(AddContactsActivity.this, ChattingActivity.class);
    	// CLEAR_TOP clears any activities above an existing chat screen in the task instead of
    	// stacking a second one on top.
    	chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("id", user.getId());
        // A local remark name wins over the server nickname whenever it is non-null and non-empty.
        String nickName = ContactDao.getRemarkName(DatabaseManager.getInstance().getReadableDb(), clientId, user.getId());
        if (nickName != null && !nickName.equals("")) {
        	chatIntent.putExtra("nickName", nickName);
        }else {
        	chatIntent.putExtra("nickName", user.getNickName());
        }
        chatIntent.putExtra("type", "simple");
        startActivity(chatIntent);
        // This screen closes, so going back from the chat does not return to the search results.
        finish();
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		getWindow().setBackgroundDrawableResource(R.drawable.bg_app);
		setContentView(R.layout.activity_add_contact);
		
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setTitle(getString(R.string.str_contacts_add_friend_title));
		topBar.setLeftImageResource(R.drawable.icon_top_back);
		topBar.setRightImageResource(R.drawable.addfreind_bg);
		
		contactListView = (ListView) findViewById(R.id.list);
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.setHint(getString(R.string.str_addfriend_search_input_hint));
		
		searchAdapter = new SearchUserAdapter(this, TAG);
		contactListView.setAdapter(searchAdapter);
		
		tipDialog = new TipDialog(this);
		vipIdText = (TextView) findViewById(R.id.tv_vipid);
	}

	@Override
	protected void initWidgetActions() {
		if (vipIdText != null) {
			// The VIP id is shown when it is set and non-empty; otherwise the plain user id is
			// shown.
			if (myInfoModel.getVipUserId() != null && !"".equals(myInfoModel.getVipUserId())) {
				vipIdText.setText(myInfoModel.getVipUserId());
			}else {
				vipIdText.setText(myInfoModel.getId());
			}
		}
		
		topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener(){

			@Override
			public void onLeftClick(View v) {
				AddContactsActivity.this.finish();
			}

			@Override
			public void onRightClick(View v) {
			}
			
		});
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SearchUserItemModel resultItem = (SearchUserItemModel) ((ListView) parent).getAdapter().getItem(position);
				if (resultItem != null) {
					// Only results still marked 1 after the local check in updateView open a chat;
					// every other value goes through the blacklist-removal request.
					if (resultItem.getIsFriend() == 1) {
						AddContactsActivity.this.openChat(resultItem);
					}else {
						AddContactsActivity.this.removeFromBlacklist(resultItem);
					}
				}
			}
			
		});
		
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			      // Only the keyboard's search action is consumed; returning false for other
			      // actions leaves them to the editor's default handling. Blank input, after
			      // trimming, shows a toast and sends no request.
			      if(actionId == EditorInfo.IME_ACTION_SEARCH){
			    	  searchText = searchInput.getText().toString().trim();
			    	  if (!"".equals(searchText)) {
			    		  searchUser(searchText);
						  loadingDialog.show();
			    	  }else {
						Toast.makeText(AddContactsActivity.this, R.string.str_addfriend_search_empty_toast, Toast.LENGTH_LONG).show();
					  }
			          return true;
			      }
			      return false;
			   }
		});
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
		if (data != null) {
			if (data instanceof ErrorModel) {
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this, ((ErrorModel)data).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			}else {
				BaseModel baseModel = (BaseModel) data;
				// Codes 1200 and 1100 drop all queued requests and log the user out; nothing else
				// in that reply is handled.
				if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
					asyncTaskPool.cleanQuen();
					LogoutUtil.logout(this, clientId, sAllActivities);
				}else {
					if (requestCode == 2) {
						SearchUserModel model = (SearchUserModel) data;
						new StringBuilder("====addcontactsActivity===>").append(model.getCode()).append("====>")
								.append(new Gson().toJson(model.getData()));
						DebugLog.log();
						if (model.getCode() == 0) {
							if (model.getData() != null) {
								for (SearchUserItemModel item : model.getData()) {
									// The server's friend flag is trusted only when the local
									// contact table also lists the user as a friend for this
									// device model. Otherwise the flag is cleared to 0, so tapping
									// the result goes through removeFromBlacklist instead of
									// opening a chat.
									if (item.getIsFriend() == 1 && !ContactDao.isFriend(DatabaseManager.getInstance().getReadableDb(), clientId, item.getId(), DeviceUtil.getModel())) {
										item.setIsFriend(0);
									}
								}
								searchAdapter.setData(model.getData());
							}
						}else if (model.getCode() == 5400) {
							tipDialog.showTip(getResources().getString(R.string.str_tip_dialog_title_info), getResources().getString(R.string.ok), true, true);
						}
					}else if (requestCode == 4) {
						// The local black state, black record and contact flag are cleared only on
						// code 0. The broadcast and the move to the chat below happen for every
						// reply code.
						if (((Model)data).getCode() == 0) {
							ContactDao.updateBlackState(DatabaseManager.getInstance().getWritableDb(), false, selectedUser.getId(), clientId);
							ContactDao.removeBlackRecord(DatabaseManager.getInstance().getWritableDb(), clientId, selectedUser.getId());
							ContactDao.updateContactFlag(DatabaseManager.getInstance().getWritableDb(), clientId, selectedUser.getId(), false);
						}
						// Sends push type 25 on the app's shared broadcast action, so receivers
						// listening on it can react to the change.
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
						intent.putExtra("mqtt_broadcast_pridania_push_type_key", 25);
						sendBroadcast(intent);
						openChat(selectedUser);
					}
					// Reached for every reply that is neither an error model nor a logout code,
					// whatever its request code.
					loadingDialog.dismiss();
				}
			}
		}
	}
}
