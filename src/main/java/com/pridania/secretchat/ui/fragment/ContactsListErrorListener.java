package com.pridania.secretchat.ui.fragment;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/**
 * The friend list could not be had: ends the pull refresh and says so.
 */
class ContactsListErrorListener implements Response.ErrorListener {

	final ContactsFragment fragment;

	ContactsListErrorListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.pendingContacts = false;
		if (fragment.listView != null) {
			fragment.listView.stopRefresh();
		}
		if (fragment.context != null) {
			Toast.makeText(fragment.context, R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
		}
	}
}
