/*
 * Shows and edits the message notification settings for the current contact. initData caches the
 * do-not-disturb status before initView binds the views. initWidgetActions then sets the title and
 * attaches the click and check listeners. After that it sets the mode label and the four switches
 * from three stores: BotherStatusHelper, ReceiveModeStore, and the per-contact settings that
 * ContactDao reads for clientId from the shared database.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.prefs.ReceiveModeStore;
import com.pridania.secretchat.ui.util.BotherStatusHelper;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class MessageInformActivity extends BaseReciveActivity {
    private TopBarTitleView topBar;
    private Switch notifySwitch, shakeSwitch;
    private TextView modeText;
    private View modeLayout, previewLayout;
    Switch alertSwitch, detailSwitch;
    /**
     * Filled in initData from BotherStatusHelper; initWidgetActions queries the helper again
     * instead of reading this field.
     */
    int informMode;


    @Override
    protected void initData() {
        super.initData();
        informMode = BotherStatusHelper.getStatus(this);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.message_inform_layout);
        topBar = (TopBarTitleView) findViewById(R.id.top_bar);
        topBar.setLeftImageResource(R.drawable.back_bg);

        notifySwitch = (Switch) findViewById(R.id.notification_switch);

        modeText = (TextView) findViewById(R.id.mode_text);
        shakeSwitch = (Switch) findViewById(R.id.shake_switch);

        alertSwitch = (Switch) findViewById(R.id.alert_switch);

        detailSwitch = (Switch) findViewById(R.id.detail_switch);

        modeLayout = findViewById(R.id.inform_mode_view);
        previewLayout = findViewById(R.id.notification_preview_view);


    }

    @Override
    protected void initWidgetActions() {
        topBar.setTitle(getResources().getString(R.string.title_xxtz));
        modeLayout.setOnClickListener(new ModeClickListener(this));


        previewLayout.setOnClickListener(new PreviewClickListener(this));
        // Status 0 shows the normal label and 1 the stealth label, both in gray; 2 shows the
        // disturb label in black. Any other value leaves the label as the layout defines it.
        if (BotherStatusHelper.getStatus(this) == 0) {
            modeText.setText(getResources().getText(R.string.normal));
            modeText.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (BotherStatusHelper.getStatus(this) == 1) {
            modeText.setText(getResources().getText(R.string.stealth));
            modeText.setTextColor(getResources().getColor(R.color.text_gray));
        } else if (BotherStatusHelper.getStatus(this) == 2) {
            modeText.setText(getResources().getText(R.string.disturb));
            modeText.setTextColor(getResources().getColor(R.color.text_black));
        }

        notifySwitch.setOnCheckedChangeListener(new NotifyCheckListener(this));


        shakeSwitch.setOnCheckedChangeListener(new ShakeCheckListener(this));


        alertSwitch.setOnCheckedChangeListener(new AlertCheckListener(this));


        detailSwitch.setOnCheckedChangeListener(new DetailCheckListener(this));

        // The stored mode is read as two flags: 0 turns both switches on, 1 turns on alert only, 2
        // turns on detail only, and 3 turns both off. Any other value leaves both switches in
        // their layout state.
        if (ReceiveModeStore.getMode(this) == 0) {
            alertSwitch.setChecked(true);
            detailSwitch.setChecked(true);
        } else if (ReceiveModeStore.getMode(this) == 1) {
            alertSwitch.setChecked(true);
            detailSwitch.setChecked(false);
        } else if (ReceiveModeStore.getMode(this) == 2) {
            alertSwitch.setChecked(false);
            detailSwitch.setChecked(true);
        } else if (ReceiveModeStore.getMode(this) == 3) {
            alertSwitch.setChecked(false);
            detailSwitch.setChecked(false);
        }

        // The contact setting is stored as a string, so only the exact text "true" checks the
        // switch; "True", "1" or an empty string all uncheck it.
        if (ContactDao.getNotifySetting(DatabaseManager.getInstance().getDatabase(), clientId).equals("true")) {
            notifySwitch.setChecked(true);
        }else {
            notifySwitch.setChecked(false);
        }
        // Same string rule as the notify switch: only "true" turns shaking on.
        if (ContactDao.getShakeSetting(DatabaseManager.getInstance().getDatabase(), clientId).equals("true")) {
            shakeSwitch.setChecked(true);
        } else {
            shakeSwitch.setChecked(false);
        }


    }

    /**
     * Adds nothing to the base class's handling of events.
     */
    @Override
    protected void updateView(Object event, int funcId) {
        super.updateView(event, funcId);
    }
}
