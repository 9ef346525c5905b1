/*
 * Writes and sends a friend request to the user whose id arrives in the "id" extra. The text field
 * is filled in advance with a greeting string and the sender's own nickname. The top bar's right
 * button posts the text as a sendAddReq command with request code 2. updateView handles the reply:
 * code 0 broadcasts and closes the screen, code 1111 broadcasts, returns to the main screen and
 * closes, and code 7350 shows a tip dialog.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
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

public class AddFriendActivity extends BaseReciveActivity {
	
	private TopBarTitleView topBar;
	
	EditText requestInput;
	
	/**
	 * Stays null when the intent has no extras, and is then put into the request as null.
	 */
	String friendId;
	
	private TipDialog tipDialog;
	
	/**
	 * The sender's nickname is read from the local profile row rather than from myInfoModel. The
	 * device model string is sent along with the request text.
	 */
	final void sendAddRequest(String info) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "sendAddReq");
		params.put("userId", clientId);
		params.put("nickName", ContactDao.getMyInfo(DatabaseManager.getInstance().getReadableDb()).getNickName());
		params.put("friendId", friendId);
		params.put("model", DeviceUtil.getModel());
		params.put("reqInfo", info);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG,dataServiceHelper,jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}
	
	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			friendId = bundle.getString("id");
		}
	}

	@Override
	protected void initView() {
		getWindow().setBackgroundDrawableResource(R.drawable.bg_app);
		setContentView(R.layout.activity_add_friend);
		
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);
		topBar.setLeftImageResource(R.drawable.icon_top_back);
		topBar.setTitle(getString(R.string.str_addfriend_send_title));
		topBar.setRightText(getString(R.string.send));
		
		requestInput = (EditText) findViewById(R.id.search_input);
		// The greeting resource and the user's own nickname are joined with no separator between
		// them.
		requestInput.setText(getResources().getString(R.string.str_addFriend_send)+myInfoModel.getNickName());
		// Puts the cursor after the text filled in above, so anything typed is added to the end.
		requestInput.setSelection(requestInput.getText().length());
		tipDialog = new TipDialog(this);
		
	}

	@Override
	protected void initWidgetActions() {
		
		topBar.setOnTopBarClickListener(new TopBarTitleView.OnTopBarClickListener() {

			@Override
			public void onLeftClick(View v) {
				AddFriendActivity.this.finish();
			}

			@Override
			public void onRightClick(View v) {
				// The trimmed text must be non-empty; input that is only whitespace shows a toast
				// and sends nothing.
				String info = requestInput.getText().toString().trim();
				if (!"".equals(info)) {
					AddFriendActivity.this.sendAddRequest(info);
				}else {
					Toast.makeText(AddFriendActivity.this, R.string.str_addfriend_send_empty_toast, Toast.LENGTH_LONG).show();
				}
			}
			
		});
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
		if (data != null) {
			if (data instanceof ErrorModel) {
				ErrorModel model = (ErrorModel) data;
				new StringBuilder("===ADFRIEND==>").append(new Gson().toJson(model));
				DebugLog.log();
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this, model.getErrorCode()),
						Toast.LENGTH_SHORT).show();
			}else {
				BaseModel baseModel = (BaseModel) data;
				// Codes 1200 and 1100 clear the task queue and log out before any request code is
				// looked at.
				if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
					asyncTaskPool.cleanQuen();
					LogoutUtil.logout(this, clientId, sAllActivities);
				}else {
					if (requestCode == 2) {
						Model model = (Model) data;
						new StringBuilder("======ADFRIEND==>").append(model.getCode());
						DebugLog.log();
						// Code 0 broadcasts push type 41 and closes; 1111 broadcasts type 29,
						// opens MainActivity and closes; 7350 shows a tip; any other code gives no
						// visible response.
						if (model.getCode() == 0) {
							Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
							intent.putExtra("mqtt_broadcast_pridania_push_type_key", 41);
							sendBroadcast(intent);
							finish();
						}else if (model.getCode() == 1111) {
							Intent loginIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
							loginIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 29);
							sendBroadcast(loginIntent);
							startActivity(new Intent(AddFriendActivity.this, MainActivity.class));
							finish();
						}else if (model.getCode() == 7350) {
							tipDialog.showTip(getResources().getString(R.string.str_addfriend_send_title), getResources().getString(R.string.str_addfriend_send_tip_dialog_text), true, true);
						}
					}
				}
			}
		}
	}
}
