package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;

/**
 * The VIP row says until when the account is a VIP.
 */
class VipRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	VipRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		CharSequence until = ((TextView) v.findViewById(R.id.textview_vip)) != null
				? ((TextView) v.findViewById(R.id.textview_vip)).getText() : "";
		Toast.makeText(fragment.context, until, Toast.LENGTH_SHORT).show();
	}
}
