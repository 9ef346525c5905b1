/*
 * Shows a friend list grouped under initial letters, with behaviour set by mode. In changeCreater
 * and callWho a tap makes a single choice, in groupList a tap only reports the friend, and other
 * modes take no taps. setFriends copies the list, getView binds rows through the holder, and
 * choices leave through onFriendChosen. A choice clears isSelet on the shared FriendInfoModel
 * objects of every other row, then refreshes the whole list.
 */
package com.pridania.secretchat.common.adapter;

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
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SetDynamicFriendAdapter extends BaseAdapter {
    private AdapterListener listener;
    Context context;
    String mode;
    /**
     * Compared with each row's userId in changeCreater and callWho modes, so it must be non-null
     * there.
     */
    String currentUserId;

    List<FriendInfoModel> friends = new ArrayList<>();

    public SetDynamicFriendAdapter(Context ctx, String mode,String currentUserId) {
        context = ctx;
        this.mode = mode;
        this.currentUserId = currentUserId;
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
        // Always returns null; rows are read from friends directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SetDynamicFriendItemHolder holder;
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.item_friend_list, viewGroup, false);
            holder = new SetDynamicFriendItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (SetDynamicFriendItemHolder) view.getTag();
        }
        holder.bind(friends.get(i), i);
        return view;
    }

    public interface AdapterListener {
        void onFriendChosen(String userId,String nickName,String icon);
    }

    public class SetDynamicFriendItemHolder {
        TextView initialsView;
        TextView nicknameView;
        TextView occupationView;
        RelativeLayout contactLayout;
        ImageView avatarView;
        ImageView selectIcon;

        public SetDynamicFriendItemHolder(View view) {
            initialsView = (TextView) view.findViewById(R.id.multiple_contacts_initials_textview);
            nicknameView = (TextView) view.findViewById(R.id.multiple_contacts_nickname_textview);
            occupationView = (TextView) view.findViewById(R.id.multiple_contacts_occupation_textview);
            contactLayout = (RelativeLayout) view.findViewById(R.id.multiple_contacts_linearlayout);
            avatarView = (ImageView) view.findViewById(R.id.multiple_contacts_avatar_imageview);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        }

        public void bind(final FriendInfoModel friend, int i) {

            // In these three modes, a row without PyFirst is headed by the administrator string.
            if("groupList".equals(mode) ||  "changeCreater".equals(mode)||TextUtils.equals("callWho",mode)){
                initialsView.setText(TextUtils.isEmpty(friend.PyFirst) ? context.getResources().getString(R.string.administrator) :friend.PyFirst);
            }else{
                initialsView.setText(friend.PyFirst);
            }
            // In groupList and changeCreater, the user mark replaces the nickname when it is set.
            if("groupList".equals(mode) || "changeCreater".equals(mode)){
                nicknameView.setText(TextUtils.isEmpty(friend.userMark) ? friend.nickName : friend.userMark);
            }else{
                nicknameView.setText(friend.getNickName());
            }

            // A header appears only where PyFirst differs from the row above, as in a list sorted
            // by that field.
            initialsView.setVisibility(
                    i != 0 && TextUtils.equals(friends.get(i-1).PyFirst, friend.PyFirst)
                    ? View.GONE : View.VISIBLE);
            occupationView.setText(friend.duty);
            SimpleImageLoader.loadImage(TextUtils.isEmpty(friend.specialIcon)?friend.icon:friend.specialIcon, avatarView, R.drawable.dy_defaut_user_icon);
            if ("changeCreater".equals(mode)||TextUtils.equals("callWho",mode)) {
                // The tick is visible only on the chosen row in changeCreater; in callWho it stays
                // hidden even when chosen.
                selectIcon.setVisibility(friend.isSelet?TextUtils.equals("callWho",mode)?View.GONE:View.VISIBLE:View.GONE);
                // In "changeCreater" the current user cannot choose themselves. Any click listener
                // a recycled view carries from another row is cleared.
                if(currentUserId.equals(friend.userId) && !TextUtils.equals("callWho",mode)){
                    // the current user's own row is not clickable here
                    contactLayout.setOnClickListener(null);
                }else {
                    // Tapping the chosen row does nothing. A tap on another row clears isSelet on
                    // every friend, marks itself, reports the choice and refreshes the whole list
                    // so the old tick disappears. For example, with row 2 chosen, a tap on row 5
                    // leaves only row 5 chosen.
                    contactLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!friend.isSelet) {
                                for (int i = 0; i < friends.size(); i++) {
                                    friends.get(i).isSelet = false;
                                }
                                friend.isSelet = true;
                                if (listener != null) {
                                    listener.onFriendChosen(friend.userId, friend.getNickName(), TextUtils.isEmpty(friend.specialIcon) ? friend.icon : friend.specialIcon);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            } else if ("groupList".equals(mode)){
                // groupList reports the tapped friend without tracking any selection.
                contactLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFriendChosen(friend.userId, friend.getNickName(), TextUtils.isEmpty(friend.specialIcon) ? friend.icon : friend.specialIcon);
                        }
                    }
                });

            }
        }
    }
}
