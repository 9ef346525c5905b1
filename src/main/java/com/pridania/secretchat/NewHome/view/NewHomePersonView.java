/*
 * Card view that shows a person's avatar, name, duty and total amount from a NewHomeModel,
 * inflated into itself from a layout. setPersonInfo hides the remaining-time line, while
 * setPersonInfoDerail shows it, filled from the model's limitDay.
 */
package com.pridania.secretchat.NewHome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.newhome.NewHomeModel;
import com.pridania.secretchat.dynamic.DynamicItemBinder;
import com.pridania.secretchat.framework.helper.TimeUtil;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;

import skin.support.widget.SkinCompatRelativeLayout;

public class NewHomePersonView extends SkinCompatRelativeLayout
{
    private ImageView iconView;
    private TextView  nameView, jobView,lastTimeView,numView,detailView;
    private LinearLayout homeLayout;
    Context context;

    public NewHomePersonView(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    public NewHomePersonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public NewHomePersonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * All three constructors call this, so the child views exist as soon as construction ends and
     * are ready for the setters.
     */
    public void initView(){
        LayoutInflater.from(context).inflate(R.layout.new_home_person_view_layout, this, true);
        nameView = (TextView)findViewById(R.id.iv_user_name);
        jobView = (TextView) findViewById(R.id.iv_user_job);
        numView = (TextView) findViewById(R.id.tv_num);
        detailView = (TextView)findViewById(R.id.tv_detail);
        lastTimeView = (TextView)findViewById(R.id.tv_last_time);
        iconView = (ImageView)findViewById(R.id.iv_user_icon);
        homeLayout = (LinearLayout)findViewById(R.id.ll_home_layout);
    }

    /**
     * Swaps the card background for the white drawable; otherwise the layout's own background
     * stays.
     */
    public void setWhiteBackground(){
        homeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.newhome_person_bg_white));
    }

    /**
     * The amount is built by DynamicItemBinder.buildPriceSpan with the same arguments in both
     * setters; the detail text is cleared each time so a reused view keeps no old text.
     */
    public void setPersonInfo(NewHomeModel caseModel) {
        numView.setText(DynamicItemBinder.buildPriceSpan("2",caseModel.moneyAll,15));
        detailView.setText("");
        nameView.setText(caseModel.userInfo.getNickName());
        jobView.setText(caseModel.userInfo.getDuty(context));
        SimpleImageLoader.loadImage(caseModel.userInfo.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
        lastTimeView.setVisibility(GONE);
    }
    /**
     * Same binding as setPersonInfo plus a visible remaining-time line, formatted by TimeUtil from
     * limitDay.
     */
    public void setPersonInfoDerail(NewHomeModel caseModel) {
        numView.setText(DynamicItemBinder.buildPriceSpan("2",caseModel.moneyAll,15));
        detailView.setText("");
        nameView.setText(caseModel.userInfo.getNickName());
        jobView.setText(caseModel.userInfo.getDuty(context));
        SimpleImageLoader.loadImage(caseModel.userInfo.getIcon(), iconView, R.drawable.dy_defaut_user_icon);
        lastTimeView.setVisibility(VISIBLE);
        String remainTime = TimeUtil.getFormatterRemainingTime(context,caseModel.limitDay);
        lastTimeView.setText(remainTime);
    }
}
