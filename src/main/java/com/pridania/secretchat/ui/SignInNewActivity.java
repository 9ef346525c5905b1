/*
 * First sign-in step: the user picks a country or types a country code, enters a phone number and
 * requests an SMS verification code. initWidgetActions loads two country lookup maps from raw
 * resources chosen by the UI language. It then attaches listener objects to the next button, the
 * text fields, the country picker and layout changes. requestAuthCode sends a getAuthCode command
 * through the shared task pool with request code 0, and updateView turns the reply into either the
 * code-entry screen or a tip dialog. The country picker returns with request code 7, and the
 * chosen name is mapped back to a dialing code.
 */
package com.pridania.secretchat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.AuthCodeModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ErrorMessageUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.HashMap;
import java.util.Map;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

@SuppressLint("HandlerLeak")
public class SignInNewActivity extends BaseActivity {

	EditText phoneInput;
	EditText countryCodeInput;
	String phoneNumber;
	String countryCode;
	TipDialog tipDialog;
	private TextView countryPicker;
	TextView areaText;
	private int loginType;
	Button nextButton;
	private LinearLayout areaLayout;
	View rootView;
	private String unitedStatesName;
	/**
	 * Maps a country name to its dialing code, for when the picker returns a name.
	 * initWidgetActions fills it according to the language.
	 */
	private Map<String, String> countryNameToCode = new HashMap<String, String>();
	Map<String, String> countryCodeToName = new HashMap<String, String>();
	boolean agreed = false;
	int countdownSeconds = 120;
	int timerTicks = 0;
	boolean enabled = false;
	/**
	 * Passed through unchanged to the code-entry screen. It stays "" when the extra is absent.
	 */
	private String cancelReturn = "";	

	/**
	 * Static, so that the listener objects can test the phone field from outside this class.
	 */
	static boolean isPhoneEmpty(SignInNewActivity activity) {
		return activity.phoneInput.getText().toString().equals("");
	}

	/**
	 * Reads phoneNumber and countryCode from the fields, so callers must set both first. The
	 * country code is sent here with a "+" prefix, but is later passed on without it as "numStr".
	 */
	protected final void requestAuthCode()
    {
        HashMap<String, String> requestParameters = new HashMap<String, String>();
        requestParameters.put("command", "getAuthCode");
        requestParameters.put("countryCode", "+" +countryCode);
        requestParameters.put("cellphone", phoneNumber);
        jsonHelper = new JsonRequestHelper(this);
        jsonHelper.buildRequest(ApiUrls.PASSPOADURL, requestParameters,
                AuthCodeModel.class.getName());

        asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
        // Request code 0 routes the reply to the requestCode == 0 branch of updateView.
        asyncTaskPool.execute(asyncTask, 0);
    }

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Only types 0 and 1 are recognised. Any other value leaves loginType at its default
			// of 0.
			if (bundle.getInt("type") == 0) {
				loginType = 0;
			} else if (bundle.getInt("type") == 1) {
				loginType = 1;
			}
			
