/*
 * Shows a centered update prompt whose buttons depend on whether the update is mandatory. The
 * constructor inflates the layout, sizes the window to 5/6 of the display width and attaches a
 * click listener to each of the three buttons. Each listener is built with this dialog, so it can
 * reach the package-private button and listener fields. showNotice picks the visible buttons and
 * the text from the model, then shows the dialog. setDialogListener stores the
 * UpdateNoticeDialogListener supplied by the caller.
 */
package netlib.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.CheckForUpdateModel;

import netlib.util.PhoneUtil;

/**
 * 自定义的dialog，展示升级版本的提示
 */
final class UpdateNoticeDialog extends Dialog {
    Button exitButton; // 退出
    Button updateButton; // 升级按钮
    Button cancelButton; // 取消按钮

    private TextView descriptionText;
    private View cancelLayout;

    /**
     * Stays null until setDialogListener is called. The helper sets it only after showNotice has
     * already shown the dialog.
     */
    UpdateNoticeDialogListener listener;

    public UpdateNoticeDialog(Context context) {
        super(context, R.style.myDialog);
        setContentView(R.layout.netlib_update_notice);
        Window window = getWindow();
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = PhoneUtil.getDisplayWidth(context) * 5 / 6;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(l);

        exitButton = (Button) findViewById(R.id.constraintUpdateButton);
        updateButton = (Button) findViewById(R.id.normalUpdateButton);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        cancelLayout = findViewById(R.id.cancelLayout);
        exitButton.setOnClickListener(new CancelClickListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
        cancelButton.setOnClickListener(new CancelDialogClickListener(this));
    }

    /**
     * 展示升级内容的提示
     *
     * @param mModel 供展示的数据实例
     */
    public final void showNotice(CheckForUpdateModel mModel) {
        // Mandatory update: the back key can't dismiss the dialog, the cancel area is hidden and
        // the exit button is shown alongside the update button.
        if (mModel.isConstraint()) {
            setCancelable(false);
            cancelLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        } else {
            // Optional update: the cancel area replaces the exit button, and a touch outside the
            // window closes the dialog.
            cancelLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
            setCanceledOnTouchOutside(true);
        }
        // The description text is set before show, so the dialog never appears with stale or empty
        // text.
        descriptionText.setText(mModel.getDescribe());
        this.show();
    }

    public final void setDialogListener(UpdateNoticeDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 点击按钮事件的回调接口，实现控制按钮的点击事件
     */
    public interface UpdateNoticeDialogListener {
        /**
         * 更新按钮
         */
        void onClickUpdate();
        /**
         * 取消按钮
         */
        void onClickCancel();
    }
}
