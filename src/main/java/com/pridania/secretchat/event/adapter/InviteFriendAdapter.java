/*
 * Lists friends invited to an event, each row showing a name, a duty line and an avatar. The user
 * id given at construction marks one row: the friend whose userId equals it shows the creator
 * label, and every other row hides it. The state icon is set to gone on every row. setFriends
 * copies the given friends into the adapter's own list and redraws.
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
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendAdapter extends BaseAdapter {

    private List<FriendInfoModel> friends = new ArrayList<FriendInfoModel>();

    private Context context;
    /**
     * Compared with each friend's userId during binding; only a matching friend gets the creator
     * label.
     */
    String currentUserId;

    public InviteFriendAdapter(Context context, String currentUserId) {
        this.context = context;
        this.currentUserId = currentUserId;
    }

    /**
     * Clears and refills the adapter's own list, so an empty argument leaves no rows and later
     * edits to the argument are not seen.
     */
    public void setFriends(List<FriendInfoModel> newFriends) {
        this.friends.clear();
        this.friends.addAll(newFriends);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InviteFriendHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the item layout's root layout_ attributes are not
            // applied and the list assigns its own parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.metalk_event_yaoqingren_item, null);
            holder = new InviteFriendHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (InviteFriendHolder) convertView.getTag();
        }
        holder.bind(friends.get(position), position);
        return convertView;
    }

    public class InviteFriendHolder {

        private TextView nameText, detailText, creatorText;
        private ImageView userIcon;
        private ImageView stateIcon;

        public InviteFriendHolder(View v) {
            nameText = (TextView) v.findViewById(R.id.tv_user_name);
            detailText = (TextView) v.findViewById(R.id.tv_user_detail);
            creatorText = (TextView) v.findViewById(R.id.tv_event_creater);
            userIcon = (ImageView) v.findViewById(R.id.iv_user_icon);
            stateIcon = (ImageView) v.findViewById(R.id.iv_event_state);
        }

        public void bind(FriendInfoModel model, int position) {
            // model.userId is dereferenced, so a null userId throws NullPointerException. A null
            // currentUserId never matches, so no row shows the creator label.
            if (model.userId.equals(currentUserId)) {
                creatorText.setVisibility(View.VISIBLE);
                stateIcon.setVisibility(View.GONE);
            } else {
                creatorText.setVisibility(View.GONE);
                stateIcon.setVisibility(View.GONE);
            }
            nameText.setText(model.getNickName());
            detailText.setText(model.getDuty());

            // Falls back to the default user icon until the avatar is loaded, or if it cannot be
            // loaded.
            SimpleImageLoader.loadImage(model.getIcon(), userIcon, R.drawable.dy_defaut_user_icon);
        }
    }
}
