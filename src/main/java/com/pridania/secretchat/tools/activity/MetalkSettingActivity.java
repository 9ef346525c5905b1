package com.pridania.secretchat.tools.activity;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.fragment.MetalkSetFragment;

/**
 * The settings reached from the tools tab: the same page as the settings tab
 * (MetalkSetFragment), on a screen of its own.
 */
public class MetalkSettingActivity extends MeTalkScreenLockActivity {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_setting_activity);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_setting_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_setting_container, new MetalkSetFragment())
                    .commit();
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
    }
}
