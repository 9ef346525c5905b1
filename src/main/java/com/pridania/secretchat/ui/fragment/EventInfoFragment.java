package com.pridania.secretchat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.EventModel;
import com.pridania.secretchat.service.model.FuJianModel;
import com.pridania.secretchat.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * EventDetailActivity's first page: the event's title, start and end, place and text, and the
 * names of its attachments. setData may come before the page has its views; they show it once made.
 */
public class EventInfoFragment extends BaseFragment {

	private EventModel event;
	private List<FuJianModel> files = new ArrayList<FuJianModel>();
	private boolean isCreator;
	private View root;

	public void setData(EventModel event, List<FuJianModel> files, boolean isCreator) {
		this.event = event;
		this.files = files != null ? files : new ArrayList<FuJianModel>();
		this.isCreator = isCreator;
		refresh();
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.event_info_fragment, container, false);
		refresh();
		return root;
	}

	private static String time(String millis) {
		try {
			return DateUtil.formatDateTime(Long.parseLong(millis));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** Shows the event held now again. */
	public void refresh() {
		if (root == null || event == null) {
			return;
		}
		((TextView) root.findViewById(R.id.event_info_title)).setText(event.getTitle());
		((TextView) root.findViewById(R.id.event_info_time)).setText(time(event.getStart_time()) + " - " + time(event.getEnd_time()));
		((TextView) root.findViewById(R.id.event_info_address)).setText(event.getAddress());
		((TextView) root.findViewById(R.id.event_info_content)).setText(event.getContent());
		List<String> names = new ArrayList<String>();
		for (FuJianModel file : files) {
			names.add(file.getName());
		}
		((ListView) root.findViewById(R.id.event_info_files)).setAdapter(
				new ArrayAdapter<String>(root.getContext(), android.R.layout.simple_list_item_1, names));
	}
}
