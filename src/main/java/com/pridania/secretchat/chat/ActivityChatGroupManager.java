/*
 * Edits a group's invite-approval setting and opens a screen for handing the group to another
 * member. The launch intent supplies groupId, creater and is_add; is_add is held in inviteAuth,
 * where 1 means on and any other value means off. Toggling the switch asks the server for the
 * opposite of inviteAuth. Only a code 200 reply updates inviteAuth and the local group row; any
 * other reply, or an error, sets the switch back. The switchSyncing flag tells user toggles apart
 * from the programmatic setChecked calls.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.activity.SetDynamicActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;

import rx.Observer;

public class ActivityChatGroupManager extends MeTalkScreenLockActivity {
    TopView topView;
    SwitchCompat addSwitch;
    String groupId = "";
    int inviteAuth;
    String creater = "";

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            groupId = extras.getString("groupId");
            creater = extras.getString("creater");
            inviteAuth = extras.getInt("is_add");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_group_manager);
        topView = (TopView)findViewById(R.id.topView);
        topView.setMiddleContent(getString(R.string.chat_settings));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        addSwitch = (SwitchCompat) findViewById(R.id.check_add_switch);
        // While switchSyncing is false the listener ignores this first setChecked, so showing the
        // stored value does not send a request.
        switchSyncing = false;
        addSwitch.setChecked((inviteAuth == 1)?true:false);
        switchSyncing = true;

    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        findViewById(R.id.chatting_group_setting_background_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetDynamicActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("creater", creater);
                intent.putExtra("type", "changeCreater");
                // Uses request code 1; onActivityResult closes this screen on any RESULT_OK
                // without checking the request code.
                startActivityForResult(intent, 1);
            }
        });
        addSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(switchSyncing){
                    // The new value is taken from inviteAuth, not from isChecked: with inviteAuth
                    // 1 a toggle sends 0. Because inviteAuth changes only on success, it tracks
                    // the last value the server confirmed.
                    setInviteAuth((inviteAuth == 1)? 0 : 1);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
    /**
     * True while user toggles should reach the server; it is cleared around each programmatic
     * setChecked call.
     */
    boolean switchSyncing = false;
    private void setInviteAuth(final int inviteAuth) {
        showDialog();
        // The value is sent as a string, "0" or "1".
        GroupService.setGroupInviteAuth(groupId, inviteAuth + "", new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
                switchSyncing = false;
                // Restores the switch to the last confirmed value, and the cleared flag keeps this
                // change from sending another request.
                addSwitch.setChecked(ActivityChatGroupManager.this.inviteAuth == 1);
                switchSyncing = true;
            }

            @Override
            public void onNext(Object o) {
                dismissDialog();
                BaseModel baseModel = (BaseModel)o;
                if(baseModel != null && baseModel.code == 200){

                    // The outer field is updated before the worker runs, and the worker reads that
                    // field, so it stores "0" or "1" under inviteValidate.
                    ActivityChatGroupManager.this.inviteAuth = inviteAuth;
                    ThreadUtil.getInstance(ActivityChatGroupManager.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            ChatDatabaseDao.updateGroupField(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, groupId,
                                    "inviteValidate", "" + ActivityChatGroupManager.this.inviteAuth);
                        }
                    });
                }else{
                    switchSyncing = false;
                    addSwitch.setChecked(ActivityChatGroupManager.this.inviteAuth == 1);
                    switchSyncing = true;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog if the screen is left while a request is still running.
        dismissDialog();
    }
}
