package com.pridania.secretchat.replace.activity;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.ui.AvatarShowActivity;

/** DynamicEventPersonActivity: a tap on the avatar shows it full screen. */
class AvatarClickListener implements View.OnClickListener {

	private final DynamicEventPersonActivity activity;

	AvatarClickListener(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String icon;
		if (activity.userInfo != null) {
			icon = activity.userInfo.getIcon();
		} else {
			ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDatabase(),
					activity.clientId, activity.personId);
			icon = contact == null ? null : contact.getIcon();
		}
		Intent intent = new Intent(activity, AvatarShowActivity.class);
		intent.putExtra("path", icon);
		activity.startActivity(intent);
	}
}
