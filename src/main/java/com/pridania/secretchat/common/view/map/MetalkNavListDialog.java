/*
 * A centred dialog built from the nav_app_list layout, sized to five sixths of the display width;
 * the cancel button and an initial back press both report choice 0 to an optional listener.
 */
package com.pridania.secretchat.common.view.map;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pridania.secretchat.R;
import netlib.util.PhoneUtil;

public class MetalkNavListDialog extends Dialog {

    TextView cancelBtn;

    private NavDialogInterface listener = null;

    public MetalkNavListDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * Turns off cancelling by touching outside, and calls show only when the dialog is not already
     * showing.
     */
    public void showDialog(){
        setCanceledOnTouchOutside(false);
        if (!isShowing()) {
            show();
        }
    }
    protected void initView(Context context) {
        setContentView(R.layout.nav_app_list);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For a display 1080 px wide: 1080 * 5 / 6 = 900 px.
        params.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 0 is the only value this class ever sends.
                    listener.onClick(0);
                }
                MetalkNavListDialog.this.dismiss();
            }
        });
    }

    public void setListener(NavDialogInterface listener) {
        this.listener = listener;
    }

    /**
     * The base handler runs first for every key. An initial back press (repeat count 0) reports 0
     * and returns true; every other key returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        super.onKeyDown(keyCode, event);
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            if (listener != null) {
                listener.onClick(0);
            }
            bRet = true;
        }
        return bRet;
    }

    public interface NavDialogInterface{
        void onClick(int which);
    }
}
