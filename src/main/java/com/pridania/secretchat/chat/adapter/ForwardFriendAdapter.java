/*
 * ListView adapter listing friends as forward targets, each row showing an avatar and a display
 * name. getView inflates a row only when no recycled view is supplied, keeps a ForwardFriendHolder
 * in the view's tag, and binds the friend at that position on every call. The friend list is held
 * by reference, so the caller's changes appear after the caller notifies the adapter.
 */
package com.pridania.secretchat.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.common.holder.BaseItemHolder;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.List;

public class ForwardFriendAdapter extends BaseAdapter {


    private final Context context;
    private final List<FriendInfoModel> friends;

    public ForwardFriendAdapter(Context context,
                                List<FriendInfoModel> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        // friends must not be null, because nothing here guards against it.
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder friendHolder;
        if (convertView == null) {
            // With a null parent, the row root's layout parameters from XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_metalk_forward, null);
            friendHolder = new ForwardFriendHolder(convertView);
            convertView.setTag(friendHolder);
        } else {
            // A recycled row reuses the holder made when it was first inflated, so findViewById
            // runs once per row view.
            friendHolder = (BaseItemHolder) convertView.getTag();
        }
        friendHolder.bind(position, friends.get(position));
        return convertView;
    }

    // ==================================【ViewHolder】==================================

    private final class ForwardFriendHolder extends BaseItemHolder {

        private final ImageView avatarView;
        private final TextView nameView;

        public ForwardFriendHolder(View convertView) {
            super(convertView);
            avatarView = (ImageView) convertView.findViewById(R.id.metalk_forward_imageView);
            nameView = (TextView) convertView.findViewById(R.id.metalk_forward_textView);
        }

        @Override
        public <T extends BaseBean> void bind(int position, T model) {
            FriendInfoModel friendInfoModel = (FriendInfoModel) model;
            // A non-empty specialIcon takes priority over icon. The default user drawable is
            // passed to the loader as the fallback image.
            String icon = !TextUtils.isEmpty(friendInfoModel.specialIcon) ? friendInfoModel.specialIcon : friendInfoModel.icon;
            SimpleImageLoader.loadImage(icon, avatarView, R.drawable.dy_defaut_user_icon);
            // Example: specialNickName empty and nickName "Amy" gives "Amy". If both are empty,
            // the userId is shown.
            String name = !TextUtils.isEmpty(friendInfoModel.specialNickName) ? friendInfoModel.specialNickName :
                    !TextUtils.isEmpty(friendInfoModel.nickName) ? friendInfoModel.nickName : friendInfoModel.userId;
            nameView.setText(name);
        }

    }

}
