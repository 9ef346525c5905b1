package com.pridania.secretchat.person.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.metalklogin.SelectAreaNumActivity;

/**
 * The phone number shown on the user's profile. Opened by MetalkSetPersonInfoActivity with the
 * number shown now ("country_code", "user_phone"); gives back "data" as it is shown there,
 * "+code number", which that screen then sends to the server.
 */
public class MetalkChangeTelActivity extends MeTalkScreenLockActivity {
    TopView topView;
    RelativeLayout countrySelector;
    TextView areaNameText;
    EditText areaCodeInput;
    EditText phoneInput;
    Button saveButton;
    String countryCode, userPhone;

    @Override
    protected void initData() {
        super.initData();
        countryCode = getIntent().getStringExtra("country_code");
        userPhone = getIntent().getStringExtra("user_phone");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_change_tel_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.change_tel_title));
        countrySelector = (RelativeLayout) findViewById(R.id.rl_select_country);
        areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
        areaCodeInput = (EditText) findViewById(R.id.edit_area_code);
        phoneInput = (EditText) findViewById(R.id.ed_phone);
        saveButton = (Button) findViewById(R.id.bt_user_phone);
        if (!TextUtils.isEmpty(countryCode)) {
            areaCodeInput.setText(countryCode);
        }
        if (!TextUtils.isEmpty(userPhone)) {
            phoneInput.setText(userPhone);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        countrySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkChangeTelActivity.this, SelectAreaNumActivity.class);
                intent.putExtra("activityType", "metalkRegistActivity");
                startActivityForResult(intent, 1);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = areaCodeInput.getText().toString().trim();
                String phone = phoneInput.getText().toString().trim();
                // the same rules as the verification phone: a code, and at least 6 digits
                if (TextUtils.isEmpty(code) || !code.matches("[0-9]+")) {
                    toast(getResources().getString(R.string.area_num_erro));
                    return;
                }
                if (TextUtils.isEmpty(phone) || phone.length() < 6 || !phone.matches("[0-9]+")) {
                    toast(getResources().getString(R.string.enter_mobile_no));
                    return;
                }
                Intent data = new Intent();
                data.putExtra("data", "+" + code + " " + phone);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK || requestCode != 1 || intent == null) {
            return;
        }
        areaNameText.setText(intent.getStringExtra("area"));
        areaCodeInput.setText(intent.getStringExtra("num"));
    }
}
