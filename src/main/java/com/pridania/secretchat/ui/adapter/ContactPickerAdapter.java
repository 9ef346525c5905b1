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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The contact list of the member pickers: one row per contact (its remark, else its nick name),
 * checked while its id is in the shared selection set. Fixed ids (members already in the chat)
 * show checked and can't be toggled. Indexed by the first letter of the pinyin for the side bar.
 */
public class ContactPickerAdapter extends BaseAdapter implements SectionIndexer {

	public interface OnContactClickListener {
		void onContactClick(ContactModel contact, boolean checked);
	}

	/** Told after each toggle: the selection set and the contacts picked so far, in picking order. */
	public interface OnSelectIdsChangedCallback {
		void onSelectIdsChanged(Set<String> selectedIds, List<ContactModel> selectedContacts);
	}

	private Context context;
	private final String tag;
	private List<ContactModel> contacts = new ArrayList<ContactModel>();
	private Set<String> selectedIds = new LinkedHashSet<String>();
	private final Set<String> fixedIds = new HashSet<String>();
	private OnContactClickListener clickListener;
	private OnSelectIdsChangedCallback selectCallback;
	private final Map<String, ContactModel> pickedContacts = new LinkedHashMap<String, ContactModel>();
	private String[] sections;

	public ContactPickerAdapter(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public void setContacts(List<ContactModel> data) {
		contacts = data != null ? data : new ArrayList<ContactModel>();
		sections = null;
		notifyDataSetChanged();
	}

	public void setFixedId(String id) {
		fixedIds.clear();
		if (id != null) {
			fixedIds.add(id);
		}
		notifyDataSetChanged();
	}

	public void setFixedIds(String[] ids) {
		fixedIds.clear();
		if (ids != null) {
			fixedIds.addAll(Arrays.asList(ids));
		}
		notifyDataSetChanged();
	}

	/** The live selection set of the screen; rows toggle ids in it. */
	public void setSelectedIds(Set<String> ids) {
		selectedIds = ids != null ? ids : new LinkedHashSet<String>();
		notifyDataSetChanged();
	}

	public void setOnContactClickListener(OnContactClickListener listener) {
		clickListener = listener;
	}

	public void setOnSelectIdsChangedCallback(OnSelectIdsChangedCallback callback) {
		selectCallback = callback;
	}

	public void release() {
		contacts = new ArrayList<ContactModel>();
		clickListener = null;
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(displayName(contact));
		final boolean fixed = fixedIds.contains(contact.getId());
		convertView.setActivated(fixed || selectedIds.contains(contact.getId()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fixed) {
					return;
				}
				boolean checked;
				if (selectedIds.contains(contact.getId())) {
					selectedIds.remove(contact.getId());
					checked = false;
				} else {
					selectedIds.add(contact.getId());
					checked = true;
				}
				contact.setChick(checked);
				v.setActivated(checked);
				if (clickListener != null) {
					clickListener.onContactClick(contact, checked);
				}
				if (selectCallback != null) {
					if (checked) {
						pickedContacts.put(contact.getId(), contact);
					} else {
						pickedContacts.remove(contact.getId());
					}
					List<ContactModel> picked = new ArrayList<ContactModel>();
					for (String id : selectedIds) {
						ContactModel c = pickedContacts.get(id);
						if (c == null) {
							c = findContact(id);
						}
						if (c != null) {
							picked.add(c);
						}
					}
					selectCallback.onSelectIdsChanged(selectedIds, picked);
				}
			}
		});
		return convertView;
	}

	private ContactModel findContact(String id) {
		for (ContactModel c : contacts) {
			if (id.equals(c.getId())) {
				return c;
			}
		}
		return null;
	}

	static String displayName(ContactModel contact) {
		String remark = contact.getRemark();
		if (remark != null && remark.length() > 0) {
			return remark;
		}
		return contact.getNickName() != null ? contact.getNickName() : "";
	}

	static String letterOf(ContactModel contact) {
		String pinyin = contact.getPyf();
		if (pinyin == null || pinyin.length() == 0) {
			pinyin = displayName(contact);
		}
		if (pinyin.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
	}

	@Override
	public Object[] getSections() {
		if (sections == null) {
			Set<String> letters = new LinkedHashSet<String>();
			for (ContactModel contact : contacts) {
				letters.add(letterOf(contact));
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
			if (letterOf(contacts.get(i)).equals(all[section])) {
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
		return Arrays.asList(getSections()).indexOf(letterOf(contacts.get(position)));
	}
}
