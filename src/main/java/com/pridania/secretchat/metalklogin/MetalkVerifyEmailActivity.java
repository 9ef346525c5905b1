/*
 * Shows an email entry screen, checks the typed address with the server and, on success, moves on
 * to a next screen chosen by the "type" extra. initData reads that type, the gesture mode and
 * cached flags from SharedPrefsHelper; initView binds the views and the title. initWidgetActions
 * wires two paths: a dialog that switches to question or phone verification, and the next button.
 * The next button runs submitEmail, then handleCheckEmailResponse, which either starts the next
 * screen or runs closeGesturePassword, saveAndExit and the handler. The click handlers read
 * verifyType, gestureMode, userId and the three flags that initData stores.
 */
package com.pridania.secretchat.metalklogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkCommonActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.news.resp.GetGroupListRespBean;
import com.pridania.secretchat.beans.login.VerifyLoginResponse;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalklogin.view.NewVerifyWayDialog;
import com.pridania.secretchat.setting.activity.MetalkSetLoginActivity;
import com.pridania.secretchat.setting.activity.MetalkSetSafeQuestionActivity;
import com.pridania.secretchat.setting.activity.MetalkSetVerificationEmailActivity;

import rx.Observer;

/**
 * 验证邮箱页面
 */

public class MetalkVerifyEmailActivity extends MeTalkCommonActivity {

    TopView topView;
    RelativeLayout verifyOtherLayout;
    Button nextButton;
    EditText emailEdit;
    /**
     * Flow key copied from the "type" extra. It stays null when the activity has no extras, and
     * then no branch in the click handlers or the response handler matches.
     */
    String verifyType;
    NewVerifyWayDialog verifyWayDialog;
    /**
     * Cached flags read in initData. hasSafeQuestion decides whether the question option proceeds,
     * and hasSecurityCellphone is only handed to the dialog.
     */
    boolean hasSecurityCellphone;
    boolean hasSafeQuestion;
    boolean hasVerifyEmail;
    /**
     * Read from the "name" extra only for resetGesturePassword, otherwise 0. A value of 1 maps to
     * "common" and any other value to "privacy" when the gesture is closed.
     */
    int gestureMode;
    /**
     * Starts empty and is replaced in initData; closeGesturePassword and the database writes use
     * this copy.
     */
    String userId = "";

    @Override
    protected void initData() {
        super.initData();
        // getExtras can return null when the intent carries no extras, so every read from the
        // bundle sits inside the null check.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            verifyType = bundle.getString("type");
            // Most branches have no body; only resetGesturePassword reads an extra value beyond
            // the type.
            if ("authentication".equals(verifyType)) {

            } else if ("forgetPassword".equals(verifyType)) {

            } else if ("resetLoginMobile".equals(verifyType)) {

            } else if ("resetLoginPassword".equals(verifyType)) {

            } else if ("resetSecurityMobile".equals(verifyType)) {

            } else if ("resetSafeQuestion".equals(verifyType)) {

            } else if ("resetVerifyEmail".equals(verifyType)) {

            } else if ("resetGesturePassword".equals(verifyType)) {
                gestureMode = bundle.getInt("name");
                LogUtil.e("name >>>> " + gestureMode);
            } else if ("verifyEmail".equals(verifyType)) {

            }
        }
        // userId and the flags are read whether or not extras exist, with "" and false as defaults
        // when nothing is stored.
        userId = SharedPrefsHelper.getValue("userId", "");

