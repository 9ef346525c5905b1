package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.VoiceItemModel;
import com.pridania.secretchat.ui.adapter.VoiceAdapter;

/**
 * A tapped sound becomes the only checked one and plays once.
 */
class VoiceItemClickListener implements VoiceAdapter.OnVoiceItemClickListener {

	private final VoiceSelectActivity activity;

	VoiceItemClickListener(VoiceSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index, VoiceItemModel voice) {
		for (VoiceItemModel item : activity.voiceItems) {
			item.setSelect(item == voice);
		}
		activity.selectedVoice = voice;
		((android.widget.BaseAdapter) ((android.widget.ListView) activity.findViewById(
				com.pridania.secretchat.R.id.voice_list)).getAdapter()).notifyDataSetChanged();
		activity.playVoice(voice.getPath());
	}
}
