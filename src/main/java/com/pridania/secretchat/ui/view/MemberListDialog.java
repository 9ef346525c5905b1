package com.pridania.secretchat.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.service.model.GroupMemberModel;

import java.util.ArrayList;
import java.util.List;

/** Lists group members by nickname; tapping one reports it and closes the dialog. */
public class MemberListDialog extends Dialog {

	public interface OnSelectListener {
		void onSelect(GroupMemberModel member);
	}

	private final ArrayAdapter<String> adapter;
	private List<GroupMemberModel> members = new ArrayList<GroupMemberModel>();
	private OnSelectListener selectListener;

	public MemberListDialog(Context context) {
		super(context);
		ListView list = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (selectListener != null) {
					selectListener.onSelect(members.get(position));
				}
			}
		});
		setContentView(list);
	}

	public void setMembers(List<GroupMemberModel> data) {
		members = data == null ? new ArrayList<GroupMemberModel>() : data;
		adapter.clear();
		for (GroupMemberModel m : members) {
			adapter.add(m.getNickName() == null ? m.getUserId() : m.getNickName());
		}
		adapter.notifyDataSetChanged();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}
}
