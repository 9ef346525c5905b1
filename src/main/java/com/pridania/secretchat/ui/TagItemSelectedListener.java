package com.pridania.secretchat.ui;

import android.content.Intent;

import com.pridania.secretchat.service.model.setTagModle;
import com.pridania.secretchat.ui.adapter.TagListAdapter;

/** SetTagActivity: the picked tag is handed back ("tag") and the screen closes. */
class TagItemSelectedListener implements TagListAdapter.OnSingleItemSelectedListener {

	private final SetTagActivity activity;

	TagItemSelectedListener(SetTagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(setTagModle tag, int position) {
		Intent data = new Intent();
		data.putExtra("tag", tag.getName());
		activity.setResult(SetTagActivity.RESULT_OK, data);
		activity.finish();
	}
}
