/*
 * Collects a six-digit backup password twice through a row of six dot views and starts
 * MetalkBackUpLoadingActivity once both entries match. Digit and delete presses arrive through
 * onClickNum, which edits inputPassword. Every edit calls refreshPasswordDots, which shows one dot
 * per entered digit and, at six digits, runs the confirm step. The first complete entry is kept in
 * firstPassword and the input is cleared for the second; a mismatch clears only the second entry
 * and asks again. The backup type read from the launching intent is passed on unchanged.
 */
package com.pridania.secretchat.tools.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.PassWordBlackCircle;
import com.pridania.secretchat.newui.busallmanager.view.TopView;
import com.pridania.secretchat.ui.util.Log;

public class MetalkBackUpsPasswordAcitivity extends MeTalkScreenLockActivity {

    private TopView topView;
    private PassWordBlackCircle passwordDot1;
    private PassWordBlackCircle passwordDot2;
    private PassWordBlackCircle passwordDot3;
    private PassWordBlackCircle passwordDot4;
    private PassWordBlackCircle passwordDot5;
    private PassWordBlackCircle passwordDot6;
    TextView hintText;
    /**
     * Digits entered so far, never more than six characters.
     */
    String inputPassword = "";
    /**
     * Empty until the first six-digit entry is complete; that emptiness is how the confirm step
     * tells the first round from the second.
     */
    String firstPassword = "";
    String backupType;
    int recoverType;

    private void clearInput() {
        inputPassword = "";
        refreshPasswordDots();
    }

    public void refreshPasswordDots() {
        // Dot visibility follows the input length, so three digits show dots 1 to 3 and hide dots
        // 4 to 6.
        switch (inputPassword.length()) {
            case 0:
                passwordDot1.setVisibility(View.GONE);
                passwordDot2.setVisibility(View.GONE);
                passwordDot3.setVisibility(View.GONE);
                passwordDot4.setVisibility(View.GONE);
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 1:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.GONE);
                passwordDot3.setVisibility(View.GONE);
                passwordDot4.setVisibility(View.GONE);
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 2:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.VISIBLE);
                passwordDot3.setVisibility(View.GONE);
                passwordDot4.setVisibility(View.GONE);
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 3:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.VISIBLE);
                passwordDot3.setVisibility(View.VISIBLE);
                passwordDot4.setVisibility(View.GONE);
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 4:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.VISIBLE);
                passwordDot3.setVisibility(View.VISIBLE);
                passwordDot4.setVisibility(View.VISIBLE);
                passwordDot5.setVisibility(View.GONE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 5:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.VISIBLE);
                passwordDot3.setVisibility(View.VISIBLE);
                passwordDot4.setVisibility(View.VISIBLE);
                passwordDot5.setVisibility(View.VISIBLE);
                passwordDot6.setVisibility(View.GONE);
                break;
            case 6:
                passwordDot1.setVisibility(View.VISIBLE);
                passwordDot2.setVisibility(View.VISIBLE);
                passwordDot3.setVisibility(View.VISIBLE);
                passwordDot4.setVisibility(View.VISIBLE);
                passwordDot5.setVisibility(View.VISIBLE);
                passwordDot6.setVisibility(View.VISIBLE);
                Log.b("mima======>" + inputPassword.length());

                // First complete entry: keep it, clear the input and change the hint to ask for
                // the password again.
                if ("".equals(firstPassword)) {
                    firstPassword = inputPassword;
                    clearInput();
                    hintText.setText(getResources().getString(R.string.re_enter_password_new));
                } else {
                    // On a match the loading screen is launched with recoverType 0, this screen's
                    // type and the password. The input is not cleared, so this screen stays at six
                    // digits.
                    if (inputPassword.equals(firstPassword)) {
                        Intent intent = new Intent(MetalkBackUpsPasswordAcitivity.this,MetalkBackUpLoadingActivity.class);
                        intent.putExtra("recoverType", 0);
                        intent.putExtra("type",backupType);
                        intent.putExtra("password",inputPassword);
                        startActivity(intent);
                    } else {
                        // On a mismatch only the second entry is cleared, so the next six digits
                        // are compared with the same firstPassword.
                        clearInput();
                        Toast.makeText(this,getResources().getString(R.string.re_enter_password),Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }

    }

    /**
     * refreshPasswordDots runs even when the digit is dropped, so a call made at six digits
     * repeats the confirm step.
     */
    public void appendDigit(String digit) {
        if (inputPassword.length() < 6) {
            inputPassword += digit;
        }
        refreshPasswordDots();
    }

    protected void deleteDigit() {
        // Deleting from empty input does nothing. Deleting from six digits and typing again
        // reaches the confirm step a second time.
        if (inputPassword.length() != 0) {
            inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
        }
        refreshPasswordDots();
    }

    @Override protected void initData() {
        super.initData();
        // type is forwarded as-is to the loading screen; recoverType falls back to 0 when the
        // extra is absent.
        backupType = getIntent().getStringExtra("type");
        recoverType = getIntent().getIntExtra("recoverType",0);
    }

    @Override protected void initView() {
        super.initView();
        setContentView(R.layout.activity_metalk_wallet_password);
        topView = (TopView) findViewById(R.id.titleView);
        topView.setLeftImage(1);
        passwordDot1 = (PassWordBlackCircle) findViewById(R.id.black1);
        passwordDot2 = (PassWordBlackCircle) findViewById(R.id.black2);
        passwordDot3 = (PassWordBlackCircle) findViewById(R.id.black3);
        passwordDot4 = (PassWordBlackCircle) findViewById(R.id.black4);
        passwordDot5 = (PassWordBlackCircle) findViewById(R.id.black5);
        passwordDot6 = (PassWordBlackCircle) findViewById(R.id.black6);
        hintText  = (TextView) findViewById(R.id.tv_alert);
        hintText.setText(getResources().getString(R.string.set_up_a_6_digit_password));
        topView.setTitle(getResources().getString(R.string.encrypted_backup));
    }

    @Override protected void initWidgetActions() {
        super.initWidgetActions();
    }

    /**
     * Digit buttons carry their value in the view tag. Once six digits are entered, digit presses
     * are ignored; delete still removes the last digit.
     */
    public void onClickNum(View view) {
        if (view.getId() == R.id.button_del) {
            if (inputPassword.length() <= 6) {
                deleteDigit();
            }
        } else if (inputPassword.length() < 6) {
            appendDigit(view.getTag().toString());
        }
    }
}
