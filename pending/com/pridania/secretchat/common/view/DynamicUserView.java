package com.pridania.secretchat.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import skin.support.widget.SkinCompatRelativeLayout;

/**
 * Author line of a reshared post: icon, name and duty of the original poster.
 */
public class DynamicUserView extends SkinCompatRelativeLayout {
    ImageView iconView;
    TextView nameView, dutyView;
    Context context;

    public DynamicUserView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public DynamicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public DynamicUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_user_view_layout, this, true);
        iconView = (ImageView) findViewById(R.id.iv_user_icon);
        nameView = (TextView) findViewById(R.id.iv_user_name);
        dutyView = (TextView) findViewById(R.id.iv_user_job);
    }

    /**
     * A null user (the original post is gone) empties the line.
     */
    public void setUserInfo(DynamicUserInfoModel user) {
        if (user == null) {
            nameView.setText("");
            dutyView.setText("");
            iconView.setImageResource(R.drawable.dy_defaut_user_icon);
            return;
        }
        SimpleImageLoader.loadImage(user.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
        nameView.setText(user.getNickName());
        dutyView.setText(user.getDuty(context));
    }
}
