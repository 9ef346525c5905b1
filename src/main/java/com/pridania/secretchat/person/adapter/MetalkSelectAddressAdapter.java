/*
 * Lists countries for picking an address. At most one row, the one at selectedIndex, is marked as
 * selected. Each row shows the Chinese or English name depending on the device language. An arrow
 * appears when the country has cities. A tap passes the country, its position and the name shown
 * on screen to the listener, which decides what to do next.
 */
package com.pridania.secretchat.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.person.AreaEnchCountryModel;
import com.pridania.secretchat.framework.helper.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class MetalkSelectAddressAdapter extends BaseAdapter {

	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	private List<AreaEnchCountryModel> countries = new ArrayList<AreaEnchCountryModel>();
	private Context context;
    /**
     * The position of the marked row. The starting value, -1, matches no position, so no row is
     * marked.
     */
    int selectedIndex=-1;
    /**
     * Read once in the constructor, so rows keep that language until a new adapter is made.
     */
    boolean isChinese;

	public MetalkSelectAddressAdapter(Context context) {

		this.context = context;
		isChinese = LanguageUtil.MachineLanguageIsCH(context);
	}
    /**
     * Moves the selection mark only; the country list is left as it is.
     */
    public void setSelectedIndex(int selectedIndex){
    	this.selectedIndex=selectedIndex;
    	notifyDataSetChanged();
	}


	/**
	 * The index is stored before the redraw so the new mark appears. It counts positions in the
	 * new list, not the old one.
	 */
	public void setCountries(List<AreaEnchCountryModel> countries, int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.countries.clear();
		this.countries.addAll(countries);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int arg0) {
		return countries.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		AddressViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.select_address_duty_item, null);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (AddressViewHolder) convertView.getTag();
		holder.bind(countries.get(position), position);
		return convertView;
	}

	class AddressViewHolder {
		private RelativeLayout rootLayout;
		private TextView countryView;
		private TextView selectView;
		private ImageView arrowView;

		public AddressViewHolder(View convertView) {
			countryView = (TextView) convertView.findViewById(R.id.country);
			selectView = (TextView) convertView.findViewById(R.id.select);
			arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
		}

		public void bind(final AreaEnchCountryModel country, final int position) {
			// Set both ways because recycled rows may carry the previous row's mark.
			if (selectedIndex != position) {
				selectView.setVisibility(View.GONE);
			} else {
				selectView.setVisibility(View.VISIBLE);
			}
			// When isChinese is true the ch name is used; otherwise the en name.
			countryView.setText(isChinese ? country.getCh() : country.getEn());
			// A null city list and an empty one both count as having no cities, so no arrow is
			// shown.
			if (country.getCities() != null && country.getCities().size() > 0) {
				arrowView.setVisibility(View.VISIBLE);
			} else {
				arrowView.setVisibility(View.GONE);
			}
			rootLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						// The name is the text currently in the row, so it is in whichever
						// language isChinese chose.
						listener.onItemClick(country, position, countryView.getText().toString());
					}
				}
			});

		}
	}

	public interface onListViewItemClickListener {
		void onItemClick(AreaEnchCountryModel country, int position, String name);
	}
}
