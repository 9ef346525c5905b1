package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.AreaSelectionActivity;

/**
 * The area row opens the choice of area; its answer comes back as "area".
 */
class AreaRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	AreaRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.areaRequestCode = 3333;
		Intent intent = new Intent(fragment.context, AreaSelectionActivity.class);
		intent.putExtra("info", fragment.areaText.getText().toString());
		fragment.startActivityForResult(intent, fragment.areaRequestCode);
	}
}
