package netlib.update;

import android.view.View;

/** A button of the update notice: closes it and tells its listener (onClickCancel). */
final class CancelDialogClickListener implements View.OnClickListener {

    private final UpdateNoticeDialog dialog;

    CancelDialogClickListener(UpdateNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onClickCancel();
        }
    }
}
