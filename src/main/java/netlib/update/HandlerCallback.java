package netlib.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * The update helper's messages on the main thread: 1 the download's progress (obj: the Mb
 * downloaded), 2 the download is over (forget the size, install), 3 the dialogs are up (hide the
 * waiting dialog; once the size is known, show the progress dialog unless the download was
 * stopped), 4 the download failed (close both dialogs, forget the size and say so).
 */
final class HandlerCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UpdateOSServiceHelper.DOWN_UPDATE:
                if (UpdateOSServiceHelper.downloadDialog != null) {
                    UpdateOSServiceHelper.downloadDialog.update(UpdateOSServiceHelper.progress, (String) msg.obj);
                }
                return true;
            case UpdateOSServiceHelper.DOWN_OVER:
                if (UpdateOSServiceHelper.downloadDialog != null) {
                    UpdateOSServiceHelper.downloadDialog.dismiss();
                }
                UpdateOSServiceHelper.size = "";
                UpdateOSServiceHelper.installApk();
                return true;
            case UpdateOSServiceHelper.DIALOG_SHOW:
                if (UpdateOSServiceHelper.loadingDialog != null && UpdateOSServiceHelper.loadingDialog.isShowing()) {
                    UpdateOSServiceHelper.loadingDialog.dismiss();
                }
                if (UpdateOSServiceHelper.downloadDialog != null && !UpdateOSServiceHelper.downloadDialog.isShowing()
                        && UpdateOSServiceHelper.size.length() > 0 && !UpdateOSServiceHelper.interceptFlag) {
                    UpdateOSServiceHelper.downloadDialog.init(UpdateOSServiceHelper.size);
                }
                return true;
            case UpdateOSServiceHelper.DOWN_ERROR:
                if (UpdateOSServiceHelper.loadingDialog != null && UpdateOSServiceHelper.loadingDialog.isShowing()) {
                    UpdateOSServiceHelper.loadingDialog.dismiss();
                }
                UpdateOSServiceHelper.size = "";
                if (UpdateOSServiceHelper.downloadDialog != null) {
                    UpdateOSServiceHelper.downloadDialog.dismiss();
                    Toast.makeText(UpdateOSServiceHelper.downloadDialog.getContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return false;
        }
    }
}
