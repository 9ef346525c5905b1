package com.pridania.secretchat.ui;

import com.pridania.secretchat.ui.view.ActionPanel;

/** The detail screen's action panel: 0 opens the chat, 1 takes the user off the blacklist. */
class ActionPanelItemListener implements ActionPanel.OnActionItemListener {

    private final DetailDataActivity activity;

    ActionPanelItemListener(DetailDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItem(ActionPanel panel, int position) {
        panel.dismiss();
        if (position == 0) {
            activity.openChat();
        } else if (position == 1) {
            activity.removeFromBlack();
        }
    }
}
