/*
 * Shows a single-choice list of MapRequestInfo results, each row with a title and a text. The
 * selected row gets a check icon and highlight colours. A tap on a row records its index, passes
 * the row's item to the listener and redraws every row so the highlight moves. setItems replaces
 * the list and resets the choice to the first row. getSelectedItem reads that choice back, and
 * performFirstItemClick simulates a tap on row 0.
 */
package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.ui.view.MapRequestInfo;

import java.util.ArrayList;
import java.util.List;

public class GeMapSearchAdapter extends BaseAdapter {

	private List<MapRequestInfo> items = new ArrayList<MapRequestInfo>();

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index into items of the highlighted row; every setItems sets it back to 0.
	 */
	private int selectedPosition = 0;
	/**
	 * The row view last bound to position 0, kept so performFirstItemClick can tap it; it stays
	 * null until getView has drawn position 0.
	 */
	private View firstView;
	private GeItemOnClickListener itemClickListener;

	public GeMapSearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public MapRequestInfo getSelectedItem() {
		// Returns null when the list is empty, so callers must check for it.
		return items.size() > 0 ? items.get(selectedPosition) : null;
	}

	public interface GeItemOnClickListener {
		void onItemClick2(MapRequestInfo model);
	}

	public void setOnItemClickListener(GeItemOnClickListener itemCallback) {
		this.itemClickListener = itemCallback;
	}

	public void setItems(List<MapRequestInfo> infos) {
		selectedPosition = 0;
		this.items = infos;
		notifyDataSetChanged();
	}

	public void performFirstItemClick() {
		// Requires that getView has drawn position 0 at least once; the click runs the holder's
		// listener below, just as a real tap would.
		firstView.performClick();
	}

	// BaseAdapter Start--------------------------------------------------------

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapRequestHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_map_search, parent,
					false);
			holder = new MapRequestHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MapRequestHolder) convertView.getTag();
		}
		// Rows are recycled, so firstView is whichever view was last bound to row 0.
		if (position == 0) {
			firstView = convertView;
		}
		holder.bind(this.items.get(position));
		return convertView;
	}

	// BaseAdapter End----------------------------------------------------------

	// Holder
	public class MapRequestHolder {
		MapRequestInfo item;
		TextView titleView;
		TextView subtitleView;
		ImageView checkIcon;

		public MapRequestHolder(View view) {
			titleView = (TextView) view.findViewById(R.id.title);
			subtitleView = (TextView) view.findViewById(R.id.text);
			checkIcon = (ImageView) view.findViewById(R.id.right);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// indexOf returns the first equal entry, so with duplicate items the selection
					// goes to the first copy.
					selectedPosition = items.indexOf(item);
					if (itemClickListener != null) {
						itemClickListener.onItemClick2(item);
					}
					notifyDataSetChanged();
				}
			});
		}

		public void bind(MapRequestInfo item) {
			this.item = item;
			titleView.setText(item.title);
			subtitleView.setText(item.text);
			int pos = items.indexOf(this.item);
			// bind is called for every visible row on each notifyDataSetChanged, so this
			// comparison alone decides which row shows the highlight.
			if (selectedPosition == pos) {
				checkIcon.setVisibility(View.VISIBLE);
				titleView.setTextColor(0xff0091ff);
				subtitleView.setTextColor(0xff0091ff);
			} else {
				checkIcon.setVisibility(View.GONE);
				titleView.setTextColor(0xff010101);
				subtitleView.setTextColor(0xffcbcbcb);
			}
		}
	}

}
