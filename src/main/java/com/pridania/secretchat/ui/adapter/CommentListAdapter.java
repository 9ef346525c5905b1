package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.service.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

/** The detail screen's comments: "writer: text" rows; a tap goes to the comment listener. */
public class CommentListAdapter extends BaseAdapter {

    public interface OnCommentListener {
        void onCommentClick(DynamicCommentModel comment);
    }

    private final Context context;
    private final String clientId;
    private final UserInfoModel me;
    private final String tag;
    private final List<DynamicCommentModel> items = new ArrayList<DynamicCommentModel>();
    private OnCommentListener listener;

    public CommentListAdapter(Context context, String clientId, UserInfoModel me, String tag) {
        this.context = context;
        this.clientId = clientId;
        this.me = me;
        this.tag = tag;
    }

    public void setCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public void setData(List<DynamicCommentModel> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** A new comment, first. */
    public void addComment(DynamicCommentModel comment) {
        if (comment != null) {
            items.add(0, comment);
            notifyDataSetChanged();
        }
    }

    public void release() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicCommentModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final DynamicCommentModel comment = items.get(position);
        UserInfoModel user = comment.getUser();
        String name = user == null ? "" : user.getRemark() != null && user.getRemark().length() > 0 ? user.getRemark()
                : user.getNickName();
        if (user != null && clientId != null && clientId.equals(user.getId()) && me != null && me.getNickName() != null) {
            name = me.getNickName();
        }
        text.setText((name == null ? "" : name) + ": " + comment.getContent());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(comment);
                }
            }
        });
        return text;
    }
}
