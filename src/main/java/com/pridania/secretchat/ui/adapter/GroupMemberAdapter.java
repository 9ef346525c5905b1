package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's member grid: one cell per member with the remark or nickname; the placeholder members whose
 * icon is "jia" and "jian" are the add and remove cells. Taps go to the item action listener.
 */
public class GroupMemberAdapter extends BaseAdapter {

	public interface OnItemActionListener {
		void onAddClick();

		void onRemoveClick();

		void onMemberClick(ContactModel member);
	}

	private final Context context;
	private final String tag;
	private List<ContactModel> members = new ArrayList<ContactModel>();
	private String groupId;
	private OnItemActionListener listener;

	public GroupMemberAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setData(List<ContactModel> list) {
		members = list == null ? new ArrayList<ContactModel>() : list;
		notifyDataSetChanged();
	}

	public void setList(List<ContactModel> list) {
		setData(list);
	}

	public void setOnItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/** Lets go of the members and the listener when the screen closes. */
	public void release() {
		members = new ArrayList<ContactModel>();
		listener = null;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
					context.getResources().getDisplayMetrics());
			cell.setPadding(padding, padding, padding, padding);
			cell.setGravity(Gravity.CENTER);
		}
		final ContactModel member = members.get(position);
		final String icon = member.getIcon();
		if ("jia".equals(icon)) {
			cell.setText("+");
		} else if ("jian".equals(icon)) {
			cell.setText("-");
		} else {
			String remark = member.getRemark();
			cell.setText(remark != null && remark.length() > 0 ? remark : member.getNickName());
		}
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				if ("jia".equals(icon)) {
					listener.onAddClick();
				} else if ("jian".equals(icon)) {
					listener.onRemoveClick();
				} else {
					listener.onMemberClick(member);
				}
			}
		});
		return cell;
	}
}
