package com.pridania.secretchat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/** EventDetailActivity's second page: the event's comments, "name: text" each, oldest first. */
public class EventCommentFragment extends BaseFragment {

	private EventModel event;
	private List<UserComment> comments = new ArrayList<UserComment>();
	private ListView list;

	public void setData(EventModel event, List<UserComment> comments) {
		this.event = event;
		this.comments = comments != null ? comments : new ArrayList<UserComment>();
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
		for (UserComment comment : comments) {
			lines.add(comment.getNickName() + ": " + comment.getContent());
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), android.R.layout.simple_list_item_1, lines));
	}
}
