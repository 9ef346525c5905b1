/*
 * Shows a gesture lock on launch or on return from background, and checks the drawn pattern
 * against two stored digests: one for the ordinary profile and one for the privacy profile. A
 * match records the chosen profile in "pricyModel". A fresh launch then restarts the main screen;
 * a return from background broadcasts a mode change only when the profile actually switched.
 * Misses are counted in preferences across openings. The fifth miss clears isLogin, asks the
 * server to reset the gesture, clears stored messages on a pool thread and sends the user to
 * login.
 */
package com.pridania.secretchat.metalklogin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkBaseActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalklogin.view.MetalkPasswordLockView;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

import rx.Observer;

@SuppressLint("HandlerLeak")
public class MetalkStartSafePasswordActivity extends MeTalkBaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * 手势视图
     */
    MetalkPasswordLockView passwordLockView;
    /**
     * 忘记密码
     */
    RelativeLayout forgetPswLayout;
    /**
     * 文字
     */
    TextView tipText;

    /**
     * loginDialog only reacts to button 1, by opening login as a new task. tipDialog carries the
     * five-failure notice shown just before the screen closes.
     */
    private MyAlertDialog loginDialog, tipDialog;
    //type=0:重新打开界面,其他:从后台返回
    int startType = 0;

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startType = bundle.getInt("type");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_start_safe_password);

        passwordLockView = (MetalkPasswordLockView) findViewById(R.id.passwordLock);
        forgetPswLayout = (RelativeLayout) findViewById(R.id.rl_forget_psw);
        tipText = (TextView) findViewById(R.id.left);
        loginDialog = new MyAlertDialog(this, R.style.my_dialog);
        tipDialog = new MyAlertDialog(this, R.style.my_dialog);
        // Clears the isAppOnForegrount flag whenever the lock view is built.
        SharedPrefsHelper.putValue("isAppOnForegrount", false);
    }

    @Override
    protected void initWidgetActions() {
        passwordLockView.setOnFinishListener(new MetalkPasswordLockView.OnFinishListener() {
            @Override
            public void onFinish(String password, int type) {
                // The view reports 1 for a pattern with too few points and 0 for a complete one;
                // any other value is ignored.
                if (type == 1) {
                    //=1:密码太少
                    tipText.setText(getResources().getString(R.string.password_lock_tooless));
                } else if (type == 0) {
                    verifyGesturePassword(password);
                }
            }
        });
        forgetPswLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录界面
                Intent intent = new Intent(MetalkStartSafePasswordActivity.this, MetalkLoginActivity.class);
                // Every route from here to login carries backFinish=true and closes this lock
                // screen, so it is not left underneath.
                intent.putExtra("backFinish", true);
                startActivity(intent);
                finish();
            }
        });
        loginDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
            @Override
            public void onClick(int buttonId) {
                if (buttonId == 1) {
                    //重新登录
                    Intent intent = new Intent(MetalkStartSafePasswordActivity.this, MetalkLoginActivity.class);
                    intent.putExtra("backFinish", true);
                    // CLEAR_TOP reuses an existing login activity and closes the screens above it;
                    // NEW_TASK starts it in a task of its own when needed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Hashes the drawn pattern and compares it with both stored digests. The ordinary digest is
     * tested first, so a pattern matching both selects the ordinary profile. A correct pattern
     * resets the shared error counter to 0.
     */
    private void verifyGesturePassword(String password) {
        boolean isSwitch = false;//是否要切换模式
        String pwd = StringHandler.md5(password);
        String customGesturePwd = SharedPrefsHelper.getValue("customGesturePwd", "");
        String privacyGesturePwd = SharedPrefsHelper.getValue("privacyGesturePwd", "");
        if (TextUtils.equals(pwd, customGesturePwd) || TextUtils.equals(pwd, privacyGesturePwd)) {
            SharedPrefsHelper.putValue("GesturePswErrorCount", 0);
            //输入的手势密码正确
            if (TextUtils.equals(pwd, customGesturePwd)) {
                // isSwitch becomes true whenever the stored mode differs from the one chosen,
                // including when no mode was stored before.
                if (!TextUtils.equals("0", SharedPrefsHelper.getValue("pricyModel", ""))) {
                    //用户默认界面,切换到普通模式
                    isSwitch = true;
                }
                SharedPrefsHelper.putValue("pricyModel", "0");
            } else {
                if (!TextUtils.equals("1", SharedPrefsHelper.getValue("pricyModel", ""))) {
                    //隐私界面,切换到隐私模式
                    isSwitch = true;
                }
                SharedPrefsHelper.putValue("pricyModel", "1");
            }
            // A fresh launch always rebuilds the main screen in a cleared task, so no broadcast is
            // needed there. From background, the main screen is told to reload and brought forward
            // only when the profile changed. Otherwise the lock just closes and reveals the screen
            // beneath it.
            if (startType == 0) {
                //重新打开界面
                Intent intent = new Intent(this, MetalkMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                //从后台返回
                if (isSwitch) {
                    //切换模式，发送广播
                    Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter_new");
                    intent.putExtra("mqtt_broadcast_pridania_push_type_key_new", BroadCastConstant.REFRESHDATAFORCHANGEMODEL);
                    sendBroadcast(intent);
                    Intent backIntent = new Intent(this, MetalkMainActivity.class);
                    backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backIntent);
                }
                finish();
            }
        } else {
            //输入的手势密码错误,统计错误的次数
            int errorCount = SharedPrefsHelper.getValue("GesturePswErrorCount", 0) + 1;
            SharedPrefsHelper.putValue("GesturePswErrorCount", errorCount);
            if (errorCount < 5) {
                //手势密码错误,重新输入
                tipText.setText(getResources().getString(R.string.password_lock_chance1) + (5 - errorCount) + getResources().getString(R.string.password_lock_chance2));
            } else {
                //手势密码错误达到5次
                tipDialog.showMessage(getResources().getString(R.string.tip), getResources().getString(R.string.erro_five), true, false);
                //退出登录并重置手势密码
                SharedPrefsHelper.putValue("isLogin", false);
                Observer<BaseModel> observer = new Observer<BaseModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseModel response) {
                        if (response != null && response.getCode() != 200) {
                            toast(response);
                        }
                    }
                };
                APIService.resetGesture(observer);
                //清除聊天内容
                ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Message clearing runs on a pool thread, and navigation to login does not
                        // wait for it.
                        ChatManager.getInstance().clearAllMessages();
                    }
                });
                //跳转到登录界面
                Intent intent = new Intent(this, MetalkLoginActivity.class);
                intent.putExtra("backFinish", true);
                startActivity(intent);
                // Reset after logout, so the next lock session starts again with five tries.
                SharedPrefsHelper.putValue("GesturePswErrorCount", 0);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the reference to loginDialog; the base-class progress dialog is closed
        // separately just below.
        if (loginDialog != null) {
            loginDialog = null;
        }
        dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            default:
                // Hides the soft keyboard on any touch and returns false, so the touched view
                // still gets and handles the event itself.
                KeyBoardUtil.hideSoftKeyboard(this);
                return false;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键：取反父类的处理结果
            return !super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


}
