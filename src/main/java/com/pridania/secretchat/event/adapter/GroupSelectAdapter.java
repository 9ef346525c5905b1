/*
 * Presents groups in the same row layout used for contact selection. The group icon goes in the
 * icon slot, the group name in the nickname slot, and the sign line is cleared. setGroups copies
 * the groups into the adapter's own list, while the selection map stays the caller's object. A
 * group is marked selected only when its groupId is a key of that map. The holder reads the outer
 * list by position.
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
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSelectAdapter extends BaseAdapter {
    Context context;
    List<GroupListBean> groups = new ArrayList<GroupListBean>();
    /**
     * Only key presence is checked, against each group's groupId. Because the caller's map itself
     * is stored, changes to it show on the next rebind.
     */
    Map<String, Object> selectedIds;

    public GroupSelectAdapter(Context context, Map<String, Object> selectedIds) {
        this.context = context;
        this.selectedIds = selectedIds;
    }

    /**
     * Copies the elements into the adapter's list, so an empty argument leaves no rows and later
     * edits to the argument are not seen.
     */
    public void setGroups(List<GroupListBean> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void setSelectedIds(Map<String, Object> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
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
        GroupSelectHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_contact_item, parent, false);
            holder = new GroupSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupSelectHolder) convertView.getTag();
        }
        // The holder indexes the adapter's groups list by position, so a position past the current
        // list size throws IndexOutOfBoundsException.
        holder.bind(position);
        return convertView;
    }

    public class GroupSelectHolder {
        private ImageView icon;
        private TextView nickName;
        private TextView signText;
        View selectedView;

        public GroupSelectHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.iv_icon);
            nickName = (TextView) v.findViewById(R.id.tv_nick);
            signText = (TextView) v.findViewById(R.id.tv_sign);
            selectedView = v.findViewById(R.id.multiple_contacts_selected_view);
        }

        public void bind(int position) {
            SimpleImageLoader.loadImage(groups.get(position).groupIcon, icon, R.mipmap.metalk_group);
            nickName.setText(groups.get(position).groupName);
            // Cleared because groups have no sign text for this shared layout, and a recycled row
            // must not keep old text.
            signText.setText("");
            // Both states are set on each bind so that a recycled row drops the previous group's
            // selection.
            if (selectedIds.containsKey(groups.get(position).groupId)) {
                selectedView.setSelected(true);
            } else {
                selectedView.setSelected(false);
            }
        }
    }
}
