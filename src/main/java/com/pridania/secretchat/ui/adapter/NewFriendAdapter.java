package com.pridania.secretchat.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.model.NewFriendItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of incoming friend requests: the requester's name and an accept button that goes to the
 * action listener.
 */
public class NewFriendAdapter extends BaseAdapter {

    public interface OnActionListener {
        void onAccept(NewFriendItemModel item);
    }

    private final Context context;
    private final String tag;
    private final List<NewFriendItemModel> data = new ArrayList<NewFriendItemModel>();
    private OnActionListener listener;

    public NewFriendAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public void setData(List<NewFriendItemModel> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void a(OnActionListener listener) {
        this.listener = listener;
    }

    /** Drops the rows and the listener when the screen goes away. */
    public void a() {
        data.clear();
        listener = null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NewFriendItemModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = new TextView(context);
        final NewFriendItemModel item = data.get(position);
        name.setText(item.getNickName() != null ? item.getNickName() : item.getId());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button accept = new Button(context);
        accept.setText(R.string.confirm);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccept(item);
                }
            }
        });
        row.addView(accept);
        return row;
    }
}
