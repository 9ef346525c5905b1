/*
 * Inflates a layout with six image views and fills them with users' icons, one slot per list
 * position. setSecondFriend hands each view and its index to bindIcon. bindIcon shows and loads
 * the icon when the list has an entry at that index, and hides the view otherwise. So a list of
 * four users shows four icons and hides the last two.
 */
package com.pridania.secretchat.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import java.util.List;

import skin.support.widget.SkinCompatRelativeLayout;

public class DynamicSecondFriendView  extends SkinCompatRelativeLayout {

    private ImageView firstIcon,secondIcon,thirdIcon,fourthIcon,fifthIcon,sixthIcon;

    public DynamicSecondFriendView(Context context) {
        super(context);
        initView(context);
    }

    public DynamicSecondFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicSecondFriendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null list or one too short hides the slot with GONE, so it takes no space. Otherwise the
     * icon URL is loaded, with the default user drawable as placeholder.
     */
    private void bindIcon(ImageView imageView, List<DynamicUserInfoModel> users, int index) {
        if (users != null && users.size() > index) {
            imageView.setVisibility(View.VISIBLE);
            SimpleImageLoader.loadImage(users.get(index).getIcon(), imageView, R.drawable.dy_defaut_user_icon);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * Called from each constructor. Inflating with attachToRoot true makes this view the parent,
     * so findViewById finds the six image views among its children.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_second_friend_layout, this, true);
        firstIcon = (ImageView) findViewById(R.id.image1);
        secondIcon = (ImageView) findViewById(R.id.image2);
        thirdIcon = (ImageView) findViewById(R.id.image3);
        fourthIcon = (ImageView) findViewById(R.id.image4);
        fifthIcon = (ImageView) findViewById(R.id.image5);
        sixthIcon = (ImageView) findViewById(R.id.image6);
    }

    /**
     * Entries past index 5 are ignored, and passing null hides all six icons.
     */
    public void setSecondFriend(List<DynamicUserInfoModel> secondFriends) {
        bindIcon(firstIcon, secondFriends, 0);
        bindIcon(secondIcon, secondFriends, 1);
        bindIcon(thirdIcon, secondFriends, 2);
        bindIcon(fourthIcon, secondFriends, 3);
        bindIcon(fifthIcon, secondFriends, 4);
        bindIcon(sixthIcon, secondFriends, 5);
    }


}
