/*
 * Feeds a list view with contact rows and indexes them by the lowercased first character of each
 * contact's target string. setData replaces the private list wholesale. Rows are inflated once and
 * then recycled through a holder kept in the view tag. The holder fills the avatar, nickname and
 * duty, and hides the initials and selection views. The SectionIndexer methods use the character
 * code itself as the section number, so positions and sections are converted through getTarget
 * alone.
 */
package com.pridania.secretchat.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Final, and only ever cleared and refilled, so setData copies the caller's items and later
     * changes to the caller's list do not reach the adapter.
     */
    private final List<DynamicUserInfoModel> contacts = new ArrayList<>();
    Context context;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null for positions at or past the end; getItem and getSectionForPosition rely on
     * this instead of catching an exception.
     */
    public DynamicUserInfoModel getUserAt(int position) {
        if (position < contacts.size()) {
            return contacts.get(position);
        }
        return null;
    }

    public void setData(List<DynamicUserInfoModel> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getUserAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionId) {
        // Scans from the top and returns the first contact whose lowercased target starts with the
        // section character. For example, section 97 ('a') matches a target "Anna" at index 3 when
        // no earlier target starts with a or A. Any exception during the scan, such as from an
        // empty target, gives -1, the same as a miss.
        try {
            for (int i = 0; i < getCount(); i++) {
                if (contacts.get(i).getTarget().toLowerCase().toLowerCase().charAt(0) == sectionId) {
                    return i;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        DynamicUserInfoModel contact = getUserAt(position);
        if (contact != null) {
            try {
                // The section is the lowercased first character as an int, so "Bob" gives 98. A
                // missing contact, or a target that throws, gives '#' (35).
                return contact.getTarget().toLowerCase().charAt(0);
            } catch (Exception e) {
                return '#';
            }
        }
        return '#';
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multiple_contacts, parent, false);
            holder = new ContactHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
        }
        // The position comes from the list view and lies within getCount, so the direct list
        // lookup is in range.
        holder.bind(position, contacts.get(position));
        return convertView;
    }

    private final class ContactHolder {

        private final TextView initialsView;
        private final View selectedView;
        private final ImageView avatarView;
        private final TextView nicknameView;
        private final TextView occupationView;

        ContactHolder(View view) {
            initialsView = (TextView) view.findViewById(R.id.multiple_contacts_initials_textview);
            selectedView = view.findViewById(R.id.multiple_contacts_selected_view);
            avatarView = (ImageView) view.findViewById(R.id.multiple_contacts_avatar_imageview);
            nicknameView = (TextView) view.findViewById(R.id.multiple_contacts_nickname_textview);
            occupationView = (TextView) view.findViewById(R.id.multiple_contacts_occupation_textview);
            // Hidden at creation and again on every bind, so the initials view never shows.
            initialsView.setVisibility(View.GONE);
        }

        public void bind(int position, DynamicUserInfoModel contact) {
            getSectionForPosition(position);
            initialsView.setVisibility(View.GONE);
            selectedView.setVisibility(View.GONE);
            SimpleImageLoader.loadImage(contact.getIcon(), avatarView, R.drawable.dy_defaut_user_icon);
            nicknameView.setText(contact.getNickName());
            occupationView.setText(contact.getDuty(context));
        }

    }

}
