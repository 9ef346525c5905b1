/*
 * Renders work history as rows: the company name, a line with the date range and duty, and a
 * remark that appears only when one exists. setWorks replaces the backing list and redraws.
 * getView recycles rows through a holder kept in the tag. A tap passes just the position to the
 * listener.
 */
package com.pridania.secretchat.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.person.WorkModel;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MetalkWorkAdapter extends BaseAdapter {

	/**
	 * Optional; with no listener set, taps have no effect.
	 */
	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	private List<WorkModel> works = new ArrayList<WorkModel>();
	private Context context;

	public MetalkWorkAdapter(Context context) {

		this.context = context;
	}


	/**
	 * Copies the given entries into the adapter's own list; later edits to the caller's list need
	 * another call.
	 */
	public void setWorks(List<WorkModel> workModels) {
		this.works.clear();
		this.works.addAll(workModels);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return works.size();
	}

	@Override
	public Object getItem(int arg0) {
		return works.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		WorkViewHolder holder;
		// Inflates and tags a new row only when no recycled row is offered.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.metalk_work_adapter, null);
			holder = new WorkViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (WorkViewHolder) convertView.getTag();
		holder.bind(works.get(position), position);
		return convertView;
	}

	class WorkViewHolder {
		RelativeLayout rootLayout;
		private TextView nameView;
		private TextView remarkView;
		private TextView contentView;

		public WorkViewHolder(View convertView) {
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			remarkView = (TextView) convertView
					.findViewById(R.id.tv_remark);
			contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
		}

		public void bind(final WorkModel workModel, final int position) {
			nameView.setText(workModel.getCompany());
			// For example, start 2016 and end 2019 give "2016-2019 <duty>". The duty text is
			// looked up from workDutyId through getDutyString.
			contentView.setText(workModel.getStartTime() + "-" + workModel.getEndTime()
					+ " " + DutyLocationChangeIdUtils.getInstance().getDutyString(workModel.workDutyId));
			// The remark is shown only when it is non-empty. Visibility is set both ways so a
			// recycled row does not keep an old remark.
			if (!TextUtils.isEmpty(workModel.getRemarks())) {
				remarkView.setVisibility(View.VISIBLE);
				remarkView.setText(workModel.getRemarks());
			} else {
				remarkView.setVisibility(View.GONE);
			}
			// The listener is re-set on each bind so the reported position follows the entry now
			// shown.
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
