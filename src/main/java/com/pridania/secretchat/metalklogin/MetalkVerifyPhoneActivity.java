/*
 * Verifies a phone number as one step of identity verification. The user enters an area code and a
 * number, the server confirms the number, and the screen routes to the next step named by the
 * "type" extra. initData loads a map from area code to area name out of a raw JSON resource, and
 * reads the user id and which fallback methods exist from shared preferences. The area-code
 * watcher, the next button and the area picker result all look codes up in that map. verifyMobile
 * makes the network call and pairs showDialog with dismissDialog. A fallback dialog lets the user
 * switch to security-question or email verification, passing the same type along.
 */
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
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.ui.util.ResourceUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;
import com.pridania.secretchat.setting.activity.MetalkSetLoginActivity;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationEmailActivity;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;

/**
 * 云聊忘记密码，验证手机号码界面
 */

public class MetalkVerifyPhoneActivity extends MeTalkBaseActivity {
    TopView topView;
    RelativeLayout verifyOtherLayout;
    Button nextButton;
    EditText areaCodeEdit;
    EditText phoneEdit;
    TextView areaNameText;
    RelativeLayout selectCountryLayout;
    /**
     * Built again on every tap of the "verify another way" row, so it always reflects the current
     * hasSafeQuestion and hasVerifyEmail flags.
     */
    NewVerifyWayDialog verifyWayDialog;
    TextView titleText;
    /**
     * Keys are area codes as typed, without a leading "+", and values are display names.
     * loadAreaCodes replaces this empty map with the parsed JSON, so lookups made before that see
     * no codes.
     */
    private Map<String, String> areaCodeMap = new HashMap<String, String>();
    /**
     * Copied from the "type" extra and compared against seven known flow names. It is forwarded
     * unchanged to whichever screen comes next.
     */
    String verifyType;
    /**
     * Read from shared preferences with an empty default. It is sent with every checkMobile
     * request.
     */
    String userId;
    //是否验证过手机号
    boolean hasSecurityCellphone;
    //是否验证过密保问题
    boolean hasSafeQuestion;
    //是否验证过验证邮箱
    boolean hasVerifyEmail;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog opened by verifyMobile in case the screen is destroyed before
        // the request calls back.
        dismissDialog();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.metalk_verify_phone_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setMiddleContent(getResources().getString(R.string.identity_verification));
        topView.setLeftImage(R.drawable.metalk_back_selector);

