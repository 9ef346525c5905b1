package com.pridania.secretchat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.service.model.UserComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments made on the account's events: one row per comment, who wrote it (and to whom, for
 * a reply) above what was written.
 */
class FeedBackAdapter extends BaseAdapter {

    private final Context context;
    private final EventFeedBackList activity;
    private final String tag;
    private final String clientId;
    private List<UserComment> comments = new ArrayList<UserComment>();

    FeedBackAdapter(Context context, EventFeedBackList activity, String tag, String clientId) {
        this.context = context;
        this.activity = activity;
        this.tag = tag;
        this.clientId = clientId;
    }

    void setData(List<UserComment> data) {
        comments = data != null ? data : new ArrayList<UserComment>();
        notifyDataSetChanged();
    }

    /** Lets go of the shown comments when the screen closes. */
    void release() {
        comments = new ArrayList<UserComment>();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public UserComment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        UserComment comment = comments.get(position);
        StringBuilder who = new StringBuilder(comment.getNickName() != null ? comment.getNickName() : "");
        if (comment.getTo_nickName() != null && comment.getTo_nickName().length() > 0
                && comment.getTo() != null && !comment.getTo().equals(clientId)) {
            who.append(" > ").append(comment.getTo_nickName());
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(who.toString());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(
                comment.getContent() != null ? comment.getContent() : "");
        return convertView;
    }
}
