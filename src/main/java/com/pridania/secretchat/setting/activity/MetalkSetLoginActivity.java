/*
 * Lets the user enter a country calling code and a new phone number, then requests an SMS
 * verification code to reset either the login number or the security number, as chosen by the
 * "type" extra. initData loads a code-to-region map from a raw JSON resource and reads type. The
 * title, the area-code watcher and the Next button all consult that map and that type. A
 * successful SMS request opens MetalkGetPhoneCodeActivity with request code 100, and an OK result
 * from it closes this screen. Request code 1 instead brings back a region picked in
 * SelectAreaNumActivity and fills both fields.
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
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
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

/**
 * 验证手机号码（重新设置登录手机号码，重置验证手机号码）
 */
public class MetalkSetLoginActivity extends MeTalkScreenLockActivity {

    TopView topView;
    RelativeLayout verifyOtherLayout, selectCountryLayout;
    Button nextButton;
    EditText areaCodeEdit, phoneEdit;
    TextView areaNameText, titleText;

    /**
     * Maps a calling code without "+" to a region name. It starts empty, so containsKey lookups
     * simply fail until loadAreaCodes replaces the whole map.
     */
    private Map<String, String> areaCodeMap = new HashMap<>();
    /**
     * Set from the "type" extra. Only "resetLoginMobile" and "resetSecurityMobile" change
     * anything; null or any other value leaves the default title and makes submitPhone do nothing.
     */
    String type;

    /**
     * Picks the Chinese or the English JSON file by device language; both are parsed the same way
     * into a String-to-String map.
     */
    private void loadAreaCodes(){
        ResourceUtil resourceUtil = ResourceUtil.getInstance(this);
        if (LanguageUtil.MachineLanguageIsCH(this)){
            String num_area = resourceUtil.readTextFileFromRawResourceId(this, R.raw.num_area_ch);
            areaCodeMap = new Gson().fromJson(num_area, new TypeToken<Map<String,String>>(){}.getType());
        }else{
            String num_area = resourceUtil.readTextFileFromRawResourceId(this, R.raw.num_area_en);
            areaCodeMap = new Gson().fromJson(num_area, new TypeToken<Map<String,String>>(){}.getType());
        }
    }

    /**
     * In the first branch the literal equals type, so both branches pass the same value to
     * requestSmsCode.
     */
    private void submitPhone(String code, String phone){
        if ("resetLoginMobile".equals(type)){
            // 重置登录帐号

            // 填写新号码
            requestSmsCode(code, phone, "resetLoginMobile");
        }else if ("resetSecurityMobile".equals(type)){
            // 重置验证手机号码
            requestSmsCode(code, phone, type);
        }
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode(final String language, final String cellphone, final String type){
        // The progress dialog opened here is dismissed in onError and onNext; onCompleted does
        // nothing.
        showDialog();
        // The parameter named language carries the calling code, and "+" is put in front before
        // sending, e.g. "86" goes out as "+86".
        APIService.getSmsVerifyCode(new Observer<RegisterCodeResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On a network or parse error the dialog is closed with no message, and the user
                // stays on this screen.
                dismissDialog();
            }

            @Override
            public void onNext(RegisterCodeResponse response) {
                dismissDialog();
                // A null response or any code other than 200 is reported through toast(response).
                if (response == null || response.code != 200){// 错误
                    toast(response);
                }else {
                    // Reads the activity's type field rather than the parameter of the same name.
                    // Both branches build the same intent: type, country code without "+", and
                    // phone number.
                    if ("resetLoginMobile".equals(MetalkSetLoginActivity.this.type)) {
                        Intent intent = new Intent(MetalkSetLoginActivity.this, MetalkGetPhoneCodeActivity.class);
                        intent.putExtra("type", MetalkSetLoginActivity.this.type);
                        intent.putExtra("countryCode", language);
                        intent.putExtra("cellphone", cellphone);
                        // Request code 100 is matched in onActivityResult, where an OK result
                        // finishes this screen.
                        startActivityForResult(intent, 100);
                    } else if ("resetSecurityMobile".equals(MetalkSetLoginActivity.this.type)) {
                        Intent intent = new Intent(MetalkSetLoginActivity.this, MetalkGetPhoneCodeActivity.class);
                        intent.putExtra("type", MetalkSetLoginActivity.this.type);
                        intent.putExtra("countryCode", language);
                        intent.putExtra("cellphone", cellphone);
                        startActivityForResult(intent, 100);
                    }
                }
            }
        }, "+"+language, cellphone, type);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loaded here so the map is filled before the watcher and the Next button look up codes in
        // it.
        loadAreaCodes();
        Bundle bundle = getIntent().getExtras();
        // With no extras, type stays null and neither title branch nor submitPhone branch runs.
        if (bundle != null){
            type = bundle.getString("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_verify_phone_activity);

        topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.identity_verification));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        verifyOtherLayout = (RelativeLayout) findViewById(R.id.rl_verify_other);
        // Hides the option to verify another way on this shared layout.
        verifyOtherLayout.setVisibility(View.GONE);
        nextButton = (Button) findViewById(R.id.btn_next);
        areaCodeEdit = (EditText) findViewById(R.id.edit_area_code);
        areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
        selectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        titleText = (TextView) findViewById(R.id.tv_regist_title);
        if ("resetLoginMobile".equals(type)){
            titleText.setText(getResources().getString(R.string.please_enter_your_new_mobile_no));
        }else if ("resetSecurityMobile".equals(type)){
            titleText.setText(getResources().getString(R.string.please_enter_the_new_authentication_mobile_no));
        }

        areaCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                // "1" is matched before the map, so typing "1" always shows the United States
                // label. The Next button still accepts "1" only if the map contains that key.
                if (key.equals("1")){
                    areaNameText.setText(getResources().getString(R.string.united_states));
                }else if (areaCodeMap.containsKey(key)){
                    areaNameText.setText(areaCodeMap.get(key));
                }else {
                    // Any code the map lacks, including an empty field, shows the area error text.
                    areaNameText.setText(getResources().getString(R.string.area_num_erro));
                }
            }
        });
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String language = areaCodeEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The trimmed code must be non-empty and a map key, e.g. "86" passes only if the
                // JSON holds "86". A valid code with an empty phone number shows a different
                // prompt.
                if (!TextUtils.isEmpty(language) && areaCodeMap.containsKey(language)){
                    if (TextUtils.isEmpty(phone)){
                        Toast.makeText(MetalkSetLoginActivity.this, getResources().getString(R.string.enter_mobile_no),
                                Toast.LENGTH_SHORT).show();
                    }else {
                        submitPhone(language, phone);
                    }
                }else {
                    Toast.makeText(MetalkSetLoginActivity.this, getResources().getString(R.string.area_num_erro),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkSetLoginActivity.this, SelectAreaNumActivity.class);
                // Tells the picker which screen launched it.
                intent.putExtra("activityType", "metalkLoginActivity");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == 1){
                String area = data.getStringExtra("area");
                String num = data.getStringExtra("num");
                // Setting areaCodeEdit afterwards fires the watcher, which replaces this name with
                // the map's entry or with the error text.
                areaNameText.setText(area);
                areaCodeEdit.setText(num);
            }else if (requestCode == 100){
                // The phone-code screen returned OK, so this step is done.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still showing when the activity is destroyed.
        dismissDialog();
    }

}
