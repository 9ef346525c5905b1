package com.pridania.secretchat.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.activity.MetalkContactDetailActivity;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;

/**
 * Settings of a one-to-one chat, opened from the chat screen with its "chatBundle": the friend's
 * card, pinning the chat, its background, how it shows in the message list, its files, a search in
 * its records and clearing them. Always closes with RESULT_OK; "clearRecord" tells the chat screen
 * to reload its messages.
 */
public class MeTalkChattingFriendsSettingActivity extends MeTalkScreenLockActivity {

    private static final int REQUEST_BACKGROUND = 1;
    private static final int REQUEST_DISPLAY = 2;

    TopView topView;
    ImageView iconView;
    TextView nameView;
    SwitchCompat topSwitch;
    View backgroundLayout;
    View currentDisplayLayout;
    View fileLayout;
    View searchLayout;
    View clearLayout;
    MyAlertDialog dialog;

    ChatBundle chatBundle;
    boolean clearRecord;

    @Override
    protected void initData() {
        super.initData();
        chatBundle = (ChatBundle) getIntent().getSerializableExtra("chatBundle");
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_friends_setting);
        topView = (TopView) findViewById(R.id.chatting_friends_setting_topview);
        topView.setLeftImage(R.drawable.metalk_back_selector);
        topView.setMiddleContent(getString(R.string.chat_settings));
        iconView = (ImageView) findViewById(R.id.iv_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        topSwitch = (SwitchCompat) findViewById(R.id.chatting_top_switch);
        backgroundLayout = findViewById(R.id.setting_background_layout);
        currentDisplayLayout = findViewById(R.id.setting_current_display_layout);
        fileLayout = findViewById(R.id.setting_file_layout);
        searchLayout = findViewById(R.id.search_layout);
        clearLayout = findViewById(R.id.clear_layout);
        dialog = new MyAlertDialog(this, R.style.my_dialog);
        if (chatBundle == null) {
            finish();
            return;
        }
        String name = ChatDatabaseDao.getDisplayName(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
        nameView.setText(android.text.TextUtils.isEmpty(name) ? chatBundle.title : name);
        SimpleImageLoader.loadImage(chatBundle.icon, iconView, R.drawable.dy_defaut_user_icon);
        ChattingUserModel settings = ChatDatabaseDao.getChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), chatBundle.id);
        topSwitch.setChecked(settings != null && "1".equals(settings.isTop));
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        if (chatBundle == null) return;
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MetalkContactDetailActivity.class);
                intent.putExtra("friendId", chatBundle.id);
                intent.putExtra("friendIdIcon", chatBundle.icon);
                intent.putExtra("friendNickname", chatBundle.title);
                // "0": the card of a friend
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                saveTop(chatBundle.id, isChecked);
            }
        });
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingBackgroundActivity.class);
                intent.putExtra("groupId", chatBundle.id);
                intent.putExtra("chatType", chatBundle.type);
                startActivityForResult(intent, REQUEST_BACKGROUND);
            }
        });
        currentDisplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingCurrentDisplayActivity.class);
                intent.putExtra("groupId", chatBundle.id);
                intent.putExtra("chatType", chatBundle.type);
                startActivityForResult(intent, REQUEST_DISPLAY);
            }
        });
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MeTalkChattingFileActivity.class);
                intent.putExtra("groupId", chatBundle.id);
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MeTalkSearchRecordActivity.class));
            }
        });
        clearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showMessage(getString(R.string.sync_tip_title), getString(R.string.cs_clear_record_tips), false, true);
                dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            ChatManager.getInstance().deleteConversationMessages(chatBundle.type, chatBundle.id);
                            clearRecord = true;
                            toast(getString(R.string.cs_record_cleared));
                        }
                    }
                });
            }
        });
    }

    /**
     * Pins ("1") or unpins ("0") the chat in the local chat settings, making its row if it has none.
     */
    static void saveTop(String extId, boolean top) {
        String value = top ? "1" : "0";
        if (ChatDatabaseDao.hasChatSettings(UserDatabaseManager.getInstance().getReadDatabase(), extId)) {
            ChatDatabaseDao.updateChatSettingsField(UserDatabaseManager.getInstance().getWriteDatabase(), "isTop", value, extId);
        } else {
            ChatDatabaseDao.insertChatSettings(UserDatabaseManager.getInstance().getWriteDatabase(), extId, "0", value, "", "", "");
        }
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("clearRecord", clearRecord);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

}
