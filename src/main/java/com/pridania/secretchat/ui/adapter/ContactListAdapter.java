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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The older contact list: one row per contact (its remark, else its nick name), indexed by the
 * first letter of its pinyin for the side bar. Mode 0 lets rows be checked (selection screens),
 * mode 1 only reports the clicked contact.
 */
public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

	public interface OnContactClickListener {
		void onContactClick(ContactModel contact, int position);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(List<ContactModel> selected);
	}

	public interface OnSingleItemSelectedListener {
		void onItemSelected(ContactModel contact, boolean checked);
	}

	private final Context context;
	private final String tag;
	private final int mode;
	private List<ContactModel> contacts = new ArrayList<ContactModel>();
	private final Set<String> checkedIds = new HashSet<String>();
	private OnContactClickListener clickListener;
	private OnContactClickListener longClickListener;
	private OnSelectionChangedListener selectionListener;
	private OnSingleItemSelectedListener singleListener;
	private String[] sections;

	public ContactListAdapter(Context context, String tag, int mode) {
		this.context = context;
		this.tag = tag;
		this.mode = mode;
	}

	public void setData(List<ContactModel> data) {
		contacts = data != null ? data : new ArrayList<ContactModel>();
		sections = null;
		notifyDataSetChanged();
	}

	public void setContacts(List<ContactModel> data) {
		setData(data);
	}

	public void setClickListener(OnContactClickListener listener) {
		clickListener = listener;
	}

	public void setLongClickListener(OnContactClickListener listener) {
		longClickListener = listener;
	}

	public void setItemListener(OnContactClickListener listener) {
		clickListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		selectionListener = listener;
	}

	public void setOnSingleItemSelectedListener(OnSingleItemSelectedListener listener) {
		singleListener = listener;
	}

	/** Forgets the computed index and redraws from the current list. */
	public void clearCache() {
		sections = null;
		notifyDataSetChanged();
	}

	/** Drops the rows and the listeners when the screen goes. */
	public void release() {
		contacts = new ArrayList<ContactModel>();
		checkedIds.clear();
		clickListener = null;
		longClickListener = null;
		selectionListener = null;
		singleListener = null;
	}

	public List<ContactModel> getSelected() {
		List<ContactModel> selected = new ArrayList<ContactModel>();
		for (ContactModel contact : contacts) {
			if (checkedIds.contains(contact.getId())) {
				selected.add(contact);
			}
		}
		return selected;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_activated_1, parent, false);
		}
		final ContactModel contact = contacts.get(position);
		TextView name = (TextView) convertView.findViewById(android.R.id.text1);
		name.setText(displayName(contact));
		convertView.setActivated(checkedIds.contains(contact.getId()));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mode == 0) {
					boolean checked;
					if (checkedIds.contains(contact.getId())) {
						checkedIds.remove(contact.getId());
						checked = false;
					} else {
						checkedIds.add(contact.getId());
						checked = true;
					}
					v.setActivated(checked);
					if (singleListener != null) {
						singleListener.onItemSelected(contact, checked);
					}
					if (selectionListener != null) {
						selectionListener.onSelectionChanged(getSelected());
					}
				}
				if (clickListener != null) {
					clickListener.onContactClick(contact, position);
				}
			}
		});
		convertView.setOnLongClickListener(longClickListener == null ? null : new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClickListener.onContactClick(contact, position);
				return true;
			}
		});
		return convertView;
	}

	static String displayName(ContactModel contact) {
		String remark = contact.getRemark();
		if (remark != null && remark.length() > 0) {
			return remark;
		}
		return contact.getNickName() != null ? contact.getNickName() : "";
	}

	private static String letterOf(ContactModel contact) {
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
			List<String> list = new ArrayList<String>();
			for (ContactModel contact : contacts) {
				String letter = letterOf(contact);
				if (!list.contains(letter)) {
					list.add(letter);
				}
			}
			sections = list.toArray(new String[list.size()]);
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		Object[] all = getSections();
		if (section < 0 || section >= all.length) {
			return -1;
		}
		for (int i = 0; i < contacts.size(); i++) {
			if (all[section].equals(letterOf(contacts.get(i)))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= contacts.size()) {
			return 0;
		}
		String letter = letterOf(contacts.get(position));
		Object[] all = getSections();
		for (int i = 0; i < all.length; i++) {
			if (all[i].equals(letter)) {
				return i;
			}
		}
		return 0;
	}
}
