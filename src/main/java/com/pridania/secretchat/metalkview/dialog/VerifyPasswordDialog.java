/*
 * A full-width bottom sheet with a numeric keypad and six dots for entering a six-digit payment
 * password. Each key press goes through onClick to appendDigit or deleteDigit, which update the
 * shared password string and the dots. The sixth digit triggers submitPassword, which sends the
 * MD5 of the entry to the server. On a 200 reply the listener receives the plain entry; on any
 * other reply or an error, the entry is cleared and a toast asks the user to enter it again.
 */
package com.pridania.secretchat.metalkview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.view.PassWordBlackCircle;
import netlib.util.PhoneUtil;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.tools.activity.SetPasswordActivity;

import rx.Observer;

public class VerifyPasswordDialog extends Dialog implements View.OnClickListener{

    /**
     * Holds zero to six digits; only appendDigit, deleteDigit and clearPassword change it.
     */
    private String password = "";

    /**
     * May be null, in which case a verified entry is passed to no one.
     */
    private OnPasswordSubmitListener listener;

    /**
     * Dots one to six, shown left to right by updateDots as digits are entered.
     */
    private PassWordBlackCircle blackCircle1;
    private PassWordBlackCircle blackCircle2;
    private PassWordBlackCircle blackCircle3;
    private PassWordBlackCircle blackCircle4;
    private PassWordBlackCircle blackCircle5;
    private PassWordBlackCircle blackCircle6;

    public VerifyPasswordDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public VerifyPasswordDialog(@NonNull Context context, @StyleRes int themeResId, OnPasswordSubmitListener listener) {
        super(context, themeResId);
        initViews(context);
        setOnPasswordSubmitListener(listener);
    }

    private void initViews(Context context){
        setContentView(R.layout.dialog_verify_password);
        Window window = getWindow();
        if (window != null){
            // Dims the activity behind the sheet.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = window.getAttributes();
            // Uses the full display width, anchored to the bottom, with the sheet animation style.
            params.width = PhoneUtil.getDisplayWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.save_dialog_style);
        }

        blackCircle1 = (PassWordBlackCircle) findViewById(R.id.black1);
        blackCircle2 = (PassWordBlackCircle) findViewById(R.id.black2);
        blackCircle3 = (PassWordBlackCircle) findViewById(R.id.black3);
        blackCircle4 = (PassWordBlackCircle) findViewById(R.id.black4);
        blackCircle5 = (PassWordBlackCircle) findViewById(R.id.black5);
        blackCircle6 = (PassWordBlackCircle) findViewById(R.id.black6);

