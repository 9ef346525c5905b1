package netlib.update;

/** The notice's buttons: update starts the download, cancel just closes the notice. */
final class NoticeDialogListener implements UpdateNoticeDialog.UpdateNoticeDialogListener {

    @Override
    public void onClickUpdate() {
        UpdateOSServiceHelper.showDownloadDialog();
    }

    @Override
    public void onClickCancel() {
        UpdateOSServiceHelper.interceptFlag = true;
    }
}
