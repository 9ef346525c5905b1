/*
 * Verifies an SMS code sent to the account's security phone after an account exception whose kind
 * arrives in the "type" extra. Resending calls requestAuthCode (task id 0) and submitting calls
 * verifyAuthCode (task id 2); both results come back through updateView with that id. Codes 4500
 * and 4510 show a dialog and clear the input, 1200 and 1100 log out, and any other verification
 * code completes login: every tracked activity is finished, then either MQTTService, MainActivity
 * and ContactsService start, or StartSafePasswordActivity opens with type 1 when pendingFlag is
 * non-empty. countdownHandler runs a 120-second resend countdown, and canResend keeps it in step
 * with the text watcher that enables resend only at six characters.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.ContactsService;
import com.pridania.secretchat.service.MQTTService;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.AppUtil;
import netlib.util.ErrorCodeUtil;
import netlib.util.PhoneUtil;

@SuppressLint("HandlerLeak")
public class SMSVerifyExceptionActivity extends BaseActivity {
	TextView phoneText, tipText;
	int exceptionType;
	/**
	 * True while the countdown may run and while the text watcher may toggle the resend button;
	 * the handler sets it false when the countdown ends with an incomplete code.
	 */
	boolean canResend = true;
	TopBarTitleView topBar;
	private TipDialog dialog;
	EditText codeInput;
	Button nextButton, resendButton;
	/**
	 * Read from the database for loginName; a null or empty value sends a verified user to the
	 * main screen, anything else to StartSafePasswordActivity.
	 */
	private String pendingFlag;
	/**
	 * Seconds left before resending is allowed; set back to 120 on every resend click.
	 */
	int countdown = 120;
	private String loginName;
	private String securityPhone;

	@Override
	protected void initData() {
		Bundle data = getIntent().getExtras();
		if (data != null) {
			exceptionType = data.getInt("type");
			loginName = data.getString("loginName");
			// Normalises the login name to start with "+", for example "8613800000000" becomes
			// "+8613800000000"; a bundle without "loginName" makes this call fail.
			if (!loginName.contains("+")) {
				loginName = "+" + loginName;
			}
		}
		// Looks up with loginName, which stays null when the activity was started without extras.
		pendingFlag = ContactDao.j(DatabaseManager.a().b(), loginName);
		securityPhone = AccountUtil.c(this);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_sms_verify);
		topBar = (TopBarTitleView) findViewById(R.id.topbar_view);
		topBar.setLeftImageResource(R.drawable.topbar_back_as);
		topBar.setTitle(getResources().getString(R.string.verify_code));
		codeInput = (EditText) findViewById(R.id.code_input);
		nextButton = (Button) findViewById(R.id.fragment_next_button);
		dialog = new TipDialog(SMSVerifyExceptionActivity.this);
		tipText = (TextView) findViewById(R.id.tip_text);
		nextButton.setBackgroundResource(R.drawable.accept_button_bg);
		phoneText = (TextView) findViewById(R.id.phone_text);
		// Masks the middle of the phone number, for example "+8613812345678" shows as
		// "+86138****5678"; the number needs at least six characters or substring throws.
		phoneText.setText(securityPhone.substring(0, 6) + "****" + securityPhone.substring(securityPhone.length() - 4, securityPhone.length()));
	    resendButton = (Button) findViewById(R.id.resend_button);
	}

	@Override
	protected void initWidgetActions() {
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a result dialog is open the button only closes it, so a second tap is
				// needed to submit again.
				if (dialog.isShowing()) {
					dialog.dismiss();
				} else {
					// Strips the spaces the text watcher inserts, so the server receives only the
					// digits.
					verifyAuthCode(codeInput.getText().toString().replace(" ", ""));
				}
			}
		});
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0,
									  int arg1, int arg2, int arg3) {
				// Measures the displayed text, spaces included, so only six characters typed with
				// no space enable resending.
				if (canResend) {
					if (arg0.toString().length() == 6) {
						resendButton.setBackgroundResource(R.drawable.get_valiable_code_button_bg);
						resendButton.setClickable(true);
					} else {
						resendButton.setBackgroundResource(R.drawable.get_valiable_code_button_bg_disabled);
						resendButton.setClickable(false);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				if (arg0 == null) return;
				String value = arg0.toString();
				// Reformats only when the text already holds a space, so input typed without
				// spaces is left untouched.
				if (arg0.length() > 0 && value.contains(" ")) {
					int i;
					int index = codeInput.getSelectionStart();
					StringBuffer strBuf = new StringBuffer();
					StringBuffer noSpaceStrBuf = new StringBuffer();
					for (i = 0; i < value.length(); i++) {
						if (value.charAt(i) != ' ') {
							noSpaceStrBuf.append(value.charAt(i));
						}
					}
					value = noSpaceStrBuf.toString();
					// Regroups the digits in threes: "12 3456" becomes "123456" and then "123
					// 456"; a space is inserted whenever the buffer reaches a length of 1 modulo
					// 3, never after the last digit.
					for (i = 1; i <= value.length(); i++) {
						strBuf.append(value.charAt(i - 1));
						if (strBuf.length() > 1) {
							if (i != value.length()) {
								if (strBuf.length() % 3 == 1) {
									strBuf.insert(strBuf.length() - 1, ' ');
									// Each inserted space moves the saved cursor one place to the
									// right to keep it after the same digit.
									index += 1;
								}
							}
						}
					}
					String newStrs = strBuf.toString().trim();
					codeInput.setText(newStrs);
					// Clamps the cursor to the new text length so setSelection gets a valid index.
					if (index < newStrs.length()) {
						codeInput.setSelection(index);
					} else {
						codeInput.setSelection(newStrs.length());
					}
				}
			}
		});
		resendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				resendButton.setBackgroundResource(R.drawable.auth_code_btn_bg_disabled);
				resendButton.setClickable(false);
				// The message is handled after this click handler returns, so the first tick
				// already sees countdown at 120 and canResend true from the lines below.
				countdownHandler.sendEmptyMessage(0);
				canResend = true;
				countdown = 120;
				requestAuthCode();
			}
		});
	}

	/**
	 * Each tick shows the seconds left and reposts itself after 1000 ms until countdown reaches 0,
	 * so a full run takes about two minutes; a tick while canResend is false restores the resend
	 * button at once.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (canResend) {
				if (countdown > 0) {
					resendButton.setText(getResources().getString(R.string.get_valiable_the) + countdown
							+ getResources().getString(R.string.get_valiable_second));
					countdown--;
					countdownHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					resendButton.setText(getString(R.string.get_valiable_code));
					// At zero the button is re-enabled only if six characters are entered;
					// otherwise canResend becomes false, which stops the text watcher from
					// toggling the button.
					if (codeInput.getText().length() == 6) {
						canResend = true;
						resendButton.setBackgroundResource(R.drawable.get_valiable_code_button_bg);
						resendButton.setClickable(true);
					} else {
						canResend = false;
					}
				}
			} else {
				resendButton.setText(getString(R.string.get_valiable_code));
				canResend = true;
				resendButton.setBackgroundResource(R.drawable.get_valiable_code_button_bg);
				resendButton.setClickable(true);
			}
		}
	};

	@Override
	protected void updateView(Object arg0, int code) {
		// Closes any loading dialog first so every result, including errors, ends the wait.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Null results are ignored before any cast.
		if (arg0 == null) return;
		if (arg0 instanceof ErrorModel) {
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) arg0).getErrorCode()), Toast.LENGTH_SHORT).show();
		} else {
			BaseModel model = (BaseModel) arg0;
			// Logout codes are checked before the task id, so they win for both the resend and the
			// verify requests.
			if (model.getCode() == 1200 || model.getCode() == 1100) {
				asyncTaskPool.cleanQuen();
				LogoutUtil.a(this, clientId, sAllActivities);
			} else if (code == 2) {
				Model verifyModel = (Model) arg0;
				// 4500 and 4510 each show their mapped message in the dialog and clear the input
				// so the user must type a new code.
				if (verifyModel.getCode() == 4500) {
					dialog.a(getResources().getString(R.string.invalid_verification_code), ErrorMessageUtil.a(this, 4500), true, true);
					codeInput.setText("");
				} else if (verifyModel.getCode() == 4510) {
					dialog.a(getResources().getString(R.string.max_number_capped), ErrorMessageUtil.a(this, 4510), true, true);
					codeInput.setText("");
				} else {
					// When MQTTService is not running, only a broadcast carrying push type 30 is
					// sent here.
					if (!AppUtil.isServiceRunning(SMSVerifyExceptionActivity.this,
							MQTTService.class.getName())) {
						Intent flightIntent = new Intent(
								"mqtt_broadcast_pridania_intent_filter");
						flightIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 30);
						sendBroadcast(flightIntent);
					}
					// Finishes every tracked activity, including this one, before the next screen
					// starts, so the user cannot navigate back into the verification flow.
					for (int i = 0; i < sAllActivities.size(); i++) {
						sAllActivities.get(i).finish();
					}
					if (pendingFlag == null || pendingFlag.equals("")) {
						Intent serviceIntent = new Intent(SMSVerifyExceptionActivity.this,
								MQTTService.class);
						startService(serviceIntent);
						Intent intent = new Intent(SMSVerifyExceptionActivity.this,
								MainActivity.class);
						// NEW_TASK with CLEAR_TOP lets MainActivity become the root of a fresh
						// stack after the old activities are finished.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						Intent intent1 = new Intent(SMSVerifyExceptionActivity.this,
								ContactsService.class);
						startService(intent1);
						finish();
					} else {
						Intent intent = new Intent(SMSVerifyExceptionActivity.this,
								StartSafePasswordActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
						finish();
					}
				}
			} else if (code == 0) {
				Model authModel = (Model) arg0;
				// Only code 0 updates the tip and starts the countdown; other codes leave the
				// screen as it was.
				if (authModel.getCode() == 0) {
					tipText.setText(getResources().getString(R.string.code_auth));
					resendButton.setText(getResources().getString(R.string.auth_code_sended1) + "120" + getResources().getString(R.string.auth_code_sended2));
					countdownHandler.sendEmptyMessage(0);
					resendButton.setBackgroundResource(R.drawable.auth_code_btn_bg_disabled);
					resendButton.setClickable(false);
				}
			}
		}
	}

	/**
	 * Builds the verification parameters from the stored user record, the security phone, the
	 * exception type, the entered code and the device; task id 2 routes the reply to the
	 * verification branch of updateView.
	 */
	private void verifyAuthCode(String authCode) {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("command", "verifyExceptionAuthCode");
		requestMap.put("userId", ContactDao.b(DatabaseManager.a().b()).getId());
		requestMap.put("securityPhone", AccountUtil.c(this));
		requestMap.put("exceptionType", "" + exceptionType);
		requestMap.put("authCode", authCode);
		// IMEI and the other request fields used below come from the parent activity.
		requestMap.put("deviceId", IMEI);
		requestMap.put("deviceName", PhoneUtil.getPhoneType());
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.a(ApiUrls.PASSPOADURL, requestMap,
				Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 2);
	}

	/**
	 * Requests a new exception-type SMS code for the security phone; task id 0 routes the reply to
	 * the branch that starts the countdown.
	 */
	protected final void requestAuthCode() {
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("command", "getMsgAuthCode");
		requestMap.put("type", "exception");
		requestMap.put("securityPhone", AccountUtil.c(this));
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.a(ApiUrls.PASSPOADURL, requestMap,
				Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 0);
	}
}
