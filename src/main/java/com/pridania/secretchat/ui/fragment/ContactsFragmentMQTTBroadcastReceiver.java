/*
 * Maps MQTT push types to ContactsFragment actions. Type 25 requests contacts; 33, 40, 41 and 161
 * request groups; 48 and 200 start background tasks built with this receiver. Type 70 recounts
 * unread items and updates the badge. Other types, and a missing extra read as -1, are ignored.
 */
package com.pridania.secretchat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.util.ThreadManager;

public class ContactsFragmentMQTTBroadcastReceiver extends BroadcastReceiver {

	final ContactsFragment fragment;

	public ContactsFragmentMQTTBroadcastReceiver(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int msgType = intent.getIntExtra(
				"mqtt_broadcast_pridania_push_type_key", -1);
		switch (msgType) {
		case 25:
			fragment.requestContacts();
			break;
		case 33:
		case 41:
			fragment.requestGroups();
			break;

		case 40:
			fragment.requestGroups();
			break;
			
		case 48:{
			final Context fragmentContext = fragment.context;
			ThreadManager.getInstance().getExecutor()
					.execute(new ContactsReceiverLoadTask(this));

			break;	
		}
			
		// Receivers registered without a handler run on the main thread, so the badge view is
		// touched directly. The view must already exist, and the database count is also read on
		// this thread.
		case 70:
			fragment.unreadCount = ContactDao.getUnreadCount(DatabaseManager
					.getInstance().getConnection(), fragment.userId);
			if (fragment.unreadCount > 0) {
				fragment.unreadBadge.setVisibility(View.VISIBLE);
				fragment.unreadBadge.setText(fragment.unreadCount + "");
			} else {
				fragment.unreadBadge.setVisibility(View.INVISIBLE);
			}
			break;

		case 161:{
			fragment.requestGroups();
			break;
		}
		case 200:{
			final Context fragmentContext1 = fragment.context;
			ThreadManager.getInstance().getExecutor()
					.execute(new ContactsReceiverRefreshTask(this));
			break;
		}

		}
	}

}
