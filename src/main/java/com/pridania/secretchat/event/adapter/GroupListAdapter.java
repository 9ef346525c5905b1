/*
 * Shows groups, each with an emoji-capable name view, an icon that falls back to a default group
 * image, and a selection marker. setGroups copies the groups into the adapter's own list, but the
 * selection map is the caller's object. A row counts as selected when the map contains the group's
 * groupId, and map values are ignored. Rows are recycled through a holder kept in each view's tag.
 */
package com.pridania.secretchat.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupListAdapter extends BaseAdapter {

    Context context;
    List<GroupListBean> groups = new ArrayList<GroupListBean>();
    /**
     * Keyed by groupId. Replacing it through setSelectedIds rebinds every visible row against the
     * new map.
     */
    Map<String, Object> selectedIds;

    public GroupListAdapter(Context context, Map<String, Object> selectedIds) {
        this.context = context;
        this.selectedIds = selectedIds;
    }

    /**
     * Copies the elements, so the adapter's list does not follow later changes to the argument; an
     * empty list shows no rows.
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
        GroupItemHolder holder = null;
        // A fresh row keeps its new holder in the tag, and a recycled row reuses that holder
        // instead of repeating the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.metalk_group_adapter_view, parent, false);
            holder = new GroupItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupItemHolder) convertView.getTag();
        }
        holder.bind(groups.get(position));
        return convertView;
    }

    public class GroupItemHolder {
        private ImageView icon;
        private EmojiconTextView groupName;
        View selectedView;

        public GroupItemHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.iv_group_icon);
            groupName = (EmojiconTextView) convertView.findViewById(R.id.tv_group_name);
            selectedView = convertView.findViewById(R.id.multiple_contacts_selected_view);
        }

        public void bind(GroupListBean group) {
            groupName.setText(group.groupName);
            // Until the image is loaded, or if it cannot be loaded, the group mipmap is shown.
            SimpleImageLoader.loadImage(group.groupIcon, icon, R.mipmap.metalk_group);
            // Both states are set on each bind because a recycled row may still carry the previous
            // group's state.
            if (selectedIds.containsKey(group.groupId)) {
                selectedView.setSelected(true);
            } else {
                selectedView.setSelected(false);
            }
        }
    }
}
