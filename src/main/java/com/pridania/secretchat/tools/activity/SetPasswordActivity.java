/*
 * Collects a six-digit payment password on a dot-style keypad and either checks it or sets a new
 * one, depending on the "type" extra read in initData. Key taps go through onClickNum into
 * appendDigit or deleteDigit, each of which redraws the dots through refreshDots, and the sixth
 * digit triggers handlePasswordComplete. In mode 0 the MD5 of the entry is checked by the server,
 * and success opens a fresh instance of this screen in mode 1. In mode 1 the password is typed
 * twice and then submitted, returned or compared, according to the "return" extra. Recovery by
 * security question or email also ends in a mode 1 child, whose result this screen passes on to
 * its own caller before finishing.
 */
package com.pridania.secretchat.tools.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.setting.ItemModel;
import com.pridania.secretchat.common.view.PassWordBlackCircle;
import com.pridania.secretchat.common.view.dialog.BaseBottomDialog;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.MetalkVerifyEmailActivity;
import com.pridania.secretchat.metalklogin.MetalkVerifyQuestionActivity;

import rx.Observer;

public class SetPasswordActivity extends MeTalkCommonActivity {
    /**
     * Built on the first tap of the forgot link and kept until onDestroy, so later taps reuse the
     * same dialog.
     */
    private Dialog optionsDialog;
    private View forgetView;
    private TopView topView;
    /**
     * Hidden while the options dialog is open and shown again by that dialog's dismiss listener.
     */
    private View keyboardLayout;
    private PassWordBlackCircle passwordDot1, passwordDot2, passwordDot3,
            passwordDot4, passwordDot5, passwordDot6;
    private TextView alertText;
    /**
     * Digits typed so far, at most six; refreshDots maps its length to the number of visible dots.
     */
    private String inputPassword = "";
    /**
     * Holds the first of the two set-mode entries so the second entry can be compared with it; it
     * is reset to empty whenever entry starts over.
     */
    private String firstPassword = "";
    /**
     * 0 selects the verify branch and 1 the set branch of handlePasswordComplete; titles use the
     * verify texts only for 0.
     */
    private int mode;
    /**
     * True while the first of the two set-mode entries is being typed; back presses and top-bar
     * clicks set it to true again to restart.
     */
    private boolean isFirstEntry = true;
    /**
     * Optional texts from the caller's extras; initView and the reset paths fall back to string
     * resources when they are empty.
     */
    private String title, passwordTitle, secondTitle;

