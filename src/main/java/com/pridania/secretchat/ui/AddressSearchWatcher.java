package com.pridania.secretchat.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pridania.secretchat.service.model.AreaEnchCountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the cities by English name (any case) or Chinese name; an empty query shows them all.
 * A new list clears the mark.
 */
class AddressSearchWatcher implements TextWatcher {

	private final PersonSetAddressTwoActivity activity;

	AddressSearchWatcher(PersonSetAddressTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString().trim();
		List<AreaEnchCountryModel> cities = activity.areaModel.getCities();
		if (activity.keyword.length() == 0) {
			activity.cityAdapter.setData(cities, -1);
		} else {
			String lower = activity.keyword.toLowerCase();
			List<AreaEnchCountryModel> found = new ArrayList<AreaEnchCountryModel>();
			for (AreaEnchCountryModel city : cities) {
				if ((city.getEn() != null && city.getEn().toLowerCase().contains(lower))
						|| (city.getCh() != null && city.getCh().contains(activity.keyword))) {
					found.add(city);
				}
			}
			activity.cityAdapter.setData(found, -1);
		}
		activity.topBar.setRightTextEnable(false);
	}
}
