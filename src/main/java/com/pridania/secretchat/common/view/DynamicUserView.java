package com.pridania.secretchat.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

/**
 * The author line of a shared moment: avatar, nickname and duty.
 */
public class DynamicUserView extends LinearLayout {

    protected final ImageView iconView;
    protected final TextView nameView;
    protected final TextView dutyView;

    public DynamicUserView(Context context) {
        this(context, null);
    }

    public DynamicUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(iconView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        texts.setPadding(pad, 0, 0, 0);
        nameView = new TextView(context);
        dutyView = new TextView(context);
        texts.addView(nameView);
        texts.addView(dutyView);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setUserInfo(DynamicUserInfoModel user) {
        if (user == null) {
            nameView.setText("");
            dutyView.setText("");
            iconView.setImageResource(R.drawable.dynamic_default_pic);
            return;
        }
        nameView.setText(user.getNickName());
        String duty = user.getDuty(getContext());
        dutyView.setText(duty);
        dutyView.setVisibility(TextUtils.isEmpty(duty) ? GONE : VISIBLE);
        SimpleImageLoader.loadImage(user.getIcon(), iconView, R.drawable.dynamic_default_pic);
    }
}
