package com.pridania.secretchat.ui.fragment;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GetUseListModel;

import java.util.List;

/**
 * Stores the friend list the server sent and shows it; ends the pull refresh either way.
 */
class ContactsListListener implements Response.Listener<GetUseListModel> {

	final ContactsFragment fragment;

	ContactsListListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(GetUseListModel response) {
		fragment.pendingContacts = false;
		if (fragment.listView != null) {
			fragment.listView.stopRefresh();
		}
		if (response == null || response.getData() == null) {
			return;
		}
		// the reply holds beans.contact.ContactModel; the store keeps service.model.ContactModel
		Gson gson = new Gson();
		List<ContactModel> contacts = gson.fromJson(gson.toJson(response.getData()),
				new TypeToken<List<ContactModel>>() { }.getType());
		ContactDao.saveClientContacts(DatabaseManager.getInstance().getWritableDb(), contacts,
				fragment.userId, false);
		ContactsLoadTask.show(fragment, contacts);
	}
}
