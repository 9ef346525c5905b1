/*
 * Lists SecureMsgModel entries, each row showing the model's content text over an image loaded
 * from its background URL. setMessages copies the given entries into the adapter's own list and
 * redraws. getView inflates a row only when no recycled view is passed, and otherwise reuses the
 * SecureMsgListHolder stored in the view's tag. Each bind hands the row's model straight to the
 * holder.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureMsgModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SecureMsgListAdapter extends BaseAdapter {

    List<SecureMsgModel> messages = new ArrayList<>();

    Context context;

    public SecureMsgListAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<SecureMsgModel> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SecureMsgListHolder holder;
        if (view == null) {
            // The row is inflated without being attached, because the ListView adds the returned
            // view itself.
            view = LayoutInflater.from(context).inflate(R.layout.metalk_secure_msg_list_adapter, viewGroup, false);
            holder = new SecureMsgListHolder(view);
            view.setTag(holder);
        } else {
            holder = (SecureMsgListHolder) view.getTag();
        }
        // The model is read by index here, so the holder never touches the list directly.
        holder.bind(i, messages.get(i));
        return view;
    }

    public class SecureMsgListHolder {

        private TextView contentView;

        private ImageView backgroundView;

        private RelativeLayout layout;

        public SecureMsgListHolder(View itemView) {
            layout = (RelativeLayout) itemView.findViewById(R.id.rl_layout);
            backgroundView = (ImageView) itemView.findViewById(R.id.iv_msg_bg);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public void bind(int position, SecureMsgModel message) {
            // Text and image are both reset on every bind because a recycled row still shows the
            // previous message.
            contentView.setText(message.getContent());
            SimpleImageLoader.loadImage(message.getMsg_bg(), backgroundView);
            // setOnClickListener also makes the layout clickable. Each bind replaces the listener
            // left by the row's previous message.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }
}
