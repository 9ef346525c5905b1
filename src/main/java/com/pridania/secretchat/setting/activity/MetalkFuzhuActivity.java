package com.pridania.secretchat.setting.activity;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

/**
 * 辅助功能: the text size of chats, moments and events (SetTextSizeActivity) and playing voice
 * messages through the earpiece ("ting_tong", which AudioRouteHelper reads). Both stay on the
 * device.
 */
public class MetalkFuzhuActivity extends MeTalkScreenLockActivity {
    TopView topView;
    RelativeLayout textSizeLayout;
    SwitchCompat earpieceSwitch;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_fuzhu_activity);
        topView = (TopView) findViewById(R.id.topView);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getResources().getString(R.string.assist_function));
        textSizeLayout = (RelativeLayout) findViewById(R.id.rl_text_size);
        earpieceSwitch = (SwitchCompat) findViewById(R.id.sw_ting_tong);
        earpieceSwitch.setChecked(SharedPrefsHelper.getValue("ting_tong", false));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MetalkFuzhuActivity.this, SetTextSizeActivity.class));
            }
        });
        earpieceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefsHelper.putValue("ting_tong", isChecked);
            }
        });
    }
}
