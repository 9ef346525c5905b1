/*
 * Modal tip dialog that explains a missing phone or storage permission. The constructor inflates
 * the layout and sizes the window. showPermissionTip picks the text and icon and shows the dialog,
 * and its single button forwards taps to whatever listener setDialogListener stored. The listener
 * may be set before or after showing; a tap with no listener does nothing.
 */
package com.pridania.secretchat.helper;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;

/**
 * <p>
 * 权限检查提示弹框
 */

public class CheckPermissionDialog extends Dialog {
    private TextView titleView; // 内容text
    LinearLayout layout;
    ImageView typeImage;



    private TextView confirmButton; // 确定
    /**
     * Optional; receives position 1 when the button is tapped.
     */
    private MyDialogInterface listener; // 接口


    public interface MyDialogInterface{
        void onClick(int position);
    }

    /**
     * theme is a style resource handed to Dialog; the views are built at once, so
     * showPermissionTip can be called right after construction.
     */
    public CheckPermissionDialog(Context context, int theme) {

        super(context, theme);
        initView(context);
    }

    protected void initView(Context context) {
        setContentView(R.layout.dialog_my_check_pression);
        Window window = getWindow();

        // 设置宽度为屏幕的4/5
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer math multiplies before dividing, e.g. a 1080 px wide screen gives an 864 px wide
        // dialog.
        layoutParams.width = getScreenWidth(context) * 4 / 5;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);

        layout = (LinearLayout) findViewById(R.id.ll_1);
        titleView = (TextView) findViewById(R.id.tv_title);
        confirmButton = (TextView) findViewById(R.id.btn_text1);
        typeImage = (ImageView) findViewById(R.id.iv_type);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null)
                {
                    // Always reports 1, the only button.
                    listener.onClick(1);
                }
            }
        });

    }

    /**
     * 设置提示弹框
     *type 0 是手机 1是存储
     * @param cancel
     */
    public void showPermissionTip(Context context,int type,boolean cancel) {
        // Any type other than 0 falls through to the storage text and icon.
        if (type==0) {
            titleView.setText(context.getResources().getString(R.string.check_permission_phone));
            typeImage.setImageResource(R.drawable.check_pressioon_phone);

        }else{
            titleView.setText(context.getResources().getString(R.string.check_permission_memory));
            typeImage.setImageResource(R.drawable.check_pressioon_chucun);
        }
        layout.setVisibility(View.VISIBLE);
        // The same flag governs outside taps and the back key; with false the dialog stays until
        // it is dismissed from code, for example from the listener.
        setCanceledOnTouchOutside(cancel); // 点击边缘是否取消
        setCancelable(cancel);
        // The guard lets the method be called again to swap the text and icon of a dialog already
        // on screen.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setDialogListener(MyDialogInterface listener) {
        this.listener = listener;
    }


    /**
     * 屏幕宽度获取
     *
     * @param context
     * @return
     */
    public int getScreenWidth(Context context) {
        // Reads the full width in pixels of the WindowManager's default display, not the width of
        // the activity's window.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


}
