/*
 * Shows friends as a multi-select contact list in which rows are grouped under initials headers. A
 * row shows its PyFirst header only when it is the first row or its PyFirst differs from the row
 * above. Friends with the same initial therefore share one header only when they are adjacent in
 * the list. Selection is read from the caller's map by checking whether it holds the friend's
 * userId. setFriends copies the list, and setSelectedIds swaps the map; both rebind the rows.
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
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultipleContactsAdapter extends BaseAdapter {

    Context context;
    /**
     * Only key presence is checked, against each friend's userId. Because the caller's map itself
     * is stored, later changes to it show on the next rebind.
     */
    Map<String, Object> selectedIds;
    List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();

    public MultipleContactsAdapter(Context context, Map<String, Object> selectedIds) {
        this.context = context;
        this.selectedIds = selectedIds;
    }

    public void setFriends(List<FriendInfoModel> newFriends) {
        this.friends.clear();
        this.friends.addAll(newFriends);
        notifyDataSetChanged();
    }

    public void setSelectedIds(Map<String, Object> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 for rows whose PyFirst equals the arrow string and 1 for every other row.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.equals("↑", friends.get(position).PyFirst)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultipleContactsHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multiple_contacts, parent, false);
            holder = new MultipleContactsHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MultipleContactsHolder) convertView.getTag();
        }
        holder.bind(convertView, position);
        return convertView;
    }

    public class MultipleContactsHolder {
        private ImageView avatar;
        private TextView initials;
        private TextView nickname;
        private TextView occupation;
        public View selectedView;

        public MultipleContactsHolder(View convertView) {
            avatar = (ImageView) convertView.findViewById(R.id.multiple_contacts_avatar_imageview);
            initials = (TextView) convertView.findViewById(R.id.multiple_contacts_initials_textview);
            nickname = (TextView) convertView.findViewById(R.id.multiple_contacts_nickname_textview);
            occupation = (TextView) convertView.findViewById(R.id.multiple_contacts_occupation_textview);
            selectedView = convertView.findViewById(R.id.multiple_contacts_selected_view);
        }

        public void bind(View convertView, int position) {
            for (int i = 0; i < friends.size(); ++i) {
                // selectedView ends up selected exactly when the map contains this position's
                // userId. Both states are set, so a recycled row does not keep the previous
                // friend's marker.
                if (selectedIds.containsKey(friends.get(position).userId)) {
                    selectedView.setSelected(true);
                    break;
                } else {
                    selectedView.setSelected(false);
                }
            }
            SimpleImageLoader.loadImage(friends.get(position).icon, avatar, R.drawable.dy_defaut_user_icon);
            nickname.setText(friends.get(position).getNickName());
            initials.setText(friends.get(position).PyFirst);
            occupation.setText(friends.get(position).duty);

            // Example: PyFirst values A, A, B show headers on rows 0 and 2 and hide it on row 1.
            // Position 0 always shows its header because there is no earlier row to compare with.
            if (position != 0 && TextUtils.equals(friends.get(position - 1).PyFirst, friends.get(position).PyFirst)) {
                initials.setVisibility(View.GONE);
            } else {
                initials.setVisibility(View.VISIBLE);
            }
        }
    }
}
