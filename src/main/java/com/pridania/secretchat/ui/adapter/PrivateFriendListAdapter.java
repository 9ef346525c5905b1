package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pridania.secretchat.service.model.ContactModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The private friend list (MyPrivateFriendActivity): one row per contact (its remark, else its
 * nick name), activated while its id is in the screen's selection set; a tap on a row is handed to
 * the action listener. Indexed by the first letter of the pinyin for the side bar.
 */
public class PrivateFriendListAdapter extends BaseAdapter implements SectionIndexer {

	public interface OnContactActionListener {
		void onContactAction(ContactModel contact);
	}

	private Context context;
	private final String tag;
	private List<ContactModel> contacts = new ArrayList<ContactModel>();
	private Set<String> selectedIds = new LinkedHashSet<String>();
	private OnContactActionListener actionListener;
	private String[] sections;

	public PrivateFriendListAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	/** The rows to show. */
	public void a(List<ContactModel> data) {
		contacts = data != null ? data : new ArrayList<ContactModel>();
		sections = null;
		notifyDataSetChanged();
	}

	/** The screen's selection set. */
	public void a(Set<String> ids) {
		selectedIds = ids != null ? ids : new LinkedHashSet<String>();
		notifyDataSetChanged();
	}

	public void a(OnContactActionListener listener) {
		actionListener = listener;
	}

	/** Drops the rows and the listener when the screen goes. */
	public void a() {
		contacts = new ArrayList<ContactModel>();
		actionListener = null;
		context = null;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public ContactModel getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					android.R.layout.simple_list_item_activated_1, parent, false);
		}
		final ContactModel contact = contacts.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(ContactPickerAdapter.displayName(contact));
		convertView.setActivated(selectedIds.contains(contact.getId()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onContactAction(contact);
				}
			}
		});
		return convertView;
	}

	@Override
	public Object[] getSections() {
		if (sections == null) {
			Set<String> letters = new LinkedHashSet<String>();
			for (ContactModel contact : contacts) {
				letters.add(ContactPickerAdapter.letterOf(contact));
			}
			sections = letters.toArray(new String[letters.size()]);
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		Object[] all = getSections();
		if (section < 0 || section >= all.length) {
			return 0;
		}
		for (int i = 0; i < contacts.size(); i++) {
			if (ContactPickerAdapter.letterOf(contacts.get(i)).equals(all[section])) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= contacts.size()) {
			return 0;
		}
		return Arrays.asList(getSections()).indexOf(ContactPickerAdapter.letterOf(contacts.get(position)));
	}
}
