package com.pridania.secretchat.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.pridania.secretchat.service.model.NetFileModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the cloud pictures page: selects or unselects it and tells the screen.
 */
class PicItemClickListener implements AdapterView.OnItemClickListener {

	final NetPicviewFragment fragment;

	PicItemClickListener(NetPicviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Integer p = Integer.valueOf(position);
		if (fragment.selectedPositions.contains(p)) {
			fragment.selectedPositions.remove(p);
		} else {
			fragment.selectedPositions.add(p);
		}
		fragment.adapter.updateSelection(fragment.selectedPositions, true);
		if (fragment.callback != null && fragment.files != null) {
			List<NetFileModel> selected = new ArrayList<NetFileModel>();
			for (Integer i : fragment.selectedPositions) {
				if (i >= 0 && i < fragment.files.size()) {
					selected.add(fragment.files.get(i));
				}
			}
			fragment.callback.onSelectionChanged(selected);
		}
	}
}
