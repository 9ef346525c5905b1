package com.pridania.secretchat.ui;

import com.pridania.secretchat.service.model.AreaEnchCountryModel;
import com.pridania.secretchat.ui.adapter.AreaListAdapter;

/**
 * A tapped city is marked and becomes the value to save.
 */
class AddressItemClickListener implements AreaListAdapter.OnItemClickListener {

	private final PersonSetAddressTwoActivity activity;

	AddressItemClickListener(PersonSetAddressTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int index, AreaEnchCountryModel area) {
		activity.cityAdapter.setmPostion(index);
		activity.cityAdapter.notifyDataSetChanged();
		activity.selectedValue = AreaListAdapter.nameOf(area);
		activity.topBar.setRightTextEnable(true);
	}
}
