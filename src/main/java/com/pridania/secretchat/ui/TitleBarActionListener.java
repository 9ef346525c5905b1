package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

/**
 * EventDetailActivity's top bar action: the creator gets the owner menu (edit, delete); anyone else
 * is asked whether to stop following the event (cancelFocus).
 */
class TitleBarActionListener implements TopBarTitleView.TopBarTitleViewListener {

	private final EventDetailActivity activity;

	TitleBarActionListener(EventDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTitleViewClick(View v) {
		if (activity.event == null) {
			return;
		}
		if (activity.isCreator && activity.creatorPanel != null) {
			activity.creatorPanel.showAsDropDown(v);
			return;
		}
		activity.menuDialog.setListener(new TipDialog.OnTipDialogClickListener() {
			@Override
			public void left() {
			}

			@Override
			public void right() {
				activity.postEventData("cancelFocus", activity.eventId);
			}
		});
		activity.menuDialog.showTip(activity.event.getTitle(), activity.getString(R.string.event_unfollow_tip), true, true);
	}
}
