/*
 * Lets the user edit the preview text stored for one chat. initData reads the chat id from the
 * intent and looks up the current preview text through ChatManager, and initView puts that text in
 * the edit field. A clear button next to the field is visible only while the field holds text.
 * Confirming in the title bar writes a changed, non-blank entry to the chat settings table and
 * closes the screen with RESULT_OK; any other entry only shows a toast.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.ChattingUserModel;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.provider.helper.ChatManager;

public class MeTalkChattingCurrentDisplayActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_current_display_topview)
    TopView mTopView;
    @BindView(R.id.chatting_current_display_edittext)
    EditText mCurrentDisplayEditText;
    @BindView(R.id.chatting_current_display_status_imageview)
    ImageView mCurrentDisplayStatusImageView;
    private String groupId;
    private int chatType;
    private String originalText;

    @Override
    protected void initData() {
        super.initData();
        groupId = getIntent().getStringExtra("groupId");
        chatType = getIntent().getIntExtra("chatType", 100);
        // The preview text saved for this chat, if any, is what the field opens with.
        ChattingUserModel settings = ChatManager.getInstance().getChattingUser(groupId);
        // With no stored settings for this chat the field starts empty, and any non-blank entry
        // then counts as a change.
        originalText = settings == null ? null : settings.defaultMsg;
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_current_display);
        mTopView.setLeftImage(R.drawable.metalk_title_x_select);
        mTopView.setMiddleContent(getResources().getString(R.string.chat_Log_display_setting));
        mTopView.setRightContent(getString(R.string.ensure));
        mCurrentDisplayEditText.setText(originalText);
        // Set once here from the loaded text so the clear button is hidden when no preview text
        // exists; afterwards afterTextChanged keeps it in step.
        mCurrentDisplayStatusImageView.setVisibility(mCurrentDisplayEditText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onTopViewClick(View view) {
                // Surrounding spaces are dropped before both the check and the save, so an entry
                // of " hi " is stored as "hi".
                String repl = mCurrentDisplayEditText.getText().toString().trim();
                // A blank entry, or one equal to the stored text, is refused: for a stored "hi",
                // an entry of " hi " trims to "hi" and only shows the toast, and the screen stays
                // open.
                if (TextUtils.isEmpty(repl) || TextUtils.equals(originalText, repl)) {
                    Toast.makeText(mContext, getResources().getString(R.string.correct_settings_for_the_current_chat), Toast.LENGTH_LONG).show();
                    return;
                }
                // Otherwise the entry is kept as the chat's preview text, which the message list
                // shows in place of the last message.
                ChatDatabaseDao.updateChatSettingsField(UserDatabaseManager.getInstance().getWriteDatabase(), "defaultMsg", repl, groupId);
                // The result carries no extras; the caller learns only that a new value was saved.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @OnClick(R.id.chatting_current_display_status_imageview)
    public void onClick(View view) {
        // Clearing the text fires afterTextChanged, which then hides this button.
        mCurrentDisplayEditText.setText("");
    }

    @OnTextChanged(value = R.id.chatting_current_display_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space, so the field does not shift as text
        // comes and goes.
        mCurrentDisplayStatusImageView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

}
