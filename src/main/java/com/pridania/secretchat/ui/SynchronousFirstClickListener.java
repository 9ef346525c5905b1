package com.pridania.secretchat.ui;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetNewDateModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import netlib.net.VolleyManager;

/**
 * Save: the phone's contacts (name and number) are read off the main thread and saved on the
 * server; the date it answers is shown.
 */
class SynchronousFirstClickListener implements View.OnClickListener {

	private final SynchronousActivity activity;

	SynchronousFirstClickListener(SynchronousActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ThreadManager.getInstance().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final List<GetNewDateModel.AddressBookEntry> contacts = readPhoneContacts();
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						upload(contacts);
					}
				});
			}
		});
	}

	private List<GetNewDateModel.AddressBookEntry> readPhoneContacts() {
		List<GetNewDateModel.AddressBookEntry> list = new ArrayList<GetNewDateModel.AddressBookEntry>();
		Cursor c = null;
		try {
			c = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (c != null && c.moveToNext()) {
				list.add(new GetNewDateModel.AddressBookEntry(c.getString(0), c.getString(1)));
			}
		} catch (SecurityException e) {
			// no permission to read the contacts: nothing to save
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	private void upload(final List<GetNewDateModel.AddressBookEntry> contacts) {
		GetNewDateRequest<GetNewDateModel> request = new GetNewDateRequest<GetNewDateModel>(activity,
				UrlBuilder.getNewDateUrl(activity), GetNewDateModel.class, new Response.Listener<GetNewDateModel>() {
					@Override
					public void onResponse(GetNewDateModel response) {
						if (activity.isFinishing() || response == null || response.getCode() != 0) {
							return;
						}
						GetNewDateSuccessListener.showDate(activity, response.getDate());
						Toast.makeText(activity, activity.getResources().getString(R.string.sync_saved, contacts.size()),
								Toast.LENGTH_SHORT).show();
					}
				}, new GetNewDateErrorListener(activity), "uploadAddressBook", new Gson().toJson(contacts));
		VolleyManager.getIntance(activity.getApplicationContext()).getNormalQueue().add(request);
	}
}
