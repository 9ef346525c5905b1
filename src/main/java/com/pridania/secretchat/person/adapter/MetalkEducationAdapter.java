/*
 * Renders education entries as rows that show the school name and a summary line of years, subject
 * and degree. setEducations replaces the backing list and redraws it. getView recycles rows
 * through a holder stored in the view tag and binds the entry at each position. A row tap hands
 * only the position to the listener.
 */
package com.pridania.secretchat.person.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.person.EducationModel;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;

import java.util.ArrayList;
import java.util.List;

public class MetalkEducationAdapter extends BaseAdapter {

	/**
	 * Optional; while it is null, taps are ignored.
	 */
	private onListViewItemClickListener listener;

	public void setOnItemClickListener(onListViewItemClickListener listener) {
		this.listener = listener;
	}

	private List<EducationModel> educations = new ArrayList<EducationModel>();
	private Context context;
	int selectedPosition=0;
	

	public MetalkEducationAdapter(Context context) {

		this.context = context;
	}


	/**
	 * Replaces the contents rather than keeping the caller's list, so the caller must call this
	 * again to show any changes.
	 */
	public void setEducations(List<EducationModel> educations) {
		this.educations.clear();
		this.educations.addAll(educations);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return educations.size();
	}

	@Override
	public Object getItem(int arg0) {
		return educations.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are just positions and are not tied to a particular entry.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		EducationViewHolder holder;
		// Inflates and tags a new row only when there is none to reuse. The row uses the same
		// layout as the work and association lists.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.metalk_work_adapter, null);
			holder = new EducationViewHolder(convertView);
			convertView.setTag(holder);
		} else
			holder = (EducationViewHolder) convertView.getTag();
		holder.bind(educations.get(position), position);
		return convertView;
	}

	class EducationViewHolder {
		RelativeLayout rootLayout;
		private TextView remarkView;
		private TextView contentView;
		private TextView nameView;

		public EducationViewHolder(View convertView) {
			rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			remarkView = (TextView) convertView
					.findViewById(R.id.tv_remark);
			contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			nameView = (TextView) convertView.findViewById(R.id.tv_name);
		}

		public void bind(final EducationModel educationModel, final int position) {
			nameView.setText(educationModel.getEducateName());
			// For example, start 2010, end 2014 and subject Physics give "2010 - 2014  Physics
			// <degree>". The degree text is looked up from the achievement value through
			// getXueLiName.
			contentView.setText(educationModel.getStartTime() + " - " + educationModel.getEndTime() + "  " + educationModel.getSubject() + "  " + DutyLocationChangeIdUtils.getInstance().getXueLiName(educationModel.getAchievement()));
			// Hidden on every bind because this list shows no remark and the slot may hold state
			// from a recycled row.
			remarkView.setVisibility(View.GONE);
			// Rebinding the listener each time keeps the reported position matched to the entry
			// now shown in a recycled row.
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
