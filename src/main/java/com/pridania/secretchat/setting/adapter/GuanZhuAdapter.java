/*
 * Lists FriendInfoModel rows, each with an avatar, a nickname, the duty text looked up from
 * dutyId, and a PyFirst letter header. The header shows only on the first row of each run of equal
 * PyFirst, so the list passed to setFriends needs to be sorted by PyFirst for headers to group.
 * The cancel button on a row passes that friend to AdapterListener.onClick. The adapter does not
 * remove the row itself.
 */
package com.pridania.secretchat.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuAdapter extends BaseAdapter {
    /**
     * This stays package-visible because FriendViewHolder reads the previous row from it to decide
     * on the header.
     */
    List<FriendInfoModel> friends = new ArrayList<>();
    Context context;
    private AdapterListener listener;

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public interface AdapterListener {
        void onClick(FriendInfoModel friendInfoModel);
    }

    public GuanZhuAdapter(Context context) {
        this.context = context;
    }

    public void setFriends(List<FriendInfoModel> friends) {
        this.friends.clear();
        // The given list is copied, so later changes to it show only after another setFriends
        // call.
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        FriendViewHolder holder;

        if (view == null) {
            // Inflating with the parent but attach=false gives the row the parent's layout params
            // without adding it yet.
            view = LayoutInflater.from(context).inflate(R.layout.item_guan_zhu_view, viewGroup, false);
            holder = new FriendViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }

        holder.bind(friends.get(i), i);

        return view;
    }

    public class FriendViewHolder {
        TextView initialsView, nicknameView, occupationView,cancelView;
        ImageView avatarView;
        RelativeLayout contactLayout;

        public FriendViewHolder(View view) {
            initialsView = ((TextView) view.findViewById(R.id.multiple_contacts_initials_textview));
            nicknameView = ((TextView) view.findViewById(R.id.multiple_contacts_nickname_textview));
            occupationView = ((TextView) view.findViewById(R.id.multiple_contacts_occupation_textview));
            contactLayout = ((RelativeLayout) view.findViewById(R.id.multiple_contacts_linearlayout));
            avatarView = ((ImageView) view.findViewById(R.id.multiple_contacts_avatar_imageview));
            cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        }

        public void bind(final FriendInfoModel friend, int position) {
            // The third argument is the placeholder drawable handed to the loader for the avatar.
            SimpleImageLoader.loadImage(friend.icon, avatarView, R.drawable.dy_defaut_user_icon);
            nicknameView.setText(friend.nickName);
            occupationView.setText(DutyLocationChangeIdUtils.getInstance().getDutyString(friend.dutyId));
            initialsView.setText(friend.PyFirst);

            if (position == 0) {
                initialsView.setVisibility(View.VISIBLE);
            } else {
                // For example, rows with PyFirst A, A, B show a header on rows 0 and 2 and hide it
                // on row 1. Visibility is set in both branches because views are recycled.
                initialsView.setVisibility(TextUtils.equals(friends.get(position - 1).PyFirst, friend.PyFirst) ? View.GONE : View.VISIBLE);
            }

            //取消关注
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, the cancel tap is ignored.
                    if(listener != null) {
                        listener.onClick(friend);
                    }
                }
            });
        }
    }

}
