/*
 * Lets the user type a contact email, prefilled from the caller's "email" extra, and returns it to
 * the caller once it passes the checks. initData reads the extra before initView builds the
 * layout, so the field can be prefilled. The confirm button trims the input and rejects empty or
 * malformed text with a toast; otherwise it sets RESULT_OK with the address under "email" and
 * closes.
 */
package com.pridania.secretchat.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MetalkSetEmailActivity extends MeTalkScreenLockActivity{

    TopView topView;
    RelativeLayout verifyOtherLayout;
    TextView titleText;
    Button nextButton;
    EditText emailEdit;

    /**
     * Stays empty when no extras arrive, leaving the field blank with only its hint.
     */
    String email = "";

    /**
     * 验证邮箱
     */
    public boolean isValidEmail(String email) {
        String check ="^([a-zA-Z0-9_\\-\\.\\+]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if(extras != null)
            email = extras.getString("email");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_verify_email_activity);
        topView = (TopView)findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.contact_email));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        verifyOtherLayout = (RelativeLayout)findViewById(R.id.rl_verify_other);
        titleText = (TextView)findViewById(R.id.tv_regist_title);
        titleText.setText(getResources().getString(R.string.please_enter_your_contact_email));
        verifyOtherLayout.setVisibility(View.GONE);
        nextButton = (Button)findViewById(R.id.btn_next);
        nextButton.setText(getResources().getString(R.string.ensure));
        emailEdit = (EditText)findViewById(R.id.edit_email);


        emailEdit.setHint(getResources().getString(R.string.please_enter_your_contact_email));
        if(!TextUtils.isEmpty(email)){
            emailEdit.setText(email);
            // Moves the cursor to the end of the prefilled text.
            emailEdit.setSelection(email.length());
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces neither fail the pattern nor reach the caller.
                String emailStr = emailEdit.getText().toString().trim();
                if(TextUtils.isEmpty(emailStr)){
                    Toast.makeText(MetalkSetEmailActivity.this, getResources().getString(R.string.please_enter_your_contact_email), Toast.LENGTH_SHORT).show();
                }else if(!isValidEmail(emailStr)){
                    Toast.makeText(MetalkSetEmailActivity.this, getResources().getString(R.string.invalid_email_format_Please_try_again), Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("email", emailStr);
                    // The caller reads the address from the "email" extra of this result.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }
}
