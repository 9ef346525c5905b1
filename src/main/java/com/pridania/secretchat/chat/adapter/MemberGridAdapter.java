/*
 * Adapter that lays friends out four per row. getCount returns the number of rows, and each
 * GridRowHolder fills its four slots from indices position*4 to position*4+3 of the adapter's own
 * list. Slots past the end of the list are made invisible. setFriends replaces the list contents
 * and refreshes the view.
 */
package com.pridania.secretchat.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberGridAdapter extends BaseAdapter {

    /**
     * 好友信息列表
     */
    List<FriendInfoModel> friends = new ArrayList<>();
    /**
     * Used only to inflate the row layout.
     */
    private Context context;

    public MemberGridAdapter(Context context){
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. Passing null makes addAll throw.
     */
    public void setFriends(List<FriendInfoModel> friends){
        this.friends.clear();
        this.friends.addAll(friends);

        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // This is a ceiling division by 4. Example: 9 friends gives 9/4+1 = 3 rows, 8 gives 2, and
        // 0 gives 0.
        int size = friends.size() % 4 == 0 ? friends.size() / 4 : friends.size() / 4 + 1;
        return size;
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridRowHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_agree_member, null);
            holder = new GridRowHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (GridRowHolder) convertView.getTag();
        }
        // The holder reads friends directly from the adapter, so binding always uses the current
        // list.
        holder.bind(position);

        return convertView;
    }

    public class GridRowHolder {

        RelativeLayout layout1;
        ImageView icon1;
        TextView nick1;

        RelativeLayout layout2;
        ImageView icon2;
        TextView nick2;

        RelativeLayout layout3;
        ImageView icon3;
        TextView nick3;

        RelativeLayout layout4;
        ImageView icon4;
        TextView nick4;

        public GridRowHolder(View convertView){
            layout1 = (RelativeLayout) convertView.findViewById(R.id.rl_1);
            icon1 = (ImageView) convertView.findViewById(R.id.iv_icon1);
            nick1 = (TextView) convertView.findViewById(R.id.tv_nick_name1);

            layout2 = (RelativeLayout) convertView.findViewById(R.id.rl_2);
            icon2 = (ImageView) convertView.findViewById(R.id.iv_icon2);
            nick2 = (TextView) convertView.findViewById(R.id.tv_nick_name2);

            layout3 = (RelativeLayout) convertView.findViewById(R.id.rl_3);
            icon3 = (ImageView) convertView.findViewById(R.id.iv_icon3);
            nick3 = (TextView) convertView.findViewById(R.id.tv_nick_name3);

            layout4 = (RelativeLayout) convertView.findViewById(R.id.rl_4);
            icon4 = (ImageView) convertView.findViewById(R.id.iv_icon4);
            nick4 = (TextView) convertView.findViewById(R.id.tv_nick_name4);
        }

        public void bind(int position){

            int size = friends.size();

            // A row exists only if position*4 is below the list size, so the first slot always has
            // a friend and layout1 is never hidden.
            String nick   = friends.get(position * 4 + 0).nickName;
            String avatar = friends.get(position * 4 + 0).icon;

            nick1.setText(nick);
            SimpleImageLoader.loadImage(avatar,icon1,R.mipmap.chatting_default_avatar_icon);

            // Example with 9 friends and row 2: index 8 fills slot 1, and indices 9, 10 and 11 are
            // not below 9, so slots 2 to 4 are hidden.
            if (size > position * 4 + 1){
                layout2.setVisibility(View.VISIBLE);

                nick   = friends.get(position * 4 + 1).nickName;
                avatar = friends.get(position * 4 + 1).icon;

                nick2.setText(nick);
                SimpleImageLoader.loadImage(avatar,icon2,R.mipmap.chatting_default_avatar_icon);

            }else {
                // INVISIBLE keeps the slot's space, so the remaining slots stay in their columns.
                // Visibility is set on both branches because row views are recycled.
                layout2.setVisibility(View.INVISIBLE);
            }

            if (size > position * 4 + 2){
                layout3.setVisibility(View.VISIBLE);

                nick   = friends.get(position * 4 + 2).nickName;
                avatar = friends.get(position * 4 + 2).icon;

                nick3.setText(nick);
                SimpleImageLoader.loadImage(avatar,icon3,R.mipmap.chatting_default_avatar_icon);

            }else {
                layout3.setVisibility(View.INVISIBLE);
            }

            if (size > position * 4 + 3){
                layout4.setVisibility(View.VISIBLE);

                nick   = friends.get(position * 4 + 3).nickName;
                avatar = friends.get(position * 4 + 3).icon;

                nick4.setText(nick);
                SimpleImageLoader.loadImage(avatar,icon4,R.mipmap.chatting_default_avatar_icon);

            }else {
                layout4.setVisibility(View.INVISIBLE);
            }
        }
    }

}
