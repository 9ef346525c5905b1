package com.pridania.secretchat.replace.activity;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;

/**
 * DynamicEventPersonActivity: the person's name and signature, from the account's own profile or
 * the stored contact, shown in the header.
 */
class LoadTopicsTask implements Runnable {

	private final DynamicEventPersonActivity activity;

	LoadTopicsTask(DynamicEventPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final String name;
		final String sign;
		if (activity.personId != null && activity.personId.equals(activity.clientId) && activity.myInfoModel != null) {
			activity.userInfo = activity.myInfoModel;
			name = activity.myInfoModel.getNickName();
			sign = activity.myInfoModel.getSign();
		} else {
			ContactModel contact = ContactDao.getContact(DatabaseManager.getInstance().getReadableDatabase(),
					activity.clientId, activity.personId);
			name = contact == null ? "" : contact.getRemark() != null && contact.getRemark().length() > 0
					? contact.getRemark() : contact.getNickName();
			sign = contact == null ? "" : contact.getSign();
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.nameText.setText(name == null ? "" : name);
				activity.signText.setText(sign == null ? "" : sign);
			}
		});
	}
}
