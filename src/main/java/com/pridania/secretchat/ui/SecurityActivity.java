/*
 * Runs the security-question screen: it fetches the user's three questions from the server, shows
 * them in the device language, and sends the three answers for verification. initData reads the
 * type extra, plus the login name and login-by-id flag for type 0, and turns type 3 into type 0
 * marked as a reset rather than a new setup. initWidgetActions sends the question request with
 * request code 2 and wires the text watchers and dialog listeners. submitVerify sends the answers
 * with request code 0. updateView handles both replies and, on success, goes to a next step chosen
 * by type.
 */
package com.pridania.secretchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserQuestionListModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

public class SecurityActivity extends BaseReciveActivity {

	TopBarTitleView topBar;

	private TextView question1View;
	private TextView question2View;
	private TextView question3View;
	TextView errorTip;

	EditText answer1Edit;
	EditText answer2Edit;
	EditText answer3Edit;

	/**
	 * Filled from the code-2 reply and sent back by submitVerify; they stay null until that reply
	 * arrives with code 0.
	 */
	private String questionId1;
	private String questionId2;
	private String questionId3;
	String answer1 ;
	String answer2;
	String answer3;
	/**
	 * The values 0, 1, 2 and 6 each take their own path in updateView and submitVerify; a type 3
	 * start is stored as 0.
	 */
	int type;
	
	TipDialog dialog;
	/**
	 * The remaining-attempts text shows 5 minus this value.
	 */
	int failCount;
	private UserQuestionListModel questionList = new UserQuestionListModel();
	/**
	 * True for every start except type 3; it picks the title and the success dialog.
	 */
	private boolean isNewSetup = true;
	boolean loginById = false;
	boolean isRecovery = false;

	@Override
	protected void initData() {
		super.initData();

		Bundle args = getIntent().getExtras();
		if (args != null) {
			type = args.getInt("type");
			if (type == 0) {
				loginName = args.getString("loginName");
				// Only the exact string "yes" turns on login by id.
				if (args.getString("LoginById") != null && args.getString("LoginById").equals("yes")) {
					loginById = true;
				}
			}
			// This check runs after the type-0 block, so a type-3 start does not read the
			// loginName or LoginById extras here.
			if (type == 3){
				isRecovery = true;
				isNewSetup = false;
				type = 0;
			}
		}
	}

	@Override
	protected void initView() {
		getWindow().setBackgroundDrawableResource(R.drawable.back_ground);
		setContentView(R.layout.activity_security);
		topBar = (TopBarTitleView) findViewById(R.id.top_bar);

		topBar.setLeftTextView(getResources().getString(R.string.security_setting_cancel));
		topBar.setRightText(getResources().getString(R.string.title_action_submit));
		// Submitting starts disabled.
		topBar.setRightTextEnable(false);
		if (!isNewSetup) {
			topBar.setTitle(getResources().getString(R.string.security_reset_question));
		} else {
			topBar.setTitle(getResources().getString(R.string.login_security_string));
		}
		topBar.setLeftImageResource(R.drawable.left_arrow);

		question1View = (TextView) findViewById(R.id.question1);
		question2View = (TextView) findViewById(R.id.question2);
		question3View = (TextView) findViewById(R.id.question3);

		errorTip = (TextView) findViewById(R.id.error_tip);
		answer1Edit = (EditText) findViewById(R.id.answer1);
		answer2Edit = (EditText) findViewById(R.id.answer2);
		answer3Edit = (EditText) findViewById(R.id.answer3);

		// Next moves from answer 1 to 2 and from 2 to 3; the last field offers Done.
		answer1Edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		answer2Edit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		answer3Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		dialog = new TipDialog(this);
	}

	@Override
	protected void initWidgetActions() {

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("command", "getUserQuestion");

		// Unless login is by id, a name with no '+' anywhere gets one in front: "8612345" becomes
		// "+8612345", and "+8612345" is sent unchanged.
		if (loginById) {
			map.put("loginName", loginName);
		} else {
			if (loginName.contains("+")) {
				map.put("loginName", loginName);
			} else {
				map.put("loginName", "+" + loginName);
			}
		}

		this.jsonHelper = new JsonRequestHelper(this);
		this.jsonHelper.prepare(ApiUrls.PASSPOADURL, map, UserQuestionListModel.class.getName());
		this.httpsAsyncTask = new DataHttpsAsyncTask(TAG, this.dataServiceHelper, this.jsonHelper);
		// Request code 2 tells updateView that this reply carries the questions.
		this.asyncTaskPool.executeHttps(httpsAsyncTask, 2);

		topBar.setOnTopBarClickListener(new SecurityTopBarListener(this));
		dialog.setOnKeyListener(new AnomalyDialogKeyListener(this));
		answer1Edit.addTextChangedListener(new Answer1Watcher(this));
		answer2Edit.addTextChangedListener(new Answer2Watcher(this));
		answer3Edit.addTextChangedListener(new Answer3Watcher(this));
		// updateView may swap this listener for ErrorDialogListener or a success listener later.
		dialog.setOnDialogClickListener(new SecurityDialogListener(this));
	}

