package com.pridania.secretchat.setting.activity;

import android.support.v7.widget.SwitchCompat;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.common.view.title.TopView;

/**
 * 隐私: who may find the user, see his moments and pull him into event groups.
 * Each switch is one column of the user's settings (PersonSettingModel): 1 is on, 2 is off, as
 * NotificationHelper and the device lock read them. A change goes to the server first
 * (modifyAccountSettings with the column as field); only when it answers 200 is the local row
 * saved, otherwise the switch goes back.
 */
public class MetalkSetYinSiActivity extends SettingSwitchesActivity {
    TopView topView;
    SwitchCompat addFriendsVerificationSwitch;
    SwitchCompat cellphoneSearchSwitch;
    SwitchCompat userIdSearchSwitch;
    SwitchCompat recommendationFriendCardSwitch;
    SwitchCompat showMyContactSwitch;
    SwitchCompat showDynamicToStrangerSwitch;
    SwitchCompat showStrangerInEventSwitch;
    SwitchCompat allowAddEventGroupSwitch;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_set_yinsi_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.privacy_settings));
        addFriendsVerificationSwitch = (SwitchCompat) findViewById(R.id.sw_add_friends_verification);
        cellphoneSearchSwitch = (SwitchCompat) findViewById(R.id.sw_cellphone_search);
        userIdSearchSwitch = (SwitchCompat) findViewById(R.id.sw_user_id_search);
        recommendationFriendCardSwitch = (SwitchCompat) findViewById(R.id.sw_recommendation_friend_card);
        showMyContactSwitch = (SwitchCompat) findViewById(R.id.sw_show_my_contact);
        showDynamicToStrangerSwitch = (SwitchCompat) findViewById(R.id.sw_show_dynamic_to_stranger);
        showStrangerInEventSwitch = (SwitchCompat) findViewById(R.id.sw_show_stranger_in_event);
        allowAddEventGroupSwitch = (SwitchCompat) findViewById(R.id.sw_allow_add_event_group);

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        bindSwitch(addFriendsVerificationSwitch, "addFriendsVerification");
        bindSwitch(cellphoneSearchSwitch, "cellphoneSearch");
        bindSwitch(userIdSearchSwitch, "userIdSearch");
        bindSwitch(recommendationFriendCardSwitch, "recommendationFriendCard");
        bindSwitch(showMyContactSwitch, "showMyContact");
        bindSwitch(showDynamicToStrangerSwitch, "showDynamicToStranger");
        bindSwitch(showStrangerInEventSwitch, "showStrangerInEvent");
        bindSwitch(allowAddEventGroupSwitch, "allowAddEventGroup");

    }
}
