/*
 * Renders a list of association entries, one row each, showing the association name and duty with
 * localized labels in front. setAssociations replaces the whole backing list and redraws the list.
 * getView reuses recycled rows through a holder kept in each row's tag, then binds the current
 * entry. Tapping a row reports only its position to the registered listener, so the caller looks
 * the entry up again, for example through getItem.
 */
package com.pridania.secretchat.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.person.AssociationModel;

import java.util.ArrayList;
import java.util.List;

public class MetalkAssociationAdapter extends BaseAdapter {

	/**
	 * Optional; while it is null, row taps do nothing.
	 */
	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	private List<AssociationModel> associations = new ArrayList<AssociationModel>();
	int selectedPosition = 0;
	private Context context;

	public MetalkAssociationAdapter(Context context) {

		this.context = context;
	}


	/**
	 * Copies the entries into the adapter's own list. Later changes to the caller's list are not
	 * seen until this is called again.
	 */
	public void setAssociations(List<AssociationModel> associations) {
		this.associations.clear();
		this.associations.addAll(associations);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return associations.size();
	}

	@Override
	public Object getItem(int arg0) {
		return associations.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so an id can point to a different entry after
		// setAssociations.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		AssociationViewHolder holder;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// holder is stored in the tag. Otherwise the tag already holds the holder made when that
		// row was first inflated.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.metalk_work_adapter, null);
			holder = new AssociationViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (AssociationViewHolder) convertView.getTag();
		holder.bind(associations.get(position), position);
		return convertView;
	}

	class AssociationViewHolder {
		RelativeLayout rootLayout;
		private TextView nameView;
		private TextView remarkView;
		private TextView contentView;

		public AssociationViewHolder(View convertView) {
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			remarkView = (TextView) convertView
					.findViewById(R.id.tv_remark);
			contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
		}

		public void bind(final AssociationModel associationModel, final int position) {
			// Produces text like "<association label>：<name>", with a full-width colon between the
			// label and the value.
			nameView.setText(context.getResources().getString(R.string.association) +"："+ associationModel.getAssociationName());
			contentView.setText(context.getResources().getString(R.string.profession) + "："+ associationModel.getAssociationDuty());
			// The shared row layout has a remark slot that this list never uses, so it is hidden
			// on every bind.
			remarkView.setVisibility(View.GONE);
			// A fresh click listener is set on every bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			rootLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});

		}
	}

	public interface onListViewItemClickListener {
		void onItemClick(int position);
	}
}
