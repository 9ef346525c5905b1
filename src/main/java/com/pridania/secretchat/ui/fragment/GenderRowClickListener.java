package com.pridania.secretchat.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pridania.secretchat.ui.SexSelectionActivity;

/**
 * The gender row opens the choice of gender; its answer comes back as "newGender".
 */
class GenderRowClickListener implements View.OnClickListener {

	final PersonalCenterFragment fragment;

	GenderRowClickListener(PersonalCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.genderRequestCode = 2222;
		Intent intent = new Intent(fragment.context, SexSelectionActivity.class);
		intent.putExtra("sex", fragment.genderCode);
		fragment.startActivityForResult(intent, fragment.genderRequestCode);
	}
}
