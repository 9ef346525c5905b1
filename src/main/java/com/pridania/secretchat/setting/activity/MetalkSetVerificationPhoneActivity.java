/*
 * Takes a country calling code and a phone number, asks the server to send an SMS code, and on
 * success opens the code-entry screen with the mode, the code and the number. Calling codes come
 * from a JSON raw resource chosen by device language and parsed into areaCodeMap. The live name
 * lookup and the next-button check both read that map, so loadAreaCodes runs in initData, before
 * the view is wired. A separate picker screen can fill in both the name and the code.
 */
package com.pridania.secretchat.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.MetalkGetPhoneCodeActivity;
import com.pridania.secretchat.metalklogin.SelectAreaNumActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class MetalkSetVerificationPhoneActivity extends MeTalkScreenLockActivity {
	Button nextButton;
	RelativeLayout countrySelector;
    TopView topView;
    TextView areaNameText;
    EditText areaCodeInput;
    EditText phoneInput;
	/**
	 * Keys are compared with the trimmed code exactly as typed, without "+"; "+" is added only for
	 * the server request.
	 */
	private Map<String, String> areaCodeMap = new HashMap<String, String>();
    /**
     * Passed on unchanged as the SMS request type and as the next screen's "type" extra; null if
     * the extras lack it.
     */
    String type = "";

	@Override
	protected void initData() {
		super.initData();
		loadAreaCodes();
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			type = bundle.getString("type");
		}
	}

	private void loadAreaCodes(){
		ResourceUtil resourceUtil = ResourceUtil
				.getInstance(MetalkSetVerificationPhoneActivity.this);
		// Chinese-language devices load the Chinese names file and others the English one; either
		// branch replaces the whole map.
		if(LanguageUtil.MachineLanguageIsCH(MetalkSetVerificationPhoneActivity.this)){
			String jsonAreaCodes = resourceUtil.readTextFileFromRawResourceId(MetalkSetVerificationPhoneActivity.this, R.raw.num_area_ch);
			areaCodeMap = new Gson().fromJson(jsonAreaCodes,new TypeToken<Map<String, String>>(){}.getType());
		}else{
			String jsonAreaCodes = resourceUtil.readTextFileFromRawResourceId(MetalkSetVerificationPhoneActivity.this, R.raw.num_area_en);
			areaCodeMap = new Gson().fromJson(jsonAreaCodes,new TypeToken<Map<String, String>>(){}.getType());
		}
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_set_verification_phone_activity);
		topView =(TopView) findViewById(R.id.topView);
		topView.setMiddleContent(getResources().getString(R.string.reset_verification_mobile_no));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		nextButton = (Button) findViewById(R.id.bt_user_phone);
		countrySelector = (RelativeLayout) findViewById(R.id.rl_select_country);
	    areaCodeInput = (EditText) findViewById(R.id.edit_area_code);
	    phoneInput = (EditText) findViewById(R.id.ed_phone);
		areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
		areaCodeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
		
			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// The code "1" is labelled United States without checking the map. Any other code
				// that is not a key, including an empty field, shows the error text.
				if(code.equals("1"))
				    areaNameText.setText(getResources().getString(R.string.united_states));
				else if(areaCodeMap.containsKey(code))
				    areaNameText.setText(areaCodeMap.get(code));
				else
				    areaNameText.setText(getResources().getString(R.string.area_num_erro));
			}
		});
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		countrySelector.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
	        	Intent intent = new Intent(MetalkSetVerificationPhoneActivity.this,SelectAreaNumActivity.class);
	        	intent.putExtra("activityType", "metalkRegistActivity");
	        	// Request code 1 matches the only case handled in onActivityResult.
	        	startActivityForResult(intent, 1);
	        }
	    });
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = areaCodeInput.getText().toString().trim();
				String phone = phoneInput.getText().toString().trim();
				// The check uses the trimmed text, so surrounding spaces pass, but a code with
				// spaces or other characters inside it fails unless the map has that exact key.
				if (TextUtils.isEmpty(code)
						|| !areaCodeMap.containsKey(code)) {
					Toast.makeText(MetalkSetVerificationPhoneActivity.this,
							getResources().getString(R.string.area_num_erro), Toast.LENGTH_SHORT).show();
					return;
				}
				// Only length is checked: "12345" is rejected and "123456" passes. Letters are not
				// refused here.
				if(TextUtils.isEmpty(phone)||phone.length() < 6) {
					Toast.makeText(MetalkSetVerificationPhoneActivity.this,
							getResources().getString(R.string.enter_mobile_no), Toast.LENGTH_SHORT).show();
					return;
				}
				openPhoneCodeActivity(code,phone);
			}
		});					
	}
	
	/**
	 * For example the server gets "+44" for the code "44", while the next screen gets the bare
	 * "44". Unlike the email screen, no progress dialog is shown. onError does nothing, so the
	 * screen stays as it is.
	 */
	private void openPhoneCodeActivity(final String code, final String phone){
		// The code screen sends no code for this type when it opens: ask for it first, as MetalkSetLoginActivity does.
		APIService.getSmsVerifyCode(new Observer<RegisterCodeResponse>() {
			public void onCompleted() {}
			public void onError(Throwable e) {}
			public void onNext(RegisterCodeResponse response) {
				// A non-200 response is shown through toast and nothing is opened.
				if (response.code != 200) { toast(response); return; }
        Intent intent =new Intent(MetalkSetVerificationPhoneActivity.this, MetalkGetPhoneCodeActivity.class);
	    intent.putExtra("type", type);
        intent.putExtra("countryCode", code);
        intent.putExtra("cellphone", phone);
		startActivity(intent);
			}
		}, "+" + code, phone, type);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// If the picker is cancelled, both fields keep their current values.
		if (resultCode !=  Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			areaNameText.setText(intent.getStringExtra("area"));
			// Setting the code fires the text watcher, which resets the name from the map, or to
			// the error text, and so overwrites the "area" set just above.
			areaCodeInput.setText(intent.getStringExtra("num"));
			break;
		}
	}
}
