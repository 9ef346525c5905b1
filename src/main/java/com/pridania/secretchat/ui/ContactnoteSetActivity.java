/*
 * Edits the remark shown for a contact, either a friend or a blocked user depending on the
 * "isBlack" extra. initData reads the saved remark from the local contact tables, and initView
 * fills the box with it, or with the nickname when none is saved, and shows a 20-character
 * countdown. Saving sends addRemark as action 2 or addRemarkForBlack as action 0. For a friend,
 * updateView then writes the new remark and sort letters into the local database, broadcasts push
 * type 48, and closes; for a blocked user it only shows a toast.
 */
package com.pridania.secretchat.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.AppSession;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.PinyinHelper;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 设置联系人备注
 *
 */

public class ContactnoteSetActivity extends BaseReciveActivity{

	TopBarTitleView topBar;
	EditText remarkEdit;
	String contactId;
	TextView countText;
	private ImageView clearButton;
	private String nickName;
	/**
	 * Read from the local table so the contact row saved after a friend's remark changes keeps
	 * this value.
	 */
	private int deletedByHim;
	/**
	 * Remark stored locally when the screen opens; an empty value makes the box start with the
	 * nickname instead.
	 */
	String savedRemark;
	/**
	 * Trimmed text taken at save time and used for the index letter; the database remark updates
	 * use the untrimmed text in the box.
	 */
	String remark;
	boolean isBlack;

	/**
	 * 给黑名单中的用户设置备注
	 */
	private void addRemarkForBlack() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "addRemarkForBlack");
		params.put("userId", clientId);
		params.put("blackUserId", contactId);
		params.put("remark", remarkEdit.getText().toString());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Action 0 marks this reply for updateView.
		asyncTaskPool.execute(asyncTask, 0);
	}

	/**
	 * 给好友设置备注
	 */
	private void addRemark() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "addRemark");
		params.put("userId", clientId);
		params.put("friendId", contactId);
		params.put("remark", remarkEdit.getText().toString());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		// Action 2 marks this reply for updateView, which then updates the local tables.
		asyncTaskPool.execute(asyncTask, 2);
	}

	@Override
	protected void initData() {
		super.initData();
		contactId = getIntent().getExtras().getString("id");
		nickName = getIntent().getStringExtra("nickName");
		isBlack = getIntent().getExtras().getBoolean("isBlack");
		//查找联系人是否被对方删除
    	deletedByHim = ContactDao.getIsDeletedByHim(DatabaseManager
    			.getInstance().getReadableDatabase(), clientId, contactId);
		if(!isBlack){
			savedRemark = ContactDao.getRemark(DatabaseManager
					.getInstance().getReadableDatabase(), clientId, contactId);
		}else{
			savedRemark = ContactDao.getBlackRemark(DatabaseManager
					.getInstance().getReadableDatabase(), clientId, contactId);
		}
		// Cleared here and set again in onPause; what it controls is handled in the base class.
		isShowDialog = false;
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_contactmark_layout);
		topBar = (TopBarTitleView) findViewById(R.id.friendAddSet);
		topBar.setLeftImageResource(R.drawable.back);
		topBar.setTitle(getResources().getString(R.string.remarkset));
		topBar.setRightText((CharSequence) getResources().getString(R.string.save));
		clearButton = (ImageView) findViewById(R.id.clear_button);
		countText = (TextView) findViewById(R.id.count_text);
		remarkEdit = (EditText) findViewById(R.id.remarkText);
		remarkEdit.setFocusable(true);
		remarkEdit.requestFocus();	
		// For example, with no saved remark and the nickname "Ann", the box starts as "Ann" with
		// the cursor at its end.
		remarkEdit.setText("".equals(savedRemark) ? nickName : savedRemark);
		remarkEdit.setSelection(remarkEdit.getText().length());
		// Save stays disabled until the text changes, even when the box already holds a value.
		topBar.setRightTextEnable(false);
		// 动态显示输入的字数
		countText.setText((20 - remarkEdit.getText().length()) + "");
	}
	@Override
	protected void initWidgetActions() {
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				remarkEdit.getText().clear();
				topBar.setRightTextEnable(false);
				// After clearing, the count is set back to the full 20, matching the empty box.
				countText.setText(20 + "");
			}
		});
		remarkEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editSign) {
				// Save is enabled for any non-empty text, including text made only of spaces; the
				// count shows 20 minus the length, so 7 characters give 13.
				if(!"".equals(editSign.toString())){
					topBar.setRightTextEnable(true);
				}else{
					topBar.setRightTextEnable(false);
				}
				countText.setText((20 - remarkEdit.getText().length()) + "");
			}
		});	
		
		topBar.setTopBarTitleViewListener(new TopBarTitleView.TopBarTitleViewListener() {
			@Override
			public void onTitleViewClick(android.view.View v) {
				// The trimmed text is kept in remark for updateView, while the requests themselves
				// send the box text untrimmed.
				remark = remarkEdit.getText().toString().trim();
				if(isBlack){
					addRemarkForBlack();
				}else{
					addRemark();
				}
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		isShowDialog = true;
	}
	@Override
	protected void updateView(Object result, int action) {
		super.updateView(result, action);
		if(result instanceof ErrorModel){
			Toast.makeText(ContactnoteSetActivity.this,ErrorCodeUtil.convertErrorCode(ContactnoteSetActivity.this, ((ErrorModel) result).getErrorCode()), Toast.LENGTH_SHORT).show();
		}else{
			int code = ((BaseModel) result).getCode();
			if(code == 1200 ||code == 1100){
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(ContactnoteSetActivity.this, clientId, sAllActivities);
			}else{
				if(action == 2){
					Model model = (Model) result;
					if(model.getCode() == 0){
						SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
						ContactModel contact = new ContactModel();
						contact.setId(contactId);
						contact.setRemark(remark);
						contact.setClientId(clientId);
						// The index letter comes from the first character of the trimmed remark,
						// or of the nickname when the remark is empty, converted by PinyinHelper
						// and upper-cased.
						if (remark != null && !remark.equals("")) {
							contact.setPyf(PinyinHelper.toPinyin(remark.substring(0, 1))
									.toUpperCase());
						} else {
							contact.setPyf(PinyinHelper.toPinyin(nickName.substring(0, 1))
									.toUpperCase());
						}
						contact.setIsDeletedByHim(deletedByHim);
						AppSession.getInstance();
						// pyfN stores, as a string, the sort value AppSession gives for that
						// letter.
						contact.setPyfN(AppSession.getSortType(contact.getPyf()) + "");
						// The contact row is saved first; then the remark columns in the contact
						// and chat tables are updated with the untrimmed box text.
						ContactDao.saveContact(db, contact, clientId);
						ContactDao.updateRemark(DatabaseManager.getInstance().getWritableDatabase(), clientId, contactId, remarkEdit.getText().toString());
						ContactDao.updateChatRemark(DatabaseManager.getInstance().getWritableDatabase(), remarkEdit.getText().toString(), clientId, contactId);
						Toast.makeText(ContactnoteSetActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
						// Sends push type 48 on the shared broadcast action before the screen
						// closes.
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
						intent.putExtra("mqtt_broadcast_pridania_push_type_key", 48);
						sendBroadcast(intent);
						ContactnoteSetActivity.this.finish();
					}
				}else if(action == 0){
					Model model = (Model) result;
					if(model.getCode() == 0){
						// A blocked-user save only shows the toast here; the screen stays open and
						// no local table is written.
						Toast.makeText(ContactnoteSetActivity.this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

}
