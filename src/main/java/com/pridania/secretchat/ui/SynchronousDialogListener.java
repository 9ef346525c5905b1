package com.pridania.secretchat.ui;

import android.content.ContentProviderOperation;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.android.volley.Response;
import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.GetNewDateModel;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.ui.view.TipDialog;

import java.util.ArrayList;

import netlib.net.VolleyManager;

/** The restore was confirmed: the saved contacts are fetched and written to the phone's address book. */
class SynchronousDialogListener implements TipDialog.OnTipDialogClickListener {

	private final SynchronousActivity activity;

	SynchronousDialogListener(SynchronousActivity activity) {
		this.activity = activity;
	}

	@Override
	public void left() {
		activity.syncDialog.dismiss();
	}

	@Override
	public void right() {
		activity.syncDialog.dismiss();
		GetNewDateRequest<GetNewDateModel> request = new GetNewDateRequest<GetNewDateModel>(activity,
				UrlBuilder.getNewDateUrl(activity), GetNewDateModel.class, new Response.Listener<GetNewDateModel>() {
					@Override
					public void onResponse(GetNewDateModel response) {
						if (activity.isFinishing() || response == null || response.getCode() != 0) {
							return;
						}
						int written = write(response);
						Toast.makeText(activity, activity.getResources().getString(R.string.sync_restored, written),
								Toast.LENGTH_SHORT).show();
					}
				}, new GetNewDateErrorListener(activity), "getAddressBook", null);
		VolleyManager.getIntance(activity.getApplicationContext()).getNormalQueue().add(request);
	}

	private int write(GetNewDateModel saved) {
		if (saved.getContacts() == null) {
			return 0;
		}
		int written = 0;
		for (GetNewDateModel.AddressBookEntry entry : saved.getContacts()) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, entry.getName()).build());
			ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
					.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
					.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, entry.getPhone()).build());
			try {
				activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
				written++;
			} catch (Exception e) {
				// no address book to write to (or no permission): this contact is left out
			}
		}
		return written;
	}
}
