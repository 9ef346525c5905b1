package netlib.update;

import android.view.View;

/** A button of the update notice: closes it and tells its listener (onClickUpdate). */
final class UpdateClickListener implements View.OnClickListener {

    private final UpdateNoticeDialog dialog;

    UpdateClickListener(UpdateNoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onClickUpdate();
        }
    }
}
