/*
 * Screen for a private mode tied to a stored paid-area value for the current user. initView builds
 * the views and a TipDialog and reads the stored password once. Each time the screen returns,
 * onResume reloads the paid-area value and a private status for clientId and shows that status. It
 * then turns the switch and its rows on or off based on the paid-area value. Switch changes and
 * taps on both rows go to listener objects that receive this activity.
 */
package com.pridania.secretchat.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.util.DebugLog;

public class PrivateActivity  extends BaseReciveActivity {

    private TopBarTitleView titleBar;
    Switch privateSwitch;
    private TextView statusText,statusText2;
    private RelativeLayout rowLayout,rowLayout2;
    /**
     * Becomes true at the end of the first onResume, after the switch has been set there.
     */
    boolean initialized = false;
    /**
     * Counts every onResume, the first one included.
     */
    int resumeCount = 0;
    String passwordValue,storedValue = "";
    TipDialog dialog;
    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void initView() {
        setContentView(R.layout.private_layout);
        privateSwitch = (Switch) findViewById(R.id.id_sw_1);
        rowLayout = (RelativeLayout) findViewById(R.id.id_container);
        rowLayout2 = (RelativeLayout) findViewById(R.id.id_container_2);
        statusText2 = (TextView) findViewById(R.id.id_state_text_2);
        titleBar = (TopBarTitleView) findViewById(R.id.top_bar);
        titleBar.setTitle(getResources().getString(R.string.private_remind));
        titleBar.setLeftImageResource(R.drawable.icon_back);
        statusText = (TextView) findViewById(R.id.id_state_text);
        dialog = new TipDialog(this);

        // Keyed by the login name with "+" in front, the same key used for the paid-area lookup in
        // onResume.
        passwordValue = ContactDao.getPassword(DatabaseManager.getInstance().getDb(),"+"+myInfoModel.getLoginName());
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        privateSwitch.setOnCheckedChangeListener(new PrivateSwitchCheckListener(this));
        rowLayout.setOnClickListener(new PrivateRowClickListener(this));
        rowLayout2.setOnClickListener(new PrivateRow2ClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        String areaId = "+"+myInfoModel.getLoginName();
        String paidAreaValue = ContactDao.getPaidArea(DatabaseManager.getInstance().getDb(),areaId);
        // Reloaded on every resume, so a status changed on another screen appears when the user
        // comes back.
        storedValue = ContactDao.getPrivateStatus(DatabaseManager.getInstance().getDb(),clientId,"1");
        statusText2.setText(storedValue);
        DebugLog.logDebug();
        // A null or empty paid-area value unchecks the switch and hides both rows and the status
        // text. Any other value shows them and checks the switch. Since this runs on every resume,
        // the switch is reset from stored data each time, not kept from the previous visit.
        if(paidAreaValue == null || paidAreaValue.equals("")){
            privateSwitch.setChecked(false);
            rowLayout.setVisibility(View.GONE);
            rowLayout2.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        }else{
            rowLayout.setVisibility(View.VISIBLE);
            rowLayout2.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            privateSwitch.setChecked(true);
        }
        initialized = true;
    }
}
