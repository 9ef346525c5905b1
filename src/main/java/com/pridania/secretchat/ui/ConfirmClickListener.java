package com.pridania.secretchat.ui;

import android.app.Activity;
import android.view.View;

/**
 * On the attachment list: its cancel text leaves edit mode without removing anything. Other screens
 * that share this name get their branch when they come into the build.
 */
class ConfirmClickListener implements View.OnClickListener {

    private final Activity activity;

    ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof EventFujianActivity) {
            FujianEditMode.set((EventFujianActivity) activity, false);
        } else if (activity instanceof SelectPhonePictureActivity) {
            SelectPhonePictureActivity picker = (SelectPhonePictureActivity) activity;
            android.content.Intent data = new android.content.Intent();
            data.putExtra("paths", picker.pictureModel);
            picker.setResult(Activity.RESULT_OK, data);
            picker.finish();
        }
    }
}
