package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.ui.view.TipDialog;

/** The creator's sheet: the confirm side deletes the event, the other side closes the sheet. */
class ActionSheetListener implements TipDialog.OnTipDialogClickListener {

    private final EventNewDetailActivity activity;

    ActionSheetListener(EventNewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void left() {
        activity.sheet.dismiss();
    }

    @Override
    public void right() {
        activity.sheet.dismiss();
        activity.deleteEvent();
    }
}
