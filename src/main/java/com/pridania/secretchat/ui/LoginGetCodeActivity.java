/*
 * Handles the verification-code step of a phone login. It reads the phone number, country code and
 * an optional cancel tag from the intent, and starts a countdown as soon as the view is built. Two
 * server commands are sent: getAuthCode to resend a code (request id 0) and checkAuthCode to
 * verify one (request id 2). updateView routes each reply by that id, and a verified code moves on
 * to LoginSetPassWordActivity, after which this screen finishes.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.AuthCodeModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

public class LoginGetCodeActivity extends BaseActivity {

	private TextView phoneHintText;
	private TipDialog tipDialog;
	EditText codeInput;
	Button nextButton;
	String phoneNumber;
	String countryCode;
	int countdownSeconds = 120;
	String cancelReturnTag = "";
	/**
	 * The handler holds this activity; message 0, sent from initView and again after each
	 * successful resend, drives the countdown.
	 */
	Handler countdownHandler = new LoginGetCodeCountdownHandler(this);

	@Override
	protected void initData() {
		Intent intent = getIntent();

		phoneNumber = intent.getStringExtra("phoneStr");
		countryCode = intent.getStringExtra("numStr");
		if (intent.getStringExtra("cancelreturn") != null) {
			cancelReturnTag = intent.getStringExtra("cancelreturn");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_send_code);
		phoneHintText = (TextView) findViewById(R.id.login_send_phone_format);
		codeInput = (EditText) findViewById(R.id.login_send_send_verification_code);
		nextButton = (Button) findViewById(R.id.login_get_next);
		tipDialog = new TipDialog(this);

		// For example, with countryCode "1" the hint reads "+1 " followed by the number.
		phoneHintText.setText("+" + countryCode + " " + phoneNumber);
		nextButton.setBackgroundResource(R.drawable.register_next_button_bg);
		// Next starts disabled, and it is disabled again after every successful resend.
		nextButton.setEnabled(false);
		countdownHandler.sendEmptyMessage(0);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.login_send_back).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.login_get_again_send).setOnClickListener(new LoginGetCodeResendClickListener(this));
		findViewById(2131427719).setOnClickListener(new LoginGetCodeCompleteClickListener(this));
		nextButton.setOnClickListener(new LoginGetCodeNextClickListener(this));

	}
	/**
	 * Request id 0 is what makes updateView read the reply as an AuthCodeModel. The country code
	 * gets a leading "+", as in the hint text.
	 */
	protected final void requestAuthCode() {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("command", "getAuthCode");
		values.put("countryCode", "+" + countryCode);
		values.put("cellphone", phoneNumber);
		jsonHelper = new JsonRequestHelper(LoginGetCodeActivity.this);

		jsonHelper.a(ApiUrls.PASSPOADURL,
				values, AuthCodeModel.class.getName());

		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 0);
	}
	/**
	 * Goes through executeHttps with id 2, and the reply is parsed as a plain Model.
	 */
	protected final void verifyAuthCode(String authCode) {
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("command", "checkAuthCode");
		values.put("cellphone", phoneNumber);
		values.put("countryCode", "+" + countryCode);
		values.put("authCode", authCode);
		jsonHelper = new JsonRequestHelper(LoginGetCodeActivity.this);

		jsonHelper.a(ApiUrls.PASSPOADURL,
				values, Model.class.getName());

		httpsAsyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.executeHttps(httpsAsyncTask, 2);
	}

	@Override
	protected void updateView(Object resultData, int statusCode) {
		// The loading dialog is dismissed before any branch, so it closes even for a null result,
		// which is otherwise ignored.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (resultData != null) {
			// ErrorModel is tested before the request id, so a failure of either request shows a
			// toast with the converted error code.
			if (resultData instanceof ErrorModel) {
				Toast.makeText(LoginGetCodeActivity.this,
						ErrorCodeUtil.convertErrorCode(LoginGetCodeActivity.this, ((ErrorModel) resultData).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			} else if (statusCode == 2) {

				Model model = (Model) resultData;

				// Code 0 means the code checked out; 4500 and 4510 show a dialog and clear the
				// input for retyping, and any other code gets a generic toast.
				if (model.getCode() == 0) {
					Intent intent = new Intent(LoginGetCodeActivity.this,
							LoginSetPassWordActivity.class);
					intent.putExtra("phoneStr", phoneNumber);
					intent.putExtra("numStr", countryCode);
					intent.putExtra("cancelreturn", cancelReturnTag);
					// The code is read from the field when the reply arrives, not taken from the
					// value that was sent.
					intent.putExtra("authCode", codeInput.getText().toString());
					startActivity(intent);
					// Finishing here means back does not return to code entry.
					LoginGetCodeActivity.this.finish();
				} else if (model.getCode() == 4500) {
					tipDialog.a(getResources().getString(R.string.no_accunt),ErrorMessageUtil.a(LoginGetCodeActivity.this,4500), true,
							true);
					codeInput.setText("");
				} else if (model.getCode() == 4510) {
					tipDialog.a(getResources().getString(R.string.auth_code_Error),ErrorMessageUtil.a(LoginGetCodeActivity.this,4510), true,
							true);
					codeInput.setText("");
				} else {
					Toast.makeText(LoginGetCodeActivity.this,
							getResources().getString(R.string.check_error),
							Toast.LENGTH_SHORT).show();
				}
			} else if (statusCode == 0) {
				AuthCodeModel authCodeModel = (AuthCodeModel) resultData;
				if (authCodeModel.getCode() == 0) {

					// The number is masked to its first three and last four characters, so
					// "5551234567" shows as "555****4567". A number shorter than four characters
					// makes substring throw.
					tipDialog.a(getResources().getString(R.string.send),
							getResources()
									.getString(R.string.authcode_sended)
									+ phoneNumber.substring(0, 3) +"****"+ phoneNumber.substring(
											phoneNumber.length() - 4,
											phoneNumber.length())
							+ getResources().getString(
									R.string.please_pay_attention), true, true);
					// Restarts the countdown and locks Next again for the new code.
					countdownHandler.sendEmptyMessage(0);
					nextButton
							.setBackgroundResource(R.drawable.register_next_button_bg);
					nextButton.setEnabled(false);
				} else if (authCodeModel.getCode() == 7200) {

					tipDialog.a(getResources().getString(R.string.send_not_success),ErrorMessageUtil.a(LoginGetCodeActivity.this,7200) , true,
							true);
				} else {
					tipDialog.a(getResources().getString(R.string.send_not_success),getResources().getString(R.string.account_yibeizhuce), true,
							true);
				}
			}

		}
	}
}
