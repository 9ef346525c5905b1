/*
 * Feeds a list with one image row per SecureMsgModel, loading each model's background URL into the
 * row's logo image. setMessages replaces the backing entries and triggers a redraw. getView
 * inflates a row only when no recycled view is passed, and otherwise reuses the AdHolder kept in
 * the view's tag. Tapping a row's image opens MetalkSecureMsgListActivity with extras built from
 * that row's position.
 */
package com.pridania.secretchat.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.SecureMsgModel;
import com.pridania.secretchat.contact.activity.MetalkSecureMsgListActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdListAdapter extends BaseAdapter {

    /**
     * setMessages copies the caller's entries into this list, so later changes to the caller's
     * list do not reach the adapter until setMessages runs again.
     */
    List<SecureMsgModel> messages = new ArrayList<>();
    Context context;

    public AdListAdapter(Context context) {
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
        // The id is the position itself, so an id stays tied to an entry only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AdHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.metalk_ad_list_adapter, viewGroup, false);
            holder = new AdHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so the view
            // lookups run once per inflated row.
            holder = (AdHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }

    public class AdHolder {

        private ImageView logoView;

        public AdHolder(View itemView) {
            logoView = (ImageView) itemView.findViewById(R.id.iv_ad_logo);
        }

        public void bind(final int position) {
            SimpleImageLoader.loadImage(messages.get(position).getMsg_bg(), logoView);
            // Each bind sets a new listener, which replaces the one from the row's previous
            // position.
            logoView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MetalkSecureMsgListActivity.class);
                    // For example, tapping the third row (position 2) sends the id "position2" and
                    // the type "1".
                    intent.putExtra("id", "position" + position);
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
            });
        }
    }
}
