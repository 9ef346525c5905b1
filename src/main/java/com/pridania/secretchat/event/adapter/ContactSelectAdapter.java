/*
 * Shows chat users as rows, each with an icon, a nickname, an emptied sign line and a selection
 * marker. setContacts copies the users into the adapter's own list. The selection map is kept by
 * reference, so rows show whatever keys the caller's map holds when they are next bound. A row is
 * marked selected only when the map contains that user's id, and map values are never read.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactSelectAdapter extends BaseAdapter {
    Context context;
    List<ChattingUserModel> contacts = new ArrayList<ChattingUserModel>();
    /**
     * Keyed by contact id, and only the presence of a key matters. The constructor and
     * setSelectedIds store the caller's map itself, so the caller's later edits show after the
     * next notifyDataSetChanged.
     */
    Map<String, Object> selectedIds;

    public ContactSelectAdapter(Context context, Map<String, Object> selectedIds) {
        this.context = context;
        this.selectedIds = selectedIds;
    }

    /**
     * Copies the argument's elements into the adapter's own list, so later changes to the argument
     * do not change the rows; an empty list leaves no rows.
     */
    public void setContacts(List<ChattingUserModel> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void setSelectedIds(Map<String, Object> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view gets a fresh holder stored as its tag, and a recycled view reuses the holder
        // in its tag. Every convertView must therefore come from this method.
        ContactSelectHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_contact_item, parent, false);
            holder = new ContactSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactSelectHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public class ContactSelectHolder {
        private ImageView icon;
        private TextView nickName;
        private TextView signText;
        View selectedView;

        public ContactSelectHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            nickName = (TextView) v.findViewById(R.id.tv_nick);
            signText = (TextView) v.findViewById(R.id.tv_sign);
            selectedView = v.findViewById(R.id.multiple_contacts_selected_view);
        }

        public void bind(int position) {
            SimpleImageLoader.loadImage(contacts.get(position).icon, icon, R.drawable.dy_defaut_user_icon);
            nickName.setText(contacts.get(position).nickName);
            // The sign line is cleared on every bind, so a recycled row never keeps text from an
            // earlier bind.
            signText.setText("");
            // Both states are set on each bind because a recycled row may still carry the previous
            // contact's state.
            if (selectedIds.containsKey(contacts.get(position).id)) {
                selectedView.setSelected(true);
            } else {
                selectedView.setSelected(false);
            }
        }
    }
}