        hasSecurityCellphone = SharedPrefsHelper.getValue("securityCellphone", false);
        hasSafeQuestion = SharedPrefsHelper.getValue("safeQuestion", false);
        hasVerifyEmail = SharedPrefsHelper.getValue("verifyEmail", false);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_verify_email_activity);
        topView = (TopView) findViewById(R.id.topView);
        // A non-empty "title" extra is kept as is; a missing or empty one falls back to the
        // identity verification string.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {

        } else {
            title = getResources().getString(R.string.identity_verification);
        }
        topView.setMiddleContent(title);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        verifyOtherLayout = (RelativeLayout) findViewById(R.id.rl_verify_other);
        nextButton = (Button) findViewById(R.id.btn_next);
        emailEdit = (EditText) findViewById(R.id.edit_email);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        verifyOtherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. The middle option gets an empty label and
                // false, and onSecondClick has no body, so only the first and third options act
                // here.
                verifyWayDialog = new NewVerifyWayDialog(MetalkVerifyEmailActivity.this, R.style.my_dialog, getResources().getString(R.string.verify_question), hasSafeQuestion, "", false, getResources().getString(R.string.verify_mobile_no), hasSecurityCellphone);
                verifyWayDialog.setListener(new NewVerifyWayDialog.LoginMoreListner() {
                    @Override
                    public void onFirstClick() {
                        // The safe question path proceeds only when the cached flag is true. Each
                        // listed type opens the question screen and passes the same type along.
                        if (hasSafeQuestion) {
                            if ("forgetPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("authentication".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSecurityMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSafeQuestion".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetVerifyEmail".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyQuestionActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            }
                            // For types with no matching branch, such as verifyEmail, the dialog
                            // is still dismissed and this screen finishes without starting
                            // another.
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            // Without a safe question set, the dialog closes with a toast and this
                            // screen stays open.
                            toast(getResources().getString(R.string.no_verify_question));
                            verifyWayDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSecondClick() {

                    }

                    @Override
                    public void onThirdClick() {
                        // The phone path is refused only for resetGesturePassword, which shows a
                        // tip instead. hasSecurityCellphone is not checked here.
                        if (!"resetGesturePassword".equals(verifyType)) {
                            if ("forgetPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("authentication".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetLoginPassword".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSecurityMobile".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetSafeQuestion".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            } else if ("resetVerifyEmail".equals(verifyType)) {
                                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkVerifyPhoneActivity.class);
                                intent.putExtra("type", verifyType);
                                startActivity(intent);
                            }
                            verifyWayDialog.dismiss();
                            finish();
                        } else {
                            verifyWayDialog.dismiss();
                            toast(getResources().getString(R.string.colse_password_changelock_tip));
                        }

                    }
                });
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only whitespace count as empty, so the address
                // prompt is shown instead of calling the server.
                String email = emailEdit.getText().toString().trim();
                if (com.pridania.secretchat.framework.helper.TextUtils.isEmpty(email)) {
                    Toast.makeText(MetalkVerifyEmailActivity.this, getResources().getString(R.string.please_enter_email_address_for_verification), Toast.LENGTH_SHORT).show();
                } else {
                    // Each recognised type calls submitEmail with the same address. A null or
                    // unknown verifyType makes the button do nothing after a non-empty email.
                    if ("authentication".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("forgetPassword".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("verifyEmail".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetLoginMobile".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetLoginPassword".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetSecurityMobile".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetSafeQuestion".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetVerifyEmail".equals(verifyType)) {
                        submitEmail(email);
                    } else if ("resetGesturePassword".equals(verifyType)) {
                        submitEmail(email);
                    }

                }
            }
        });

    }

    /**
     * Shows the progress dialog, then sends the userId re-read from preferences together with the
     * email. onError only hides the dialog with no message, and onNext casts the result to
     * VerifyLoginResponse.
     */
    private void submitEmail(final String email) {
        showDialog();
        APIService.checkEmail(new Observer() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                handleCheckEmailResponse((VerifyLoginResponse) o, email);
            }
        }, SharedPrefsHelper.getValue("userId", ""), email);
    }

    /**
     * Hides the progress dialog first, then acts only on code 200; a null response or any other
     * code goes to toast. For example, resetLoginPassword with code 200 opens the login password
     * screen with response.data.key and finishes. authentication and forgetPassword instead pass
     * the email on to the code screen.
     */
    private void handleCheckEmailResponse(final VerifyLoginResponse response, final String email) {
        dismissDialog();
        if (null != response && response.code == 200) {
            if ("authentication".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkGetEmailCodeActivity.class);
                intent.putExtra("type", verifyType);
                intent.putExtra("email", email);
                startActivity(intent);
                finish();
            } else if ("forgetPassword".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkGetEmailCodeActivity.class);
                intent.putExtra("type", verifyType);
                intent.putExtra("email", email);
                startActivity(intent);
                finish();
            } else if ("resetLoginMobile".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkSetLoginActivity.class);
                intent.putExtra("type", verifyType);
                startActivity(intent);
                finish();
            } else if ("resetLoginPassword".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkSetLoginPasswordActivity.class);
                intent.putExtra("type", verifyType);
                // This branch and resetSafeQuestion are the only ones that read response.data;
                // they forward its key as the "key" extra.
                intent.putExtra("key", response.data.key);
                startActivity(intent);
                finish();
            } else if ("resetSecurityMobile".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkSetLoginActivity.class);
                intent.putExtra("type", verifyType);
                startActivity(intent);
                finish();
            } else if ("resetSafeQuestion".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkSetSafeQuestionActivity.class);
                intent.putExtra("type", verifyType);
                intent.putExtra("key", response.data.key);
                startActivity(intent);
                finish();
            } else if ("resetVerifyEmail".equals(verifyType)) {
                Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkSetVerificationEmailActivity.class);
                intent.putExtra("type", verifyType);
                startActivity(intent);
                finish();
            } else if ("resetGesturePassword".equals(verifyType)) {
                // gestureMode 1 sends "common", and 5 or any other value sends "privacy". This
                // branch does not finish here, because finishing happens later through saveAndExit
                // and the handler.
                closeGesturePassword(gestureMode == 1 ? "common" : "privacy");
            } else if ("verifyEmail".equals(verifyType)) {
                // Sets RESULT_OK but does not call finish, so the screen remains open after a
                // successful check.
                setResult(RESULT_OK);
            }
        } else {

            // The whole response object, possibly null, is handed to toast to show the failure.
            toast(response);
        }
    }


    /**
     * Fetches the group list and, on code 200, writes it under userId on a pool thread. Network
     * errors are ignored, and a non-200 code shows a translated error toast.
     */
    private void loadGroupList() {
        //加载群组列表
        Observer<GetGroupListRespBean> groupListRespBeanObserver = new Observer<GetGroupListRespBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(final GetGroupListRespBean groupListRespBean) {
                handleGroupList(groupListRespBean);
            }

            private void handleGroupList(final GetGroupListRespBean response) {
                if (response.code == 200) {
                    ThreadUtil.getInstance(MetalkVerifyEmailActivity.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // A 200 response with null data writes nothing.
                            if (null != response.data) {
                                ChatDatabaseDao.saveGroups(UserDatabaseManager.getInstance().getWriteDatabase(), userId, response.data);
                            }
                        }
                    });
                } else {
                    Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(response.code, response.msg, MetalkVerifyEmailActivity.this), Toast.LENGTH_SHORT).show();
                }
            }
        };
        GroupService.getGroupList(groupListRespBeanObserver);
    }

    /**
     * Created with the no-argument constructor, so it runs on the thread that builds the activity.
     * The pool thread in saveAndExit uses it to get back there for finish and startActivity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Protection model was already "0": the screen just closes.
                case 1:
                    finish();
                    break;
                // Any other model is reset to "0", mainActivityIndex is set, and the main screen
                // is opened with FLAG_ACTIVITY_CLEAR_TOP before this screen finishes.
                case 2:
                    SharedPrefsHelper.putValue("pricyModel", "0");
                    SharedPrefsHelper.putValue("mainActivityIndex", true);
                    Intent intent = new Intent(MetalkVerifyEmailActivity.this, MetalkMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * loadGroupList is only started, not awaited, so the screen may finish before the group list
     * is saved. The pool task resets the friend models, then picks message 1 or 2 from the stored
     * protection model.
     */
    private void saveAndExit() {
        loadGroupList();
        ThreadUtil.getInstance(MetalkVerifyEmailActivity.this).getFixedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ChatDatabaseDao.resetFriendModels(UserDatabaseManager.getInstance().getWriteDatabase(), userId);
                //退出守密模式到普通模式
                String currentProtectionModel = SharedPrefsHelper.getValue("pricyModel", "0");
                // The default "0" means a missing value is treated as normal mode and leads to
                // message 1.
                if (currentProtectionModel.equals("0")) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }


    /**
     * Posts userId and the gesture type ("common" or "privacy") to close the gesture lock, with
     * the progress dialog shown until a reply or error. onError shows the generic message for code
     * 0.
     */
    private void closeGesturePassword(final String guestureType) {
        LogUtil.e("guesType >>>  " + guestureType);
        showDialog();
        APIService.closeGesture(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkVerifyEmailActivity.this));
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {
                onGestureClosed((BaseModel) o);
            }

            public void onGestureClosed(BaseModel response) {
                dismissDialog();
                if (response != null) {
                    if (response.code == 200) {
                        // On success, mode 1 clears both gesture flags and mode 5 clears only the
                        // privacy flag. Any other mode leaves both flags as they are but still
                        // goes on to saveAndExit.
                        switch (gestureMode) {
                            case 1:
                                SharedPrefsHelper.putValue("gesturePasswordCommon", false);
                                SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
                                break;
                            case 5:
                                SharedPrefsHelper.putValue("gesturePasswordPrivacy", false);
                                break;
                        }
                        saveAndExit();
                    } else {
                        // A non-200 code shows its error text and the user stays on this screen.
                        // Nothing is saved and saveAndExit is not called.
                        toast(ErrorCodeUtil.getErrorMsg(response.code, "", MetalkVerifyEmailActivity.this));
                    }


                } else {
                    // A null response is reported with the same generic message as a network
                    // error.
                    toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkVerifyEmailActivity.this));
                }

            }
        }, userId, guestureType);
    }

}
