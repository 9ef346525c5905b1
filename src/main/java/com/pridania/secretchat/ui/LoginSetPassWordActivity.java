package com.pridania.secretchat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.CipherUtil;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.PasswordEncoder;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * The last step of getting a password by SMS: the new password, typed twice, is set for the number
 * ("numStr", "phoneStr") with the checked code ("authCode"); then the login screen opens.
 */
public class LoginSetPassWordActivity extends BaseActivity {

	EditText passwordEdit;
	EditText againEdit;
	String phoneNumber;
	String countryCode;
	String authCode;

	@Override
	protected void initData() {
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneStr");
		countryCode = intent.getStringExtra("numStr");
		authCode = intent.getStringExtra("authCode");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login_set_password);
		passwordEdit = (EditText) findViewById(R.id.login_set_password_new);
		againEdit = (EditText) findViewById(R.id.login_set_password_again);
	}

	@Override
	protected void initWidgetActions() {
		findViewById(R.id.login_set_password_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	final void submit() {
		String password = passwordEdit.getText().toString();
		if (password.length() == 0) {
			Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!password.equals(againEdit.getText().toString())) {
			Toast.makeText(this, R.string.two_passwords_not_match, Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "setNewPassword");
		params.put("loginName", "+" + countryCode + phoneNumber);
		params.put("authCode", authCode == null ? "" : authCode);
		params.put("newPassword", PasswordEncoder.encode(CipherUtil.encrypt(password.getBytes())));
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequestParams(ApiUrls.PASSPOADURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.executeHttps(asyncTask, 2);
	}

	@Override
	protected void updateView(Object result, int requestCode) {
		if (result == null) {
			return;
		}
		if (result instanceof ErrorModel) {
			Toast.makeText(this, ErrorCodeUtil.convertErrorCode(this, ((ErrorModel) result).getErrorCode()),
					Toast.LENGTH_SHORT).show();
		} else if (requestCode == 2) {
			if (((Model) result).getCode() == 0) {
				Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, LoginNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(this, R.string.cPadTip, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