    /**
     * 身份验证方式选取提示框
     */
    private void createOptionsDialog() {
        // Position 0 offers the security question and position 1 the email check; the ItemModel
        // arguments are passed as they stand.
        optionsDialog = new BaseBottomDialog(this, R.style.my_dialog, new ItemModel[]{
                new ItemModel(R.string.question_verify, 0, 0),
                new ItemModel(getResources().getString(R.string.verify_email), 1, 1)


        }, new BaseBottomDialog.OnItemClickListener() {

            @Override
            public void onItemClick3(View view, int position) {
                if (position == 0) {
                    //安全问题验证
                    if (SharedPrefsHelper.getValue("safeQuestion", false)) {
                        // Reached only when the "safeQuestion" flag is true; a successful result
                        // comes back to onActivityResult under request code 5002.
                        Intent intent = new Intent(SetPasswordActivity.this, MetalkVerifyQuestionActivity.class);
                        intent.putExtra("type", "verifyQuestion");
                        startActivityForResult(intent, 5002);
                    } else {
                        Toast.makeText(SetPasswordActivity.this, R.string.no_verify_question, Toast.LENGTH_SHORT).show();
                    }

                } else if (position == 1) {
                    //邮箱验证
                    if (SharedPrefsHelper.getValue("verifyEmail", false)) {
                        // Reached only when the "verifyEmail" flag is true; a successful result
                        // comes back to onActivityResult under request code 5001.
                        Intent intent = new Intent(SetPasswordActivity.this, MetalkVerifyEmailActivity.class);
                        intent.putExtra("type", "verifyEmail");
                        startActivityForResult(intent, 5001);
                    } else {
                        Toast.makeText(SetPasswordActivity.this, R.string.no_verify_email, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Restores the keypad that the forgot link's click handler hid, however the dialog is
        // closed.
        optionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void handlePasswordComplete() {
        if (mode == 0) {
            checkPayPassword();
            return;
        }
        if (1 == mode) {
            //设置支付密码
            int action = getIntent().getIntExtra("return", 0);
            // The "return" extra (default 0) picks the outcome: 2 checks the entry against a value
            // passed by the caller, 1 hands the confirmed password back, and 0 submits it to the
            // server.
            if (action == 2) {
                //与传入的原密码比较
                String password = getIntent().getStringExtra("password");
                // An empty or missing "password" extra leaves nothing to compare, so any six
                // digits are accepted and the caller gets true.
                if (TextUtils.isEmpty(password)) {
                    //返回已添加成功
                    Intent data = new Intent();
                    data.putExtra("password", true);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                }
                // The caller's value is compared with the MD5 of the entry, so the extra must hold
                // the same form that StringHandler.md5 produces.
                if (password.equals(StringHandler.md5(inputPassword))) {
                    //原始密码与当前一致，返回成功
                    Intent data = new Intent();
                    data.putExtra("password", true);
                    setResult(RESULT_OK, data);
                    finish();
                    return;
                } else {
                    // On a mismatch the entry is cleared and the screen stays open for another
                    // try.
                    clearInput();
                    Toast.makeText(this, getResources().getString(R.string.re_enter_password), Toast.LENGTH_SHORT).show();
                }
            }
            // For actions 0 and 1 the first full entry is only stored. For example, typing 123456
            // saves it in firstPassword, empties the dots and switches the prompt to the
            // second-entry text.
            if (isFirstEntry && action != 2) {
                //第一次录入完成,清空并显示再次录入提示secondTitle
                isFirstEntry = false;
                // Copied before clearInput empties inputPassword.
                firstPassword = inputPassword;
                clearInput();
                alertText.setText(TextUtils.isEmpty(secondTitle) ? getString(R.string.re_enter_6_digit_payment_password)
                        : secondTitle);
            } else if (inputPassword.equals(firstPassword)) {
                //两次录入的密码一致
                if (action == 1) {
                    //返回密码
                    Intent data = new Intent();
                    // Sends the confirmed password back to the caller unhashed in the result
                    // extras.
                    data.putExtra("password", inputPassword);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (action == 0) {
                    //提交密码
                    submitPaymentPassword();
                }

            } else {
                // After a mismatch isFirstEntry stays false, so the next six digits are again
                // checked against the first entry. For example, 123456 followed by 123457 gives
                // this toast and a reset label in the top bar. Only a top-bar click or a back
                // press starts over from the first entry.
                clearInput();
                Toast.makeText(this, getResources().getString(R.string.re_enter_password), Toast.LENGTH_SHORT).show();
                topView.setRightContent(getString(R.string.reset));
                topView.setRightTextColor(true);
            }
        }
    }

    /**
     * Sends the MD5 of the confirmed entry. Whatever the outcome, this screen finishes: RESULT_OK
     * is set only for a non-null response with code 200, and both other responses and onError set
     * RESULT_CANCELED.
     */
    private void submitPaymentPassword() {
        APIService.setPaymentPwd(new Observer<BaseModel>() {
            private void handleModel(BaseModel baseModel) {
                if (baseModel != null && baseModel.code == 200) {
                    setResult(RESULT_OK);

                } else {
                    // Failing responses are passed to toast before the cancel result is set.
                    toast(baseModel);
                    setResult(RESULT_CANCELED);
                }
                finish();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleModel(baseModel);
            }
        }, StringHandler.md5(inputPassword));
    }

    /**
     * Emptying the entry and redrawing hides all six dots; since the length is then 0, refreshDots
     * does not call handlePasswordComplete again.
     */
    private void clearInput() {
        inputPassword = "";
        refreshDots();
    }

    /**
     * Verify mode: calls showDialog, which every response path closes with dismissDialog, and
     * sends the MD5 of the entry for checking. On code 200 a new instance in set mode is started
     * under request 5041; otherwise the entry is cleared so the user can retry.
     */
    private void checkPayPassword() {
        showDialog();
        APIService.authFindPayPwd(new Observer<BaseModel>() {

            private void handleModel(BaseModel baseModel) {
                dismissDialog();
                if (baseModel != null && baseModel.code == 200) {
                    Intent intent = new Intent(SetPasswordActivity.this, SetPasswordActivity.class);
                    // Only "type" 1 is set, with no "return" extra, so the child runs the
                    // two-entry flow and submits the new password itself.
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 5041);
                } else {
                    clearInput();
                    toast(baseModel);
                }

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Request errors also clear the entry and ask for the password again.
                dismissDialog();
                clearInput();
                Toast.makeText(SetPasswordActivity.this, R.string.please_enter_again, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                handleModel(baseModel);
            }
        }, StringHandler.md5(inputPassword));
    }

    /**
     * Shows one dot per digit typed; for example, length 3 shows dots 1 to 3 and hides dots 4 to
     * 6. Length 6 also runs handlePasswordComplete, and this is the only place that completion is
     * triggered.
     */
    public void refreshDots() {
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
                handlePasswordComplete();
                break;
            // Lengths above six cannot occur because appendDigit stops at six, so nothing is
            // redrawn here.
            default:
                break;
        }
    }

    /**
     * Appends only while fewer than six digits are held; the redraw runs either way.
     */
    public void appendDigit(String num) {
        if (inputPassword.length() < 6) {
            inputPassword = inputPassword + num;
        }
        refreshDots();
    }

    /**
     * Removes the last digit; on an empty entry it only redraws.
     */
    protected void deleteDigit() {
        if (inputPassword.length() != 0) {
            inputPassword = inputPassword.substring(0, inputPassword.length() - 1);
        }
        refreshDots();
    }

    @Override
    protected void initData() {
        super.initData();
        // The default of 1 means a caller that passes no type gets set mode.
        mode = getIntent().getIntExtra("type", 1);//为0则验证当前密码,为1则设置密码
        title = getIntent().getStringExtra("title");
        passwordTitle = getIntent().getStringExtra("password_title");
        secondTitle = getIntent().getStringExtra("password_second_title");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_set_password_metalk);
        topView = (TopView) findViewById(R.id.titleView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        // A caller-supplied title wins; otherwise the text depends on mode.
        if (TextUtils.isEmpty(title)) {
            title = getString(mode == 0 ? R.string.identity_verification : R.string.set_up_a_payment_password);
        }
        topView.setMiddleContent(title);
        passwordDot1 = (PassWordBlackCircle) findViewById(R.id.black1);
        passwordDot2 = (PassWordBlackCircle) findViewById(R.id.black2);
        passwordDot3 = (PassWordBlackCircle) findViewById(R.id.black3);
        passwordDot4 = (PassWordBlackCircle) findViewById(R.id.black4);
        passwordDot5 = (PassWordBlackCircle) findViewById(R.id.black5);
        passwordDot6 = (PassWordBlackCircle) findViewById(R.id.black6);
        keyboardLayout = findViewById(R.id.ll_allkey);
        alertText = (TextView) findViewById(R.id.tv_alert);
        if (TextUtils.isEmpty(passwordTitle)) {
            passwordTitle = getString(mode == 0 ? R.string.please_enter_your_current_6_digit_payment_password :
                    R.string.set_a_6_digit_payment_password);
        }
        alertText.setText(passwordTitle);
        forgetView = findViewById(R.id.forgetmima);
        // The forgot link is visible only in verify mode, and its recovery paths lead into set
        // mode.
        forgetView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        forgetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //显示验证方式选择框并隐藏键盘
                if (optionsDialog == null) {
                    createOptionsDialog();
                }
                optionsDialog.show();
                keyboardLayout.setVisibility(View.GONE);

            }
        });
        // Every click the top bar reports restarts set-mode entry from scratch, clearing both
        // entries and the reset label.
        topView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View id) {
                super.onTopViewClick(id);

                isFirstEntry = true;
                firstPassword = "";
                clearInput();
                alertText.setText(TextUtils.isEmpty(passwordTitle) ? getString(R.string.set_a_6_digit_payment_password) : passwordTitle);
                topView.setRightContent("");
                topView.setRightTextColor(false);
            }
        });

    }

    /**
     * For 5041, the result of a set-mode child is forwarded and this screen finishes either way.
     * For 5002 and 5001, the child is opened only on RESULT_OK, so a cancelled verification leaves
     * this screen as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //重新设置支付密码的结果
        if (requestCode == 5041) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
        //安全问题验证支付密码
        if (requestCode == 5002) {
            if (resultCode == RESULT_OK) {
                //跳转到设置密码页面
                Intent intent = new Intent(SetPasswordActivity.this, SetPasswordActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 5041);
            }
        }
        //邮箱验证支付密码
        if (requestCode == 5001) {
            if (resultCode == RESULT_OK) {
                //跳转到设置密码页面
                Intent intent = new Intent(SetPasswordActivity.this, SetPasswordActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 5041);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // In set mode after the first entry, back restarts entry instead of leaving. It also
        // passes null to setOnTopViewListener.
        if (1 == mode && !isFirstEntry) {
            isFirstEntry = true;
            firstPassword = "";
            clearInput();
            alertText.setText(TextUtils.isEmpty(passwordTitle) ? getString(R.string.set_a_6_digit_payment_password) : passwordTitle);
            topView.setRightContent("");
            topView.setOnTopViewListener(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The delete key is identified by R.id.button_delete; any other view is treated as a digit key
     * whose tag is appended as text. Both branches act only while fewer than six digits are held.
     */
    public void onClickNum(View v) {
        if (v.getId() == R.id.button_delete) {
            //删除
            if (inputPassword.length() < 6) {
                deleteDigit();
            }
        } else {
            //输入
            if (inputPassword.length() < 6) {
                appendDigit(v.getTag().toString());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        if (optionsDialog != null) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
    }
}