        verifyOtherLayout = (RelativeLayout) findViewById(R.id.rl_verify_other);
        nextButton = (Button) findViewById(R.id.btn_next);
        areaCodeEdit = (EditText) findViewById(R.id.edit_area_code);
        areaNameText = (TextView) findViewById(R.id.tv_select_area_name);
        selectCountryLayout = (RelativeLayout) findViewById(R.id.rl_select_country);
        phoneEdit = (EditText) findViewById(R.id.ed_phone);
        titleText = (TextView) findViewById(R.id.tv_regist_title);
        // Only the two reset-mobile flows replace the layout's title text. The title depends on
        // verifyType, which initData fills from the intent.
        if ("resetLoginMobile".equals(verifyType)) {
            titleText.setText(getResources().getString(R.string.please_enter_the_current_authentication_mobile_no));
        } else if ("resetSecurityMobile".equals(verifyType)) {
            titleText.setText(getResources().getString(R.string.please_enter_the_current_authentication_mobile_no));
        }
        areaCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and also when onActivityResult sets the code, so the shown
                // area name always follows the code in the box.
                String areaCode = s.toString();
                // Code "1" is special-cased to show United States before the map is consulted.
                if (areaCode.equals("1")) {
                    areaNameText.setText(getResources().getString(R.string.united_states));
                } else {
                    if (areaCodeMap.containsKey(areaCode)) {
                        areaNameText.setText(areaCodeMap.get(areaCode));
                    } else {
                        // Any unknown code shows the error text in place of a name. For example,
                        // "999" shows this text unless the JSON contains that key.
                        areaNameText.setText(getResources().getString(R.string.area_num_erro));
                    }
                }


            }
        });
    }

    @Override
    protected void initData() {
        // The map is loaded first so that area codes typed or picked afterwards can be resolved.
        loadAreaCodes();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            verifyType = extras.getString("type");
            if ("authentication".equals(verifyType)) {

            } else if ("forgetPassword".equals(verifyType)) {

            } else if ("resetLoginMobile".equals(verifyType)) {

            } else if ("resetLoginPassword".equals(verifyType)) {

            } else if ("resetSecurityMobile".equals(verifyType)) {

            } else if ("resetSafeQuestion".equals(verifyType)) {

            } else if ("resetVerifyEmail".equals(verifyType)) {

            }
        }
        // These flags decide whether the fallback dialog's question and email choices lead
        // anywhere. A false value only produces a toast.
        userId = SharedPrefsHelper.getValue("userId", "");
        hasSecurityCellphone = SharedPrefsHelper.getValue("securityCellphone", false);
        hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion", false);
        hasVerifyEmail = SharedPrefsHelper.getValue("verifyEmail", false);
    }

    @Override
    protected void initWidgetActions() {
        verifyOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question option is shown with hasSafeQuestion and the email option with
                // hasVerifyEmail. The middle slot gets an empty label and false.
                verifyWayDialog = new NewVerifyWayDialog(MetalkVerifyPhoneActivity.this, R.style.my_dialog,
                        getResources().getString(R.string.question_verify), hasSafeQuestion, "", false,
                        getResources().getString(R.string.verify_email), hasVerifyEmail);
                verifyWayDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {

                    @Override
                    public void onThirdClick() {
                        // Email verification opens only when the user has a verification email on
                        // record. Each branch passes the current type on unchanged.
                        if (hasVerifyEmail) {
                            if ("authentication".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("forgetPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSecurityMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSafeQuestion".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetVerifyEmail".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyEmailActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            }

                            // For a type outside the seven listed, no screen is started, but the
                            // dialog is still dismissed and this activity finished.
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            verifyWayDialog.dismiss();
                            toast(getResources().getString(R.string.no_verify_email));
                        }
                    }

                    @Override
                    public void onSecondClick() {

                    }

                    @Override
                    public void onFirstClick() {
                        // Mirrors onThirdClick, but it requires a saved security question and
                        // opens the question screen.
                        if (hasSafeQuestion) {
                            if ("authentication".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("forgetPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSecurityMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSafeQuestion".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetVerifyEmail".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            }
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            verifyWayDialog.dismiss();
                            toast(getResources().getString(R.string.no_verify_question));
                        }
                    }
                });
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // check nor reach the server.
                String areaCode = areaCodeEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                // The code must be non-empty and a key of areaCodeMap. A code the watcher displays
                // as valid but absent from the map still ends here with the area error.
                if (!TextUtils.isEmpty(areaCode) && areaCodeMap.containsKey(areaCode)) {
                    // The number must be at least 5 characters. For example, "13800" passes, while
                    // "1380" shows the enter-number toast.
                    if (!TextUtils.isEmpty(phone) && phone.length() >= 5) {
                        // Only the seven known types trigger the check. Any other type makes the
                        // button do nothing.
                        if ("authentication".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("forgetPassword".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("resetLoginMobile".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("resetLoginPassword".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("resetSecurityMobile".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("resetSafeQuestion".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        } else if ("resetVerifyEmail".equals(verifyType)) {
                            verifyMobile(areaCode, phone);
                        }
                    } else {
                        Toast.makeText(MetalkVerifyPhoneActivity.this, getResources().getString(R.string.enter_mobile_no), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toast(getResources().getString(R.string.area_num_erro));
                }
            }
        });
        selectCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkVerifyPhoneActivity.this, SelectAreaNumActivity.class);
                intent.putExtra("activityType", "metalkLoginActivity");
                // Request code 1 is what onActivityResult matches to accept the picked area.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both fields as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The area name is set first, but setting the code next fires the watcher, which
                // overwrites the name with the map's entry, the US name, or the error text.
                areaNameText.setText(data.getStringExtra("area"));
                areaCodeEdit.setText(data.getStringExtra("num"));
            }
        }
    }

    //验证手机号码是否存在
    private void verifyMobile(final String countryCode, final String cellphone) {
        // Shows progress until onError or onNext dismisses it. onCompleted leaves it alone.
        showDialog();
        APIService.checkMobile(new Observer<VerifyLoginResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Network failures only close the progress dialog, with no message to the user.
                dismissDialog();
            }

            @Override
            public void onNext(VerifyLoginResponse response) {
                dismissDialog();
                // Code 200 means the number was accepted. The next screen then depends on the flow
                // type.
                if (response != null && response.code == 200) {
                    if ("authentication".equals(verifyType)) {
                        // The authentication and forgot-password flows go on to request an SMS
                        // code. They pass the area code without the "+" and the trimmed number.
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkGetPhoneCodeActivity.class);
                        intent.putExtra("type", verifyType);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("cellphone", cellphone);
                        startActivity(intent);
                    } else if ("forgetPassword".equals(verifyType)) {
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkGetPhoneCodeActivity.class);
                        intent.putExtra("type", verifyType);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("cellphone", cellphone);
                        startActivity(intent);
                    } else if ("resetLoginMobile".equals(verifyType)) {
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkSetLoginActivity.class);
                        intent.putExtra("type", verifyType);
                        startActivity(intent);
                    } else if ("resetLoginPassword".equals(verifyType)) {
                        // The login-password and safe-question resets carry response.data.key to
                        // the next screen. The other branches send only the type.
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkSetLoginPasswordActivity.class);
                        intent.putExtra("type", verifyType);
                        intent.putExtra("key", response.data.key);
                        startActivity(intent);
                    } else if ("resetSecurityMobile".equals(verifyType)) {
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkSetLoginActivity.class);
                        intent.putExtra("type", verifyType);
                        startActivity(intent);
                    } else if ("resetSafeQuestion".equals(verifyType)) {
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkSetSafeQuestionActivity.class);
                        intent.putExtra("type", verifyType);
                        intent.putExtra("key", response.data.key);
                        startActivity(intent);
                    } else if ("resetVerifyEmail".equals(verifyType)) {
                        Intent intent = new Intent(MetalkVerifyPhoneActivity.this, MetalkSetVerificationEmailActivity.class);
                        intent.putExtra("type", verifyType);
                        startActivity(intent);
                    }
                    // The activity finishes after any accepted response, even if the type matched
                    // no branch.
                    finish();
                } else if (response != null) {
                    // The base class's toast shows the response's own failure information. A null
                    // response falls through to the generic connection-failed text.
                    toast(response);
                } else {
                    toast(R.string.conect_fail);
                }
            }
        }, userId, "+" + countryCode, cellphone);
    }

    /**
     * The language check picks the Chinese or English JSON file. The file is parsed by Gson into a
     * string-to-string map that replaces the current areaCodeMap.
     */
    private void loadAreaCodes() {
        ResourceUtil resourceUtil = ResourceUtil.getInstance(this);
        if (LanguageUtil.MachineLanguageIsCH(MetalkVerifyPhoneActivity.this)) {
            String areaCodes = resourceUtil.readTextFileFromRawResourceId(
                    MetalkVerifyPhoneActivity.this, R.raw.num_area_ch);
            areaCodeMap = new Gson().fromJson(areaCodes,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        } else {
            String areaCodes = resourceUtil.readTextFileFromRawResourceId(
                    MetalkVerifyPhoneActivity.this, R.raw.num_area_en);
            areaCodeMap = new Gson().fromJson(areaCodes,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
        }
    }
}
