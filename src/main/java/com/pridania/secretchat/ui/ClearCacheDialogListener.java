package com.pridania.secretchat.ui;

import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TipDialog;

import java.io.File;

/** Confirmed: deletes the app's cache files. */
class ClearCacheDialogListener implements TipDialog.OnDlgSingleBtnClickListener {

    private final GeneralSettingsActivity activity;

    ClearCacheDialogListener(GeneralSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        delete(activity.getCacheDir());
        activity.clearCacheDialog.dismiss();
        Toast.makeText(activity, R.string.success, Toast.LENGTH_SHORT).show();
    }

    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delete(file);
            }
            file.delete();
        }
    }
}
