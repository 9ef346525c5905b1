package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.ContactModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The forward screen's search: the contacts whose remark, nick name or pinyin contains the search
 * field's text (all of them for an empty field), shown on the main thread.
 */
class ReloadContactsTask implements Runnable {

	private final SelectFriendActivity activity;
	private final String keyword;

	ReloadContactsTask(SelectFriendActivity activity) {
		this.activity = activity;
		this.keyword = activity.searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
	}

	private static boolean contains(String text, String keyword) {
		return text != null && text.toLowerCase(Locale.ROOT).contains(keyword);
	}

	@Override
	public void run() {
		final List<ContactModel> found = new ArrayList<ContactModel>();
		for (ContactModel contact : new ArrayList<ContactModel>(activity.contacts)) {
			if (keyword.length() == 0 || contains(contact.getRemark(), keyword) || contains(contact.getNickName(), keyword)
					|| contains(contact.getGroupName(), keyword) || contains(contact.getPyf(), keyword)) {
				found.add(contact);
			}
		}
		activity.handler.post(new Runnable() {
			@Override
			public void run() {
				activity.filteredContacts.clear();
				activity.filteredContacts.addAll(found);
				activity.friendAdapter.setData(new ArrayList<ContactModel>(activity.filteredContacts));
			}
		});
	}
}
