/*
 * Edits one short text value for a group and returns it to the caller. initData reads the starting
 * text and a "type" mode from the launching intent. initView picks the title, hint and tip for
 * that mode. The top bar listener sends the trimmed text back with RESULT_OK under the "groupName"
 * extra. A clear icon beside the field is shown only while the field holds text.
 */
package com.pridania.secretchat.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.TextUtils;

public class MeTalkChattingGroupNameActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_group_name_topview)
    TopView mTopView;

    @BindView(R.id.chatting_group_name_edittext)
    EditText mGroupNameEditText;

    @BindView(R.id.chatting_group_name_status_imageview)
    ImageView mGroupNameStatusImageView;

    private String groupName;

    /**
     * Mode string from the intent; each of four values chooses the labels, and "updateLastMsg"
     * also forces a result even when the text is unchanged.
     */
    String type;

    @BindView(R.id.tv_tip)
    TextView tv_tip;

    @Override
    public void finish() {
        super.finish();
        // Zero enter animation with activity_close as the exit, so this close animation plays on
        // every finish, including the one after returning a result.
        this.overridePendingTransition(0, R.anim.activity_close);
    }

    @OnTextChanged(value = R.id.chatting_group_name_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift as text
        // is typed or cleared.
        mGroupNameStatusImageView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.chatting_group_name_status_imageview)
    public void onClick(View view) {
        // Emptying the text runs afterTextChanged with an empty value, which hides this icon
        // again.
        mGroupNameEditText.setText("");
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Without an intent both fields stay null, so the field starts empty and no mode labels
        // are applied.
        if(null != intent){
            this.groupName = intent.getStringExtra("groupName");
            this.type = intent.getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_group_name);
        mTopView.setLeftImage(R.drawable.metalk_title_x_select);
        mTopView.setRightContent(getString(R.string.ensure));
        mGroupNameEditText.setText(groupName);
        // Syncs the clear icon with the text just set; for example, it is hidden when groupName
        // was null.
        mGroupNameStatusImageView.setVisibility(mGroupNameEditText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // A type that matches none of the four branches keeps the layout's own title, hint and
        // tip.
        if ("updateGroupName".equals(type)) {
            mTopView.setMiddleContent(getResources().getString(R.string.group_name));
            mGroupNameEditText.setHint(getResources().getString(R.string.please_enter_name));
            tv_tip.setVisibility(View.GONE);
        }else if("updateRemark".equals(type)){
            mTopView.setMiddleContent(getResources().getString(R.string.replace_group_name));
            mGroupNameEditText.setHint(getResources().getString(R.string.replace_group_name));
            tv_tip.setText(getResources().getString(R.string.the_group_name_will_be_replaced_upon_entry));
        }else if("updateMyName".equals(type)){
            mTopView.setMiddleContent(getResources().getString(R.string.nickname_in_group));
            mGroupNameEditText.setHint(getResources().getString(R.string.inout_your_nick_name));
            tv_tip.setText(getResources().getString(R.string.set_your_alias_in_this_group_this_alias));
        }else if("updateLastMsg".equals(type)){
            mTopView.setMiddleContent(getResources().getString(R.string.chat_Log_display_setting));
            mGroupNameEditText.setHint(getResources().getString(R.string.correct_settings_for_the_current_chat));
            tv_tip.setText(getResources().getString(R.string.chat_Log_display_setting_des));
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onClick(View view) {
                // return the entered name as the result
                String groupName = mGroupNameEditText.getText().toString().trim();
                // A result is sent when no starting text was given, when the trimmed text differs
                // from it, or when the mode is "updateLastMsg". Example: with start text "Team",
                // typing " Team " trims to "Team", which is equal, so nothing happens outside that
                // mode.
                if (TextUtils.isEmpty(MeTalkChattingGroupNameActivity.this .groupName)
                        || !TextUtils.equals(MeTalkChattingGroupNameActivity.this.groupName, groupName) || "updateLastMsg".equals(type)) {
                    Intent intent = new Intent();
                    intent.putExtra("groupName", groupName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
