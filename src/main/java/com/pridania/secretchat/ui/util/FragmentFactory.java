package com.pridania.secretchat.ui.util;

import android.util.SparseArray;

import com.pridania.secretchat.ui.fragment.BaseFragment;
import com.pridania.secretchat.ui.fragment.BeiwangFragment;
import com.pridania.secretchat.ui.fragment.ContactsFragment;
import com.pridania.secretchat.ui.fragment.DocViewFragment;
import com.pridania.secretchat.ui.fragment.DynamicFragment;
import com.pridania.secretchat.ui.fragment.EventCenterFragment;
import com.pridania.secretchat.ui.fragment.EventCommentFragment;
import com.pridania.secretchat.ui.fragment.EventInfoFragment;
import com.pridania.secretchat.ui.fragment.EventMemberFragment;
import com.pridania.secretchat.ui.fragment.ExplorFragment;
import com.pridania.secretchat.ui.fragment.HomePageFragment;
import com.pridania.secretchat.ui.fragment.MessageListFragment;
import com.pridania.secretchat.ui.fragment.NetBeiwangFragment;
import com.pridania.secretchat.ui.fragment.NetDocviewFragment;
import com.pridania.secretchat.ui.fragment.NetPicviewFragment;
import com.pridania.secretchat.ui.fragment.PersonalCenterFragment;
import com.pridania.secretchat.ui.fragment.PicviewFragment;

/**
 * The older screens' fragments by key: 0 messages, 1 contacts, 2 explore, 3 events, 4 memos,
 * 5 documents, 6 pictures, 7-9 the cloud memos, documents and pictures, 10-12 an event's details,
 * comments and people, 13 moments, 14 home, 15 personal centre. One fragment is kept per key until recycle().
 */
public final class FragmentFactory {

	private static final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();

	public static BaseFragment create(Integer type) {
		BaseFragment fragment = fragments.get(type);
		if (fragment != null) {
			return fragment;
		}
		switch (type) {
		case 0:
			fragment = new MessageListFragment();
			break;
		case 1:
			fragment = new ContactsFragment();
			break;
		case 2:
			fragment = new ExplorFragment();
			break;
		case 3:
			fragment = new EventCenterFragment();
			break;
		case 4:
			fragment = new BeiwangFragment();
			break;
		case 5:
			fragment = new DocViewFragment();
			break;
		case 6:
			fragment = new PicviewFragment();
			break;
		case 7:
			fragment = new NetBeiwangFragment();
			break;
		case 8:
			fragment = new NetDocviewFragment();
			break;
		case 9:
			fragment = new NetPicviewFragment();
			break;
		case 10:
			fragment = new EventInfoFragment();
			break;
		case 11:
			fragment = new EventCommentFragment();
			break;
		case 12:
			fragment = new EventMemberFragment();
			break;
		case 13:
			fragment = new DynamicFragment();
			break;
		case 14:
			fragment = new HomePageFragment();
			break;
		case 15:
			fragment = new PersonalCenterFragment();
			break;
		default:
			return null;
		}
		// The file pages (4 to 9) and event pages (10 to 12) belong to the one screen that shows them; each screen gets its own.
		if (type < 4 || type > 12) {
			fragments.put(type, fragment);
		}
		return fragment;
	}

	public static BaseFragment createFragment(Integer type) {
		return create(type);
	}


	/** Forgets the kept fragments; the next create makes new ones. */
	public static void recycle() {
		fragments.clear();
	}
}
