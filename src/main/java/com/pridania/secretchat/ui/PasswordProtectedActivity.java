/*
 * Password-lock screen that fetches, checks and submits a lock password through server requests.
 * initView shows a loading dialog, queues a GetPassWordRequest on Volley's normal queue, sets the
 * hint and pin length from the "type" extra, and routes finished input from PasswordLockView to
 * PasswordInputListener. submitPassword, checkPassword and sendLockState each show the same
 * loading dialog and queue their own request with a success and an error listener built with this
 * activity. updateView shows error codes as toasts and logs the user out on two session codes.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetPassWordModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.KeyboardUtil;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.PasswordLockView;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;

public class PasswordProtectedActivity extends BaseReciveActivity implements View.OnClickListener, View.OnTouchListener {

    TopBarTitleView titleBar;
    TextView hintText;
    PasswordLockView lockView;
    TipDialog dialog;

    /**
     * Picks the hint and pin length in initView; 0, 1 and 2 are handled, and any other value keeps
     * the default hint and a length of 3.
     */
    int mode = 0;
    int maxMode = 1;
    int failCount = 0;
    /**
     * Stays 3 unless mode is 1 or 2, which raise it to 5.
     */
    int pinLength = 3;
    boolean verified = false;
    String inputPassword;

    /**
     * Static setters used by listener classes that hold the activity; each returns the value it
     * stored.
     */
    static boolean markVerified(PasswordProtectedActivity activity) {
        activity.verified = true;
        return true;
    }

    static int resetFailCount(PasswordProtectedActivity activity) {
        activity.failCount = 0;
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle args = getIntent().getExtras();
        // Without extras, mode keeps its default of 0.
        if (args != null) {
            mode = args.getInt("type");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_password_protected);
        titleBar = (TopBarTitleView) findViewById(R.id.topmenubar);
        titleBar.setTitle(getResources().getString(R.string.password_lock));
        hintText = (TextView) findViewById(R.id.pwd_hint_text);
        lockView = (PasswordLockView) findViewById(R.id.password_set_view);
        titleBar.setLeftImageResource(R.drawable.ic_back);
        dialog = new TipDialog(this);
        DebugLog.log();
        // The loading dialog cannot be cancelled by back or outside taps, so it stays up until it
        // is dismissed in code.
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }

        // The request is queued before the hint is set, and its response goes to
        // GetPasswordListener or GetPasswordErrorListener.
        GetPassWordRequest requestModel = new GetPassWordRequest(this, UrlBuilder.getRequestUrl(getApplicationContext()),
                GetPassWordModel.class, new GetPasswordListener(this), new GetPasswordErrorListener(this));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(requestModel);

        if (mode == 1) {
            hintText.setText(R.string.please_input_password);
            pinLength = 5;
        } else if (mode == 0) {
            hintText.setText(R.string.please_verify_password);
            pinLength = 3;

        } else if (mode == 2) {
            hintText.setText(R.string.disable_password_lock);
            hintText.setTextColor(getResources().getColor(R.color.color_purple));
            pinLength = 5;
        }

        lockView.setOnFinishListener(new PasswordInputListener(this));
    }

    @Override
    protected void initWidgetActions() {
        dialog.setListener(new ProtectedDialogClickListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * The password goes both to the request and to its success listener, so the listener has the
     * value that was sent.
     */
    public final void submitPassword(final String password) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        VerifyPasswordRequest requestModel = new VerifyPasswordRequest(this, UrlBuilder.getRequestUrl(getApplicationContext()),
                Model.class, new VerifyPasswordListener(this, password), new VerifyPasswordErrorListener(this), password);
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(requestModel);
    }

    /**
     * updateState is passed to both listeners, so success and error handling see the same
     * requested state.
     */
    public final void sendLockState(final boolean updateState) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        SetPasswordLockStateRequest requestModel = new SetPasswordLockStateRequest(this,
                UrlBuilder.getRequestUrl(getApplicationContext()), Model.class,
                new SetLockStateListener(this, updateState), new SetLockStateErrorListener(this, updateState));
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(requestModel);
    }

    /**
     * Same flow as submitPassword, but queues a CheckPasswordRequest with its own listener pair.
     */
    public final void checkPassword(final String password) {
        if (loadingDialog != null) {
            loadingDialog.show();
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        CheckPasswordRequest requestModel = new CheckPasswordRequest(this, UrlBuilder.getRequestUrl(getApplicationContext()),
                Model.class, new CheckPasswordListener(this, password), new CheckPasswordErrorListener(this), password);
        VolleyManager.getIntance(getApplicationContext()).getNormalQueue().add(requestModel);
    }

    /**
     * Hides the soft keyboard on any touch and returns false, so the touch is not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        KeyboardUtil.hideKeyboard(this);
        return false;
    }

    @Override
    protected void updateView(Object data, int type) {
        super.updateView(data, type);
        // An ErrorModel becomes a short toast of the message mapped from its error code; any other
        // data must be a BaseModel, or the cast throws.
        if (data instanceof ErrorModel) {
            ErrorModel errorModel = (ErrorModel) data;
            Toast.makeText(PasswordProtectedActivity.this,
                    ErrorCodeUtil.convertErrorCode(PasswordProtectedActivity.this, errorModel.getErrorCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            BaseModel model = (BaseModel) data;
            // For codes 1200 and 1100, the async task pool is cleared before LogoutUtil.logout is
            // called with the client id and the list of open activities.
            if (model.getCode() == 1200 || model.getCode() == 1100) {
                // 处理未登录或在其它地方登录的问题
                asyncTaskPool.cleanQuen();
                LogoutUtil.logout(this, clientId, sAllActivities);
            }
        }
    }


    /**
     * Bound to this activity when the activity object is constructed.
     */
    private Handler handler = new PasswordProtectedHandler(this);
}
