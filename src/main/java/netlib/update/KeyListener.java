package netlib.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the waiting dialog stops the download and closes the dialog. */
final class KeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            UpdateOSServiceHelper.interceptFlag = true;
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
