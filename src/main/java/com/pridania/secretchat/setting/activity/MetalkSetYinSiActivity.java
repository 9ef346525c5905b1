package com.pridania.secretchat.setting.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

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
 * 隐私: who may find the user, see his moments and pull him into event groups.
 * Each switch is one column of the user's settings (PersonSettingModel): 1 is on, 2 is off, as
 * NotificationHelper and the device lock read them. A change goes to the server first
 * (modifyAccountSettings with the column as field); only when it answers 200 is the local row
 * saved, otherwise the switch goes back.
 */
public class MetalkSetYinSiActivity extends MeTalkScreenLockActivity {
    TopView topView;
    SwitchCompat addFriendsVerificationSwitch;
    SwitchCompat cellphoneSearchSwitch;
    SwitchCompat userIdSearchSwitch;
    SwitchCompat recommendationFriendCardSwitch;
    SwitchCompat showMyContactSwitch;
    SwitchCompat showDynamicToStrangerSwitch;
    SwitchCompat showStrangerInEventSwitch;
    SwitchCompat allowAddEventGroupSwitch;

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
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, MetalkSetYinSiActivity.this));
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetYinSiActivity.this));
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
                toast(ErrorCodeUtil.getErrorMsg(0, "", MetalkSetYinSiActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        }, userId, value + "", field);
    }
}
