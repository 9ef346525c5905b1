package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.beans.dynamic.DynamicShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screen's upvote and share lists: each row shows the entry's text (an upvote: who; a
 * share: who shared, and what they wrote).
 */
public class DynamicListAdapter extends BaseAdapter {

    private final Context context;
    private final String tag;
    private final String clientId;
    private final List<DynamicShareModel> items = new ArrayList<DynamicShareModel>();

    public DynamicListAdapter(Context context, String tag, String clientId) {
        this.context = context;
        this.tag = tag;
        this.clientId = clientId;
    }

    public void setData(List<DynamicShareModel> data) {
        items.clear();
        addData(data);
    }

    public void addData(List<DynamicShareModel> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<DynamicShareModel> getItems() {
        return items;
    }

    public void release() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicShareModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DynamicShareModel item = items.get(position);
        String who = item.getShareContent();
        text.setText(who == null || who.length() == 0 ? item.getContent() : who + ": " + item.getContent());
        return text;
    }
}
