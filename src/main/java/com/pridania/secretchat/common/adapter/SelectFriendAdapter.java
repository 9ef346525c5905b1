/*
 * Shows a friend list grouped under initial letters. Depending on mode, it either reports a single
 * tapped contact or lets the user tick contacts on and off. setFriends copies the given list,
 * getView binds each row through the holder, and the holder reports taps through AdapterListener.
 * In ticking mode the selected flag lives on the shared FriendInfoModel objects, so the caller's
 * models see every change.
 */
package com.pridania.secretchat.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendAdapter extends BaseAdapter{
    private AdapterListener listener;
    Context context;
    String mode;

    /**
     * setFriends copies entries into this list, but the model objects themselves are shared with
     * the caller.
     */
    List<FriendInfoModel> friends = new ArrayList<>();

    public SelectFriendAdapter(Context ctx, String mode) {
        context = ctx;
        this.mode = mode;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public void setFriends(List<FriendInfoModel> friends) {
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
        // Always returns null; rows are read from friends instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SelectFriendItemHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_select_friend, viewGroup, false);
            holder = new SelectFriendItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (SelectFriendItemHolder) view.getTag();
        }
        holder.bind(friends.get(i), i);
        return view;
    }

    public interface AdapterListener {
        void onContactSelected(String contactId);
        void onContactAdded(String contactId, String obligate);
        void onContactRemoved(String contactId, String obligate);
    }

    public class SelectFriendItemHolder {
        TextView initialsView;
        TextView nicknameView;
        TextView occupationView;
        LinearLayout contactLayout;
        ImageView avatarView;
        View selectedView;

        public SelectFriendItemHolder(View view) {
            initialsView = (TextView) view.findViewById(R.id.multiple_contacts_initials_textview);
            nicknameView = (TextView) view.findViewById(R.id.multiple_contacts_nickname_textview);
            occupationView = (TextView) view.findViewById(R.id.multiple_contacts_occupation_textview);
            selectedView = view.findViewById(R.id.multiple_contacts_selected_view);
            contactLayout = (LinearLayout) view.findViewById(R.id.multiple_contacts_linearlayout);
            avatarView = (ImageView) view.findViewById(R.id.multiple_contacts_avatar_imageview);
        }

        public void bind(final FriendInfoModel friend, int i) {


            initialsView.setText(friend.PyFirst);
            // The letter header shows on the first row and wherever PyFirst differs from the row
            // above, so the list is expected to be sorted by PyFirst. For example, A, A, B shows
            // headers on rows 0 and 2.
            initialsView.setVisibility(
                    i != 0 && TextUtils.equals(friends.get(i-1).PyFirst, friend.PyFirst)
                    ? View.GONE : View.VISIBLE);
            // The special nickname is used when it is not empty, otherwise the nickname; the same
            // rule picks the icon below.
            nicknameView.setText(TextUtils.isEmpty(friend.specialNickName)?friend.nickName:friend.specialNickName);
            occupationView.setText(friend.duty);
            SimpleImageLoader.loadImage(TextUtils.isEmpty(friend.specialIcon)?friend.icon:friend.specialIcon, avatarView, R.drawable.dy_defaut_user_icon);
            // In selectContact mode a tap only reports the user id, and the tick view is hidden.
            if ("selectContact".equals(mode)) {
                selectedView.setVisibility(View.GONE);
                contactLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onContactSelected(friend.userId);
                    }
                });
            } else {
                // Every other mode ticks contacts on and off, and the tick view mirrors isSelet.
                selectedView.setVisibility(View.VISIBLE);
                selectedView.setSelected(friend.isSelet);
                contactLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose isCheck is false ignore taps.
                        if(!friend.isCheck) {
                            return;
                        }
                        // The listener hears removal or addition according to the state before the
                        // tap; the flag flips afterwards.
                        if (friend.isSelet) {
                            if (listener != null) {
                                listener.onContactRemoved(friend.userId, TextUtils.isEmpty(friend.specialNickName)?friend.nickName:friend.specialNickName );
                            }
                        } else {
                            if (listener != null) {
                                listener.onContactAdded(friend.userId, TextUtils.isEmpty(friend.specialNickName)?friend.nickName:friend.specialNickName);
                            }
                        }
                        friend.isSelet = !friend.isSelet;

                        // Only this row's tick changes, so no full refresh is needed.
                        selectedView.setSelected(friend.isSelet);
                    }
                });
            }
        }
    }
}
