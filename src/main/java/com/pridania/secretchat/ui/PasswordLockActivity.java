/*
 * Settings screen for the password lock, with an on/off switch, a change-password item and a
 * timeout item. On each resume it reads the current user's stored lock password from the database
 * and sets the switch and the items' visibility from it. The switch, the dialog and the change
 * item pass their events to separate listener classes that hold this activity.
 */
package com.pridania.secretchat.ui;

import android.view.View;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

public class PasswordLockActivity extends BaseReciveActivity {

    TopBarTitleView titleBar;
    Switch lockSwitch;
    View changePasswordItem, timeoutItem;
    /**
     * This flag is false while onResume sets the switch from stored data and becomes true once
     * that is done.
     */
    boolean suppressListener = false;
    TipDialog dialog;
    /**
     * Set when the activity object is constructed, not on each resume.
     */
    long startTime = System.currentTimeMillis();

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_password_lock);
        titleBar = (TopBarTitleView) findViewById(R.id.topmenubar);
        titleBar.setTitle(getResources().getString(R.string.password_lock));
        titleBar.setLeftImageResource(R.drawable.ic_back);
        changePasswordItem = findViewById(R.id.password_change);
        timeoutItem = findViewById(R.id.password_lock_timeout_item);
        lockSwitch = (Switch) findViewById(R.id.password_switch);
        dialog = new TipDialog(this);
        lockSwitch.setOnCheckedChangeListener(new LockSwitchCheckedListener(this));
        dialog.setListener(new LockDialogClickListener(this));
        changePasswordItem.setOnClickListener(new ChangePasswordClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initWidgetActions() {
    }

    @Override
    protected void updateView(Object data, int type) {
        super.updateView(data, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock password is looked up under the login name prefixed with "+".
        String key = "+" + myInfoModel.getLoginName();
        password = ContactDao.getLockPassword(DatabaseManager.getInstance().getDatabase(),
                key);
        if (lockSwitch != null) {
            // A null or empty stored password means the lock is off: the switch is unchecked and
            // both items become INVISIBLE, which hides them but keeps their space in the layout.
            if (password != null && !password.equals("")) {
                suppressListener = false;
                lockSwitch.setChecked(true);
                timeoutItem.setVisibility(View.VISIBLE);
                changePasswordItem.setVisibility(View.VISIBLE);

            } else {
                suppressListener = false;
                lockSwitch.setChecked(false);
                timeoutItem.setVisibility(View.INVISIBLE);
                changePasswordItem.setVisibility(View.INVISIBLE);
            }
        }
        // Set to true even when lockSwitch is null.
        suppressListener = true;
    }
}
