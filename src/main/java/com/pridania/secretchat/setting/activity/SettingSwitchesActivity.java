package com.pridania.secretchat.setting.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * The settings screens made of switches (privacy, notifications). Each switch is one column of the
 * user's settings (PersonSettingModel): 1 is on, 2 is off, as NotificationHelper and the device lock
 * read them. A change goes to the server first (modifyAccountSettings with the column as field);
 * only when it answers 200 is the local row saved, otherwise the switch goes back.
 */
public abstract class SettingSwitchesActivity extends MeTalkScreenLockActivity {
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
    protected void bindSwitch(final SwitchCompat switchView, final String field) {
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
                        toast(ErrorCodeUtil.getErrorMsg(baseModel.code, baseModel.msg, SettingSwitchesActivity.this));
                    } else {
                        toast(ErrorCodeUtil.getErrorMsg(0, "", SettingSwitchesActivity.this));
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
                toast(ErrorCodeUtil.getErrorMsg(0, "", SettingSwitchesActivity.this));
            }

            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }
        }, userId, value + "", field);
    }
}
