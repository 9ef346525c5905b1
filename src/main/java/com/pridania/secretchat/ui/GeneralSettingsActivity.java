/*
 * Runs the general settings screen. initData reads the notification and sound preferences stored
 * for the current login name, and initView shows them on two switches. It also creates the
 * clear-cache and logout confirmation dialogs that initWidgetActions wires up with the row, switch
 * and dialog listeners. No request result gets handling beyond the base class.
 */
package com.pridania.secretchat.ui;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class GeneralSettingsActivity extends BaseReciveActivity
{
  private boolean notifyEnabled;
  private boolean soundEnabled;
  private Switch notifySwitch;
  private Switch soundSwitch;
  TipDialog clearCacheDialog;
  TipDialog logoutDialog;
  private TopBarTitleView topBar;
  int settingMode = 0;

  protected void initData()
  {
    super.initData();
    // Both preferences are looked up by loginName rather than clientId.
    this.notifyEnabled = ContactDao.isNotifyEnabled(DatabaseManager.getInstance().getReadableDatabase(), this.loginName);
    this.soundEnabled = ContactDao.isSoundEnabled(DatabaseManager.getInstance().getReadableDatabase(), this.loginName);
  }

  protected void initView()
  {
    this.setContentView(R.layout.activity_settings_general);
    this.topBar = (TopBarTitleView)this.findViewById(R.id.top_two_bar);
    this.topBar.setTitle(this.getResources().getString(R.string.string_setting_three));
    this.topBar.setLeftImageResource(R.drawable.title_back_selector);
    this.notifySwitch = ((Switch)this.findViewById(R.id.message_notification_switch));
    // The switches get their stored state before initWidgetActions attaches listeners, so setting
    // it does not trigger them.
    this.notifySwitch.setChecked(this.notifyEnabled);
    this.soundSwitch = ((Switch)this.findViewById(R.id.queit_tips_sounds_switch));
    this.soundSwitch.setChecked(this.soundEnabled);
    this.clearCacheDialog = new TipDialog(this);
    this.logoutDialog = new TipDialog(this);
  }

  protected void initWidgetActions()
  {
    // The dialogs are created in initView, so initView must run before this method.
    this.clearCacheDialog.setOnConfirmListener(new ClearCacheDialogListener(this));
    this.findViewById(R.id.privacy_policy_tips).setOnClickListener(new PrivacyPolicyTipsClickListener(this));
    this.findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyClickListener(this));
    this.findViewById(R.id.clear_cache).setOnClickListener(new ClearCacheClickListener(this));
    this.notifySwitch.setOnCheckedChangeListener(new NotifySwitchListener(this));
    this.soundSwitch.setOnCheckedChangeListener(new SoundSwitchListener(this));
    this.findViewById(R.id.dynamic_configuration).setOnClickListener(new DynamicConfigurationClickListener(this));
    this.findViewById(R.id.valid_day_auto_clean).setOnClickListener(new ValidDayAutoCleanClickListener(this));
    this.findViewById(R.id.alive_day_auto_clean).setOnClickListener(new AliveDayAutoCleanClickListener(this));
    this.findViewById(R.id.auto_down_load_pic).setOnClickListener(new AutoDownloadPicClickListener(this));
    this.logoutDialog.setOnConfirmListener(new LogoutDialogListener(this));
  }

  protected void updateView(Object obj, int requestCode)
  {
    // No request code has handling of its own here; every result goes only to the base class.
    super.updateView(obj, requestCode);
  }
}
