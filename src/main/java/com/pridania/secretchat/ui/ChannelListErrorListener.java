package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridania.secretchat.R;

/** The channel list could not be had: the waiting ends and the user is told. */
class ChannelListErrorListener implements Response.ErrorListener {

	private final SecureChannelAcitivity activity;

	ChannelListErrorListener(SecureChannelAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showFailure(activity);
	}

	static void showFailure(SecureChannelAcitivity activity) {
		activity.progressBar.setVisibility(View.GONE);
		Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
	}
}