	@Override
	protected void updateView(Object o, int requestCode) {
		super.updateView(o, requestCode);
		// An ErrorModel is shown as a toast; any other result is cast to BaseModel.
		if (o instanceof ErrorModel) {
			ErrorModel error = (ErrorModel) o;
			Toast.makeText(SecurityActivity.this, ErrorCodeUtil.convertErrorCode(SecurityActivity.this, error.getErrorCode()), Toast.LENGTH_SHORT).show();
		} else {

			BaseModel model = (BaseModel) o;
			// Codes 1200 and 1100 on any reply clear the task queue and log out, returning before
			// the request-specific handling.
			if (model.getCode() == 1200 || model.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(this, clientId, sAllActivities);
				return;
			}

			if (requestCode == 2) {
				Gson gson = new Gson();
				new StringBuilder("+======>jieguo =====>").append(gson.toJson(o));
				DebugLog.log();
				questionList = (UserQuestionListModel) o;
				// Only code 0 fills the questions; entries 0 to 2 are read directly, so the reply
				// must hold at least three.
				if (questionList.getCode() == 0) {
					String language = LanguageUtil.getLanguage(this);
					// The language code picks which subject getter is shown; zh uses getSubject,
					// and any code not listed falls through to English.
					if (language.equals("zh")) {
						question1View.setText(questionList.getQuestion().get(0).getSubject());
						question2View.setText(questionList.getQuestion().get(1).getSubject());
						question3View.setText(questionList.getQuestion().get(2).getSubject());
					} else if (language.equals("ja")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectJa());
						question2View.setText(questionList.getQuestion().get(1).getSubjectJa());
						question3View.setText(questionList.getQuestion().get(2).getSubjectJa());
					} else if (language.equals("ko")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectKo());
						question2View.setText(questionList.getQuestion().get(1).getSubjectKo());
						question3View.setText(questionList.getQuestion().get(2).getSubjectKo());
					} else if (language.equals("ms")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectMs());
						question2View.setText(questionList.getQuestion().get(1).getSubjectMs());
						question3View.setText(questionList.getQuestion().get(2).getSubjectMs());
					} else if (language.equals("th")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectTh());
						question2View.setText(questionList.getQuestion().get(1).getSubjectTh());
						question3View.setText(questionList.getQuestion().get(2).getSubjectTh());
					} else if (language.equals("vi")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectVi());
						question2View.setText(questionList.getQuestion().get(1).getSubjectVi());
						question3View.setText(questionList.getQuestion().get(2).getSubjectVi());
					} else if (language.equals("in")) {
						question1View.setText(questionList.getQuestion().get(0).getSubjectIn());
						question2View.setText(questionList.getQuestion().get(1).getSubjectIn());
						question3View.setText(questionList.getQuestion().get(2).getSubjectIn());
					} else {
						question1View.setText(questionList.getQuestion().get(0).getSubjectEn());
						question2View.setText(questionList.getQuestion().get(1).getSubjectEn());
						question3View.setText(questionList.getQuestion().get(2).getSubjectEn());
					}
					// The ids are stored the same way whatever language was shown.
					questionId1 = questionList.getQuestion().get(0).get_id();
					questionId2 = questionList.getQuestion().get(1).get_id();
					questionId3 = questionList.getQuestion().get(2).get_id();
				}

			} else if (requestCode == 0) {
				Model serverModel = (Model) o;
				new StringBuilder("===securitysctivity==code====>").append(serverModel.getCode());
				DebugLog.log();
				// Code 4570 shows the remaining attempts as 5 minus failCount (failCount 2 shows
				// 3), clears all three answers and opens a warning dialog.
				if (serverModel.getCode() == 4570) {
					// 警告提示,您输入的验证信息不匹配...还有几次输入机会
					errorTip.setText(Html.fromHtml("<font color='#0091ff'>" + getResources().getString(R.string.verify_error_tip1) + "</font>" + "<font color='#ff0012'>" + (5 - failCount) + "</font>" + "<font color='#0091ff'>"
							+ getResources().getString(R.string.verify_error_tip2) + "</font>"));
					answer1Edit.setText("");
					answer2Edit.setText("");
					answer3Edit.setText("");
					dialog.setButtonText(getResources().getString(R.string.dialog_remind));
					dialog.show(getResources().getString(R.string.warn_string), ErrorMessageUtil.getMessage(this, 4570), true, true);
				} else if (serverModel.getCode() == 4571) {
					dialog.setButtonText(getResources().getString(R.string.dialog_remind));
					dialog.show(getResources().getString(R.string.warn_string), getResources().getString(R.string.error_warn_ph), true, false);
					dialog.setOnDialogClickListener(new ErrorDialogListener(this));
				} else if (serverModel.getCode() == 0) {
					// Code 0 counts as success here.
					if (type == 6) {
						// Type 6 goes on to WalletSetPasswordActivity with type "2" and closes
						// this screen.
						Intent intent = new Intent(SecurityActivity.this, WalletSetPasswordActivity.class);
						intent.putExtra("type", "2");
						startActivity(intent);
						finish();
					} else if (type == 0) {
						 // 成功提示
						 if (isNewSetup) {
						 // For type 0, the success text and the next listener depend on whether
						 // this is a new setup or a reset.
						 dialog.show(getResources().getString(R.string.warn_success),
						 getResources().getString(R.string.login_success_tip),
						 true,false);
						 dialog.setOnDialogClickListener(new SetupSuccessListener(this));
						 }else{
						 dialog.show(getResources().getString(R.string.warn_success),
						 getResources().getString(R.string.reset_success_tip),
						 true,false);
						 dialog.setOnDialogClickListener(new ResetSuccessListener(this));
						 }
					} else if (type == 1 || type == 2) {

						// restart mqtt service
						if (!AppUtil.isServiceRunning(this, MQTTService.class.getName())) {
							// When MQTTService is not running, a broadcast with push type 30 is
							// sent on the app's action first; the service is started afterwards in
							// either case.
							Intent i = new Intent("mqtt_broadcast_pridania_intent_filter");
							i.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
							sendBroadcast(i);
						}


						startService(new Intent(SecurityActivity.this, MQTTService.class));
						// Every activity in sAllActivities is finished, using the size read once
						// before the loop.
						int size = sAllActivities.size();
						for (int i = 0; i < size; i++) {
							Activity activity = sAllActivities.get(i);
							activity.finish();
						}
						// ContactsService is started after the activities are finished and before
						// MainActivity opens.
						startService(new Intent(this, ContactsService.class));

						Intent intent = new Intent(SecurityActivity.this, MainActivity.class);
						// CLEAR_TOP with NEW_TASK makes MainActivity the screen left showing once
						// this one finishes.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				} else {
					// Any other code is shown as a toast with the message ErrorMessageUtil maps to
					// it.
					Toast.makeText(SecurityActivity.this, ErrorMessageUtil.getMessage(this, serverModel.getCode()), Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Reuses this.jsonHelper instead of creating one, so initWidgetActions must have run first.
	 * The reply comes back with request code 9, which no branch in updateView handles.
	 */
	void requestLogout() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("command", "loginOut");
		map.put("deviceId", PhoneUtil.getIMEI(this));
		this.jsonHelper.prepare(ApiUrls.PROCESSURL, map, Model.class.getName());
		this.asyncTask = new DataHttpsAsyncTask(TAG, this.dataServiceHelper, this.jsonHelper);
		this.asyncTaskPool.executeHttpsFirst(asyncTask, 9);
	}

	/**
	 * Only an exact empty string counts as empty, so a field holding just a space passes.
	 */
	protected final boolean isInputEmpty() {
		 if (answer1Edit.getText().toString().equals("")||
		 answer2Edit.getText().toString().equals("")||
		 answer3Edit.getText().toString().equals("")) {
			 return true;
		 }
		return false;
	}

	protected final void submitVerify() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("command", "verifyUserSafeInfo");
		map.put("deviceAlias", PhoneUtil.getBlueName(this));
		if (loginById) {
			map.put("loginName", loginName);
		} else {
			if (loginName.contains("+")) {
				map.put("loginName", loginName);
			} else {
				map.put("loginName", "+" + loginName);
			}
		}
		// The server receives type 6 as "0"; every other type is sent as its number.
		if (type == 6) {
			map.put("type", "0");
		} else {
			map.put("type", type + "");
		}

		// Only type 2 adds the device id.
		if (type == 2){
			map.put("deviceId", IMEI);
		}

		Gson gson = new Gson();
		// The map is logged before the question and answer keys are added, so none of them appear
		// in the log.
		LogUtil.debug("question------>>map=====>" + gson.toJson(map));

		// If the question reply has not arrived with code 0, these ids are null; HashMap accepts
		// null values.
		map.put("question1", questionId1);
		map.put("question2", questionId2);
		map.put("question3", questionId3);
		map.put("answer1", answer1);
		map.put("answer2", answer2);
		map.put("answer3", answer3);

		this.jsonHelper = new JsonRequestHelper(this);
		this.jsonHelper.prepare(ApiUrls.PASSPOADURL, map, Model.class.getName());
		this.httpsAsyncTask = new DataHttpsAsyncTask(TAG, this.dataServiceHelper, this.jsonHelper);
		// Request code 0 sends the reply to the verification branch of updateView.
		this.asyncTaskPool.executeHttps(httpsAsyncTask, 0);
	}
}
