package com.pridania.secretchat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.EventUser;

import java.util.ArrayList;
import java.util.List;

/**
 * EventDetailActivity's third page: the event's people, the creator first, each with the answer
 * they gave ("name (yes)"; no answer yet: the name alone).
 */
public class EventMemberFragment extends BaseFragment {

	private EventModel event;
	private List<EventUser> users = new ArrayList<EventUser>();
	private boolean isCreator;
	private ListView list;

	public void setData(EventModel event, List<EventUser> users, boolean isCreator) {
		this.event = event;
		this.users = users != null ? users : new ArrayList<EventUser>();
		this.isCreator = isCreator;
		show();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.event_list_fragment, container, false);
		list = (ListView) root.findViewById(R.id.event_list_fragment_list);
		show();
		return root;
	}

	private void show() {
		if (list == null) {
			return;
		}
		List<String> lines = new ArrayList<String>();
		for (EventUser user : users) {
			String name = user.getNickName() != null ? user.getNickName() : user.getUser_id();
			String status = user.getStatus();
			lines.add(status != null && status.length() > 0 ? name + " (" + status + ")" : name);
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, lines));
	}
}