        // All keys share onClick, which appends each key's tag as the digit, so the digit keys
        // need a tag.
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_one).setOnClickListener(this);
        findViewById(R.id.button_two).setOnClickListener(this);
        findViewById(R.id.button_three).setOnClickListener(this);
        findViewById(R.id.button_four).setOnClickListener(this);
        findViewById(R.id.button_five).setOnClickListener(this);
        findViewById(R.id.button_six).setOnClickListener(this);
        findViewById(R.id.button_seven).setOnClickListener(this);
        findViewById(R.id.button_eight).setOnClickListener(this);
        findViewById(R.id.button_nine).setOnClickListener(this);
        findViewById(R.id.button_zero).setOnClickListener(this);
        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.button_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity, or this cast throws.
                Activity activity = ((Activity)context);
                Intent intent = new Intent(activity,SetPasswordActivity.class);
                // The value 0 is passed to SetPasswordActivity as is.
                intent.putExtra("type",0);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Appends only while fewer than six digits are held, and reaching exactly six submits at once:
     * the sixth press turns "12345" into "123456" and sends it.
     */
    private void appendDigit(String digit){
        if (password.length() < 6)
            password += digit;
        updateDots();
        if (password.length() == 6)
            submitPassword();
    }

    /**
     * Shows the first n dots for an entry of n digits and hides the rest; e.g. three digits show
     * dots one to three.
     */
    private void updateDots(){
        switch (password.length()){
            case 0 :
                blackCircle1.setVisibility(View.GONE);
                blackCircle2.setVisibility(View.GONE);
                blackCircle3.setVisibility(View.GONE);
                blackCircle4.setVisibility(View.GONE);
                blackCircle5.setVisibility(View.GONE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 1 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.GONE);
                blackCircle3.setVisibility(View.GONE);
                blackCircle4.setVisibility(View.GONE);
                blackCircle5.setVisibility(View.GONE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 2 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.VISIBLE);
                blackCircle3.setVisibility(View.GONE);
                blackCircle4.setVisibility(View.GONE);
                blackCircle5.setVisibility(View.GONE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 3 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.VISIBLE);
                blackCircle3.setVisibility(View.VISIBLE);
                blackCircle4.setVisibility(View.GONE);
                blackCircle5.setVisibility(View.GONE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 4 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.VISIBLE);
                blackCircle3.setVisibility(View.VISIBLE);
                blackCircle4.setVisibility(View.VISIBLE);
                blackCircle5.setVisibility(View.GONE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 5 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.VISIBLE);
                blackCircle3.setVisibility(View.VISIBLE);
                blackCircle4.setVisibility(View.VISIBLE);
                blackCircle5.setVisibility(View.VISIBLE);
                blackCircle6.setVisibility(View.GONE);
                break;
            case 6 :
                blackCircle1.setVisibility(View.VISIBLE);
                blackCircle2.setVisibility(View.VISIBLE);
                blackCircle3.setVisibility(View.VISIBLE);
                blackCircle4.setVisibility(View.VISIBLE);
                blackCircle5.setVisibility(View.VISIBLE);
                blackCircle6.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Runs once per six-digit entry; the reply arrives through the Observer callbacks, and
     * onCompleted does nothing.
     */
    private void submitPassword(){
        // The request carries only StringHandler.md5 of the entry, never the plain digits.
        APIService.authFindPayPwd(new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
            }

            // Called from onNext; it is not part of Observer.
            public void handleResult(BaseModel baseModel){
                if (baseModel != null && baseModel.code == 200){
                    // Rechecks the length because the entry may have been cleared, for example by
                    // show, while the request was in flight.
                    if (password.length() == 6 && listener != null){
                        listener.onPasswordSubmit(password);
                    }
                }else {
                    // Clearing lets the user type again, since key presses are ignored while six
                    // digits are held.
                    clearPassword();
                    // ErrorCodeUtil turns the server's code and message into text; a null reply
                    // gets the generic retry message instead.
                    if (baseModel != null)
                        Toast.makeText(getContext(), ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, getContext()),Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(),R.string.please_enter_again,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                clearPassword();
                Toast.makeText(getContext(),R.string.please_enter_again,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseModel entity) {
                handleResult(entity);
            }
        }, StringHandler.md5(password));
    }

    /**
     * Removes the last digit; on an empty entry it only refreshes the dots.
     */
    private void deleteDigit(){
        if (password.length() != 0)
            password = password.substring(0, password.length() - 1);
        updateDots();
        if (password.length() == 6)
            submitPassword();
    }

    /**
     * Also called by show and after every failed verification.
     */
    public void clearPassword(){
        password = "";
        updateDots();
    }

    public void setOnPasswordSubmitListener(OnPasswordSubmitListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        int id = view.getId();
        if (id == R.id.button_cancel) {
            dismiss();
        } else if (id == R.id.button_delete) {
            // While six digits are held, delete and digit presses do nothing until the entry is
            // cleared by a failed check or by show.
            if (password.length() < 6)
                deleteDigit();
        }
        else if (password.length() < 6 && view.getTag() != null)
            appendDigit(view.getTag().toString());
        view.setEnabled(true);
    }

    @Override
    public void show() {
        // Every showing starts from an empty entry with no dots.
        clearPassword();
        super.show();
    }

    /**
     * Receives the six plain digits after the server has accepted their hash.
     */
    public interface OnPasswordSubmitListener{
        void onPasswordSubmit(String password);
    }
}
