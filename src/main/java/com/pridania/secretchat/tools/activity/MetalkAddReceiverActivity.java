/*
 * Collects a recipient's name, phone and address. When started with a "receiver" extra, the form
 * is pre-filled and saving edits that record by its _id through editReceiverInfo. Otherwise
 * addReceiverInfo creates a record and its id is read from the reply. Either successful reply
 * returns a new ReceiverInfoModel under "receiver" with RESULT_OK and closes the screen. Fields
 * are checked in the order name, phone, address, and a progress dialog covers the request.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.tools.AddReceiverModel;
import com.pridania.secretchat.beans.tools.ReceiverInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.net.api.APIService;

import rx.Observer;

public class MetalkAddReceiverActivity extends MeTalkScreenLockActivity {

	TopView topView;
	EditText nameInput;
	EditText phoneInput;
	EditText addressInput;

	/**
	 * Null means add mode. It is read in initData, which must run before initView fills the fields
	 * from it, and it is replaced in finishWithReceiver.
	 */
	private ReceiverInfoModel receiver;
	
	@Override
	protected void initData() {
		super.initData();
		receiver = (ReceiverInfoModel) getIntent().getSerializableExtra("receiver");
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_metalk_invoice_add_person);
		topView = (TopView) findViewById(R.id.topview);
		topView.setMiddleContent(getString(R.string.add_recipient));
		topView.setRightContent(getString(R.string.save));
		topView.setLeftImage(R.drawable.metalk_title_back_select);
		nameInput = (EditText) findViewById(R.id.receiver_name);
		phoneInput = (EditText) findViewById(R.id.receiver_phone);
		addressInput = (EditText) findViewById(R.id.receiver_address);
		if (receiver != null) {
			nameInput.setText(receiver.recieverName);
			phoneInput.setText(receiver.recieverPhone);
			addressInput.setText(receiver.recieverAddress);
		}
	}
	
	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopViewListener() {
			@Override
			public void onRightClick(View v) {
				super.onRightClick(v);
				saveReceiver();
			}
		});
	}
	
	/**
	 * Validation stops at the first failing field, so only one toast appears. Input of only spaces
	 * fails the trim check. Accepted values are sent untrimmed, so " Ann " keeps its spaces.
	 */
	private void saveReceiver() {
		if (nameInput == null || nameInput.getText() == null
				|| TextUtils.isEmpty(nameInput.getText().toString())
				|| TextUtils.isEmpty(nameInput.getText().toString().trim())) {
			Toast.makeText(this, R.string.recipient_name_require,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (phoneInput == null || phoneInput.getText() == null
				|| TextUtils.isEmpty(phoneInput.getText().toString())
				|| TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
			Toast.makeText(this, R.string.recipient_mobile_number_required,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (addressInput == null || addressInput.getText() == null
				|| TextUtils.isEmpty(addressInput.getText().toString())
				|| TextUtils.isEmpty(addressInput.getText().toString().trim())) {
			Toast.makeText(this, R.string.recipient_address_required,
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		final String name = nameInput.getText().toString();
		final String phone = phoneInput.getText().toString();
		final String address = addressInput.getText().toString();
		// Dismissed in both onNext paths and in onError; onCompleted does not touch it.
		showDialog();
		
		if (receiver == null) {
			APIService.addReceiverInfo(new Observer() {
				
				@Override
				public void onNext(Object t) {
					handleAddResult((AddReceiverModel) t);
				}
				
				private void handleAddResult(AddReceiverModel model) {
					dismissDialog();
					if (model == null || model.code != 200) {
						toast(model);
						return;
					}
					
					// On add, the new record's id comes only from the server reply.
					finishWithReceiver(model.data.id, name, phone, address);
				}
				
				@Override
				public void onError(Throwable e) {
					dismissDialog();
				}
				
				@Override
				public void onCompleted() {
					
				}
			}, myUserId, name, phone, address);
		} else {
			APIService.editReceiverInfo(new Observer() {
				
				@Override
				public void onNext(Object t) {
					handleEditResult((BaseModel) t);
				}
				
				private void handleEditResult(BaseModel model) {
					dismissDialog();
					if (model == null || model.code != 200) {
						toast(model);
						return;
					}
					// On edit, the existing _id is kept, because the edit reply is a plain
					// BaseModel.
					finishWithReceiver(receiver._id, name, phone, address);
				}
				
				@Override
				public void onError(Throwable e) {
					dismissDialog();
				}
				
				@Override
				public void onCompleted() {
					
				}
			}, myUserId, receiver._id, name, phone, address);
		}
		
	}
	
	private void finishWithReceiver(String id, String name, String phone, String address) {
		// The returned model is built from the values sent and myUserId, not from the server
		// reply.
		receiver = new ReceiverInfoModel(id, myUserId, name, phone, address, 0);
		Intent intent = new Intent();
		intent.putExtra("receiver", receiver);
		setResult(RESULT_OK, intent);
		finish();
	}
}
