/*
 * Shows a list of friends for selection, each row with an icon, a nickname and the friend's duty
 * text. setFriends copies the given list into the adapter's own list and refreshes the view.
 * getView reuses rows through a FriendViewHolder kept in the view's tag, and the holder reads each
 * friend by position from that shared list.
 */
package com.pridania.secretchat.tools.adapter;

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

public class FriendSelectAdapter extends BaseAdapter {

    List<FriendInfoModel> friends = new ArrayList<>();
    Context context;

    public FriendSelectAdapter(Context context){
        this.context = context;
    }

    /**
     * Replaces the contents rather than the list object, so the adapter keeps its own copy; the
     * argument must not be null, since addAll throws on null.
     */
    public void setFriends(List<FriendInfoModel> friends){
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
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
        FriendViewHolder holder;
        if (view == null) {
            // Inflating with the parent but without attaching lets the row take its layout params
            // from the list.
            view = LayoutInflater.from(context).inflate(R.layout.select_contact_item, viewGroup, false);
            holder = new FriendViewHolder(view);
            view.setTag(holder);
        } else {
            // Only views made in the branch above reach this point, so the tag is always a
            // FriendViewHolder.
            holder = (FriendViewHolder) view.getTag();
        }
        holder.bind(i);
        return view;
    }


    public class FriendViewHolder {
        private ImageView iconView;
        private TextView nickView;
        private TextView signView;
        View selectedView;

        public FriendViewHolder(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            selectedView = itemView.findViewById(R.id.multiple_contacts_selected_view);
        }

        /**
         * Reads position i from the outer friends list on each call, so the holder stores no item
         * of its own.
         */
        public void bind(int i) {
            SimpleImageLoader.loadImage(friends.get(i).getIcon(), iconView, R.drawable.dy_defaut_user_icon);
            nickView.setText(friends.get(i).getNickName());
            signView.setText(friends.get(i).duty);
            // The selection marker is hidden on every bind, whatever state a recycled row had
            // before.
            selectedView.setVisibility(View.GONE);
        }

    }
}
