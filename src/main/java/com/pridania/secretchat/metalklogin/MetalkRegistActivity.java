package com.pridania.secretchat.metalklogin;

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
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.login.RegisterCodeResponse;
import com.pridania.secretchat.ui.InviteCodeUseExplainActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.ResourceUtil;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * 注册界面
 */
public class MetalkRegistActivity extends MeTalkCommonActivity {
    private Map<String, String> areaCodeMap = new HashMap<>();
    TopView topView;
    RelativeLayout countrySelectLayout;
    EditText areaCodeEdit;
    EditText phoneEdit;
    TextView areaNameText;
    Button registButton;
    TextView agreementText, loginText;
    String registerType;//为"1"时预填区号和手机号

    String countryCode;
    String userPhone;

    private void loadAreaCodes() {
        ResourceUtil resourceUtil = ResourceUtil.getInstance(this);
        if (LanguageUtil.MachineLanguageIsCH(this)) {
            //中文
            String json = resourceUtil.readTextFileFromRawResourceId(this, R.raw.num_area_ch);
            Gson gson = new Gson();
            areaCodeMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } else {
            String json = resourceUtil.readTextFileFromRawResourceId(this, R.raw.num_area_en);
            Gson gson = new Gson();
            areaCodeMap = gson.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    protected void initData() {
        super.initData();
        loadAreaCodes();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            registerType = bundle.getString("type");
            if ("1".equals(registerType)) {
                countryCode = bundle.getString("country_code");
                userPhone = bundle.getString("user_phone");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_regist_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_title_x_select);
        countrySelectLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        areaCodeEdit = (EditText) findViewById(R.id.edit_area_code);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        loginText = (TextView) findViewById(R.id.tv_login);
        registButton = (Button) findViewById(R.id.btn_regist);
        areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        countrySelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkRegistActivity.this, SelectAreaNumActivity.class);
                MetalkRegistActivity.this.startActivityForResult(intent, 1);
            }
        });
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkRegistActivity.this, InviteCodeUseExplainActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });

        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String areaCode = areaCodeEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(areaCode) && areaCodeMap.containsKey(areaCode)) {
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 5) {
                        sendRegisterCode(areaCode, phone);
                    } else {
                        Toast.makeText(MetalkRegistActivity.this, getResources().getString(R.string.enter_mobile_no), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(MetalkRegistActivity.this, getResources().getString(R.string.area_num_erro), Toast.LENGTH_SHORT).show();
                }
            }
        });

        areaCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String code = arg0.toString();
                if (code.equals("1")) {
                    areaNameText.setText(getResources().getString(R.string.united_states));
                } else {
                    if (areaCodeMap.containsKey(code)) {
                        areaNameText.setText(areaCodeMap.get(code));
                    } else {
                        areaNameText.setText(getResources().getString(R.string.area_num_erro));
                    }
                }
            }
        });

        if ("1".equals(registerType)) {
            phoneEdit.setText(userPhone);
            areaCodeEdit.setText(countryCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                areaNameText.setText(data.getStringExtra("area"));
                areaCodeEdit.setText(data.getStringExtra("num"));
            }
        }
    }

    private void sendRegisterCode(final String countryCode, final String phone) {
        showDialog();
        Observer<RegisterCodeResponse> observer = new Observer<RegisterCodeResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(RegisterCodeResponse response) {
                dismissDialog();
                if (response.code == 200) {
                    Intent intent = new Intent(MetalkRegistActivity.this, MetalkGetPhoneCodeActivity.class);
                    intent.putExtra("type", "register");
                    intent.putExtra("countryCode", countryCode);
                    intent.putExtra("cellphone", phone);
                    startActivity(intent);
                } else {
                    toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkRegistActivity.this));
                }
            }
        };
        APIService.getRegisterCode(observer, "+" + countryCode, phone, "register");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }
}
