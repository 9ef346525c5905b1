package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * 新消息通知: whether messages notify at all, with their content, with sound and vibration, and
 * the default bell (MetalkVoiceSelectActivity).
 * Each switch is one column of the user's settings (PersonSettingModel): 1 is on, 2 is off, as
 * NotificationHelper and the device lock read them. A change goes to the server first
 * (modifyAccountSettings with the column as field); only when it answers 200 is the local row
 * saved, otherwise the switch goes back.
 */
public class MetalkNotificationActivity extends MeTalkScreenLockActivity {
    TopView topView;
    SwitchCompat receiveMsgNoticeSwitch;
    SwitchCompat showMsgNoticeInformationSwitch;
    SwitchCompat bellReminderInApplicationSwitch;
    SwitchCompat shakeReminderInApplicationSwitch;
    RelativeLayout voiceLayout;

    PersonSettingModel settings;
    String userId;

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        settings = ChatDatabaseDao.getUserSettings(UserDatabaseManager.getInstance().getReadDatabase(), userId);
        if (settings == null) {
            settings = new PersonSettingModel();
        }
    }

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

    private int readSetting(String field) {
        try {
            return PersonSettingModel.class.getField(field).getInt(settings);
        } catch (Exception e) {
            return 0;
        }
    }

    private void writeSetting(String field, int value) {
        try {
            PersonSettingModel.class.getField(field).setInt(settings, value);
        } catch (Exception e) {
        }
    }

    /** Shows the stored state and sends each change the user makes. */
    private void bindSwitch(final SwitchCompat switchView, final String field) {
        switchView.setChecked(readSetting(field) == 1);
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == (readSetting(field) == 1)) {
                    return;
                }
                modifySetting(switchView, field, isChecked ? 1 : 2);
            }
        });
    }

    private void modifySetting(final SwitchCompat switchView, final String field, final int value) {
        showDialog();
        APIService.modifyAccountSettings(new Observer() {
            public void onResult(BaseModel baseModel) {
                dismissDialog();
                if (baseModel != null && baseModel.code == 200) {
                    writeSetting(field, value);
                    ChatDatabaseDao.saveUserSettings(UserDatabaseManager.getInstance().getWriteDatabase(), userId, settings);
                } else {
                    switchView.setChecked(readSetting(field) == 1);
                    if (baseModel != null) {
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkNotificationActivity.this));
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkNotificationActivity.this));
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                switchView.setChecked(readSetting(field) == 1);
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkNotificationActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        }, userId, value + "", field);
    }
}
