/*
 * Starts password recovery either by account ID or by country code plus phone number, switching
 * between the two forms in place. initData loads a map from area code to area name out of a raw
 * JSON resource chosen by device language, and reads the starting mode and prefilled values from
 * the intent. initView applies that mode, and the area-code field looks up its name in the map as
 * the user types. Submitting checks the active form, calls the forget-password API, stores the
 * returned security data in shared preferences and opens the security-question screen.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.login.ForgetPasswordResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

public class MetalkForgetPswActivity extends MeTalkBaseActivity {
	String metalkId;
	String phone;
	String code;
	String loginType;
	/**
	 * True shows the account-ID form and false the phone form; switchModeText toggles it and the
	 * submit button reads it.
	 */
	boolean isMetalkIdMode;
	EditText phoneInput;
	EditText metalkIdInput;
	RelativeLayout metalkIdLayout;
	RelativeLayout phoneLayout;
	RelativeLayout areaSelectLayout;
	TopView topView;
	TextView areaNameText;
	TextView titleText;
	TextView switchModeText;
	Button loginButton;
	EditText areaCodeInput;
	/**
	 * Maps area-code strings to display names; loadAreaCodes replaces it, and the submit button
	 * accepts only codes found here.
	 */
	private Map<String, String> areaCodeMap = new HashMap<String, String>();

	@Override
	public void finish() {
		super.finish();
		// Every way this activity closes uses the activity_close exit animation, with no enter
		// animation for the screen below.
		overridePendingTransition(0, R.anim.activity_close);
	}
	
	private void loadAreaCodes() {
		ResourceUtil ru = ResourceUtil.getInstance(this);
		String json;
		// Chinese-language devices get the num_area_ch names and all others get num_area_en; both
		// are parsed as a flat JSON object of strings.
		if(LanguageUtil.MachineLanguageIsCH(this)){
			json = ru.readTextFileFromRawResourceId(this, R.raw.num_area_ch);
			areaCodeMap = new Gson().fromJson(json, new TypeToken<Map<String,String>>(){}.getType());
		}else{
			json = ru.readTextFileFromRawResourceId(this, R.raw.num_area_en);
			areaCodeMap = new Gson().fromJson(json, new TypeToken<Map<String,String>>(){}.getType());
		}
	}

	@Override
	protected void initData() {
		loadAreaCodes();
		Bundle extras = getIntent().getExtras();;
		// Type "0" prefills the account ID and "1" the area code and phone. With no extras or any
		// other type, isMetalkIdMode stays false, so the phone form shows empty.
		if(extras != null) {
			loginType = extras.getString("type");
			if("0".equals(loginType)) {
				metalkId = extras.getString("id");
				isMetalkIdMode = true;
			} else if("1".equals(loginType)){
				code = extras.getString("code");
				phone = extras.getString("phone");
				isMetalkIdMode = false;
			}
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.metalk_forget_psw_activity);
		topView = (TopView)findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_title_x_select);
		topView.setMiddleContent(getResources().getString(R.string.forget_password));
		titleText = (TextView)findViewById(R.id.tv_title);
		switchModeText = (TextView)findViewById(R.id.tv_get_forget);
		loginButton = (Button)findViewById(R.id.btn_login);
		metalkIdLayout = (RelativeLayout)findViewById(R.id.rl_login_by_metalkid);
		phoneLayout = (RelativeLayout)findViewById(R.id.rl_login_by_phone);
		areaSelectLayout = (RelativeLayout)findViewById(R.id.rl_select_country);
		metalkIdInput = (EditText)findViewById(R.id.ed_metalk_id);
		phoneInput = (EditText)findViewById(R.id.ed_phone);
		areaCodeInput = (EditText) findViewById(R.id.edit_area_code);
		areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
		areaCodeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String input = s.toString();
				// "1" is checked before the map, so it always shows the United States name,
				// whatever the map holds.
				if(input.equals("1")) {
					areaNameText.setText(getResources().getString(R.string.united_states));
				} else if(areaCodeMap.containsKey(input)) {
					areaNameText.setText(areaCodeMap.get(input));
				} else {
					areaNameText.setText(getResources().getString(R.string.area_num_erro));
				}
			}
		});
		
		
		
		if(isMetalkIdMode) {
			metalkIdLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			titleText.setText(getResources().getString(R.string.please_enter_metalk_account));
			switchModeText.setText(getResources().getString(R.string.retrieve_password_via_mobile_no));
			metalkIdInput.setText(metalkId);
		} else {
			metalkIdLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			titleText.setText(getResources().getString(R.string.enter_mobile_no));
			switchModeText.setText(getResources().getString(R.string.retrieve_Password_via_metalk_id));
			phoneInput.setText(phone);
			// Setting the code fires the watcher above, so the area name is filled in as well.
			areaCodeInput.setText(code);
		}
	}

	@Override
	protected void initWidgetActions() {
		loginButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isMetalkIdMode) {
					String metalkId = metalkIdInput.getText().toString().trim();
					if(TextUtils.isEmpty(metalkId)) {
						Toast.makeText(MetalkForgetPswActivity.this, getResources().getString(R.string.please_enter_metalk_account), Toast.LENGTH_SHORT).show();
					} else {
						// The account-ID path sends an empty country code and passes the ID as the
						// cellphone argument.
						requestForgetPassword("", metalkId);
					}
				} else {
					String phone = phoneInput.getText().toString().trim();
					String code = areaCodeInput.getText().toString().trim();
					// The phone form needs a code present in areaCodeMap. For example, "1" shows
					// the United States name but is still refused here unless the JSON contains
					// "1".
					if(TextUtils.isEmpty(code) || !areaCodeMap.containsKey(code)) {
						Toast.makeText(MetalkForgetPswActivity.this, getResources().getString(R.string.enter_country_code), Toast.LENGTH_SHORT).show();
					} else if(TextUtils.isEmpty(phone)) {
						Toast.makeText(MetalkForgetPswActivity.this, getResources().getString(R.string.enter_mobile_no), Toast.LENGTH_SHORT).show();
					} else {
						requestForgetPassword("+" + code, phone);
					}
				}
			}
		});
		
		areaSelectLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MetalkForgetPswActivity.this,SelectAreaNumActivity.class);
				// onActivityResult checks request code 1 to take the chosen area name and number.
				startActivityForResult(it, 1);
			}
		});
		
		switchModeText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching only swaps visibility and labels; text already typed in either form is
				// kept.
				if(isMetalkIdMode) {
					metalkIdLayout.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.VISIBLE);
					titleText.setText(getResources().getString(R.string.enter_mobile_no));
					switchModeText.setText(getResources().getString(R.string.retrieve_Password_via_metalk_id));
					isMetalkIdMode = false;
				} else {
					metalkIdLayout.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.GONE);
					titleText.setText(getResources().getString(R.string.please_enter_metalk_account));
					switchModeText.setText(getResources().getString(R.string.retrieve_password_via_mobile_no));
					isMetalkIdMode = true;
				}
			}
		});
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			if(requestCode == 1) {
				String areaName = data.getStringExtra("area");
				String areaNum = data.getStringExtra("num");
				areaNameText.setText(areaName);
				// The name set just above is then overwritten by the watcher that this call
				// triggers, so the shown name comes from areaCodeMap, or the not-found text,
				// rather than the "area" extra.
				areaCodeInput.setText(areaNum);
			}
		}
	}


	private void requestForgetPassword(final String countryCode, String cellphone){
		showDialog();
		 APIService.forgetPassword(new Observer() {

             public void handleForgetResponse(ForgetPasswordResponse forgetResponse){
            	 // Dismissed here as well as in onError, because onCompleted does nothing.
            	 dismissDialog();
                 // A null response or any code other than 200 shows an error and keeps the user on
                 // this screen; only 200 stores the security fields and moves on.
                 if(forgetResponse != null && 200 == forgetResponse.code){
                     //验证问题，回答安全问题
                     SharedPrefsHelper.putValue("verifyEmail",forgetResponse.data.verifyEmail);
                     SharedPrefsHelper.putValue("safeQuestion",forgetResponse.data.safeQuestion);
                     SharedPrefsHelper.putValue("securityCellphone", forgetResponse.data.securityCellphone);
                     SharedPrefsHelper.putValue("userId", forgetResponse.data.userId);
                   //回答验证问题
                     Intent intent = new Intent(MetalkForgetPswActivity.this,MetalkVerifyQuestionActivity.class);
                     intent.putExtra("type", "forgetPassword");
                     startActivity(intent);
                 }else {
                 	if(forgetResponse != null) {
                 		toast(forgetResponse);
                 	} else {
                 		toast(R.string.conect_fail);
                 	}
                 }
             }

			@Override
			public void onCompleted() {
				
			}

			@Override
			public void onError(Throwable e) {
				dismissDialog();
			}

			@Override
			public void onNext(Object o) {
				handleForgetResponse((ForgetPasswordResponse) o);
			}
         },
         countryCode,
         cellphone
        );

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any progress dialog still open when the screen is destroyed mid-request.
		dismissDialog();
	}
}
