package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.common.view.title.TopView;

/**
 * 新消息通知: whether messages notify at all, with their content, with sound and vibration, and
 * the default bell (MetalkVoiceSelectActivity).
 * Each switch is one column of the user's settings (PersonSettingModel): 1 is on, 2 is off, as
 * NotificationHelper and the device lock read them. A change goes to the server first
 * (modifyAccountSettings with the column as field); only when it answers 200 is the local row
 * saved, otherwise the switch goes back.
 */
public class MetalkNotificationActivity extends SettingSwitchesActivity {
    TopView topView;
    SwitchCompat receiveMsgNoticeSwitch;
    SwitchCompat showMsgNoticeInformationSwitch;
    SwitchCompat bellReminderInApplicationSwitch;
    SwitchCompat shakeReminderInApplicationSwitch;
    RelativeLayout voiceLayout;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_notification_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.notification_settings));
        receiveMsgNoticeSwitch = (SwitchCompat) findViewById(R.id.sw_receive_msg_notice);
        showMsgNoticeInformationSwitch = (SwitchCompat) findViewById(R.id.sw_show_msg_notice_information);
        bellReminderInApplicationSwitch = (SwitchCompat) findViewById(R.id.sw_bell_reminder);
        shakeReminderInApplicationSwitch = (SwitchCompat) findViewById(R.id.sw_shake_reminder);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice);

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        bindSwitch(receiveMsgNoticeSwitch, "receiveMsgNotice");
        bindSwitch(showMsgNoticeInformationSwitch, "showMsgNoticeInformation");
        bindSwitch(bellReminderInApplicationSwitch, "bellReminderInApplication");
        bindSwitch(shakeReminderInApplicationSwitch, "shakeReminderInApplication");
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MetalkNotificationActivity.this, MetalkVoiceSelectActivity.class);
                intent.putExtra("isDefault", true);
                startActivity(intent);
            }
        });

    }
}