			if (bundle.getString("cancelreturn") != null) {
				this.cancelReturn = bundle.getString("cancelreturn");
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_sign_in2);
		phoneInput = (EditText) findViewById(R.id.etPhone);
		countryPicker = (TextView) findViewById(R.id.tvCountryPicker);
		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setBackgroundResource(R.drawable.btn_submit_drawable_dark);
		tipDialog = new TipDialog(this);
		rootView = findViewById(R.id.rlRoot);
		areaLayout = (LinearLayout) findViewById(R.id.llAreaTitle);
		areaText = (TextView) findViewById(R.id.account_countr);
		countryCodeInput = (EditText) findViewById(R.id.etCountryCode);
		countryCodeInput.setSelection(countryCodeInput.getText().length());
		// Next stays disabled until one of the listeners enables it.
		nextButton.setEnabled(false);
		countryCodeInput.setNextFocusDownId(R.id.etPhone);
	}

	@Override
	protected void initWidgetActions() {
		// Both maps and the United States name come from the same language choice, so a country
		// name returned by the picker in the current language can match a key here.
		if (LanguageUtil.isChinese(this)) {
			countryNameToCode = new Gson().fromJson(ResourceUtil.readRawText(this, R.raw.csv),
					new TypeToken<Map<String, String>>() {
					}.getType());
			countryCodeToName = new Gson().fromJson(ResourceUtil.readRawText(this, R.raw.csv2), 
					new TypeToken<Map<String, String>>() {
					}.getType());
			unitedStatesName = "美国";
		} else {
			countryNameToCode = new Gson().fromJson(ResourceUtil.readRawText(this, R.raw.csv4), 
					new TypeToken<Map<String, String>>() {
					}.getType());
			countryCodeToName = new Gson().fromJson(ResourceUtil.readRawText(this, R.raw.csv5), 
					new TypeToken<Map<String, String>>() {
					}.getType());
			unitedStatesName = "United States";
		}
		// Clears the code field and shows the prompt text until a country is chosen.
		countryCodeInput.setText("");
		areaText.setText(getResources().getString(R.string.signin_areayoua));
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new SignInLayoutListener(this));
		// 下一步
		nextButton.setOnClickListener(new SignInNextClickListener(this));

		phoneInput.addTextChangedListener(new SignInPhoneTextWatcher(this));

		countryPicker.setOnClickListener(new SignInCountryClickListener(this));

		areaLayout.setOnClickListener(new SignInAreaClickListener(this));

		countryCodeInput.addTextChangedListener(new SignInCountryCodeTextWatcher(this));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		if (resultCode == RESULT_OK && requestCode == 7) {
			/** 国家选择界面返回后调用本地方法(返回码:7) **/
			String countryname = returnedIntent.getStringExtra("area").trim();
			// The United States is matched by name and set to "1" directly, without a map lookup.
			if (countryname.equals(unitedStatesName)) {
				countryCodeInput.setText("1");
				areaText.setText(unitedStatesName);
			} else {
				// Any other name is looked up in the current language's map, and the cursor is
				// placed after the inserted code.
				String s = countryNameToCode.get(countryname);
				countryCodeInput.setText(s);
				countryCodeInput.setSelection(s.length());
				areaText.setText(countryname);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The maps are rebuilt each time the screen is created, so they are emptied when it is
		// destroyed.
		countryNameToCode.clear();
		countryCodeToName.clear();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the key, so the base handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateView(Object data, int requestCode) {
		// The loading dialog is dismissed for every reply, whether it is an error or not.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (data != null) {
			if (data instanceof ErrorModel) {
				Toast.makeText(
						this,
						ErrorCodeUtil.convertErrorCode(this,
								((ErrorModel) data).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			} else {
				if (requestCode == 0) {
					AuthCodeModel authCodeModel = (AuthCodeModel)data;
					// Code 0 opens the code-entry screen with the phone number, the pass-through
					// value and the country code. Code 7200 gets its own message from
					// ErrorMessageUtil, and any other code shows the generic failure tip.
					if (authCodeModel.getCode() == 0) {
	            		//获取验证码成功，去输入验证码界面
						Intent intent = new Intent(this,LoginGetCodeActivity.class);
	                    intent.putExtra("phoneStr", phoneNumber);
	                    intent.putExtra("cancelreturn", cancelReturn);
	                    intent.putExtra("numStr", countryCode);
	                    startActivity(intent);
					} else if (authCodeModel.getCode() == 7200) {
						tipDialog.showTip(getResources().getString(R.string.SendSMS), ErrorMessageUtil.getMessage(this, 7200), true, true);
					} else {
						tipDialog.showTip(getResources().getString(R.string.SendSMS), getResources().getString(R.string.auth_code_failure), true, true);
					}
				}
			}

		}
	}

}
