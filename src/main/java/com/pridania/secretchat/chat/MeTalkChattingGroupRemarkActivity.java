/*
 * Screen for entering a group remark. initData reads groupId from the intent. initView sets up the
 * title bar and shows the stored remark, unless it equals the un_set placeholder text. The clear
 * icon beside the field follows whether the field holds text, and the top bar listener checks the
 * trimmed entry against the stored remark.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.TextUtils;

public class MeTalkChattingGroupRemarkActivity extends MeTalkScreenLockActivity {

    @BindView(R.id.chatting_group_remark_topview)
    TopView mTopView;

    @BindView(R.id.chatting_group_remark_edittext)
    EditText mGroupRemarkEditText;

    @BindView(R.id.chatting_group_remark_status_imageview)
    ImageView mGroupRemarkStatusImageView;

    private String remark;

    @OnTextChanged(value = R.id.chatting_group_remark_edittext, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void afterTextChanged(Editable s) {
        // INVISIBLE keeps the icon's space, so the field does not shift as text changes.
        mGroupRemarkStatusImageView.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.chatting_group_remark_status_imageview)
    public void onClick(View view) {
        // Emptying the field triggers afterTextChanged, which hides the icon.
        mGroupRemarkEditText.setText("");
    }

    private String groupId;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if(null != intent){
            this.groupId = intent.getStringExtra("groupId");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_activity_chatting_group_remark);
        mTopView.setLeftImage(R.drawable.metalk_title_x_select);
        mTopView.setMiddleContent(getResources().getString(R.string.replace_group_name));
        mTopView.setRightContent(getString(R.string.ensure));
        // Sets the icon from the field's current length, before the remark is filled in.
        mGroupRemarkStatusImageView.setVisibility(mGroupRemarkEditText.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        // The un_set placeholder text is never copied into the field.
        if (!TextUtils.equals(remark, getString(R.string.un_set))) {
            mGroupRemarkEditText.setText(remark);
        }
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        mTopView.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onClick(View view) {
                // reject an empty or unchanged remark
                String remark = mGroupRemarkEditText.getText().toString().trim();
                // An entry that is empty after trimming, or equal to the stored remark, counts as
                // no entry; for example, "  " trims to "" and shows the please_enter_name toast.
                if (TextUtils.isEmpty(remark) || TextUtils.equals(MeTalkChattingGroupRemarkActivity.this.remark, remark)) {
                    showToast(getResources().getString(R.string.please_enter_name));
                }
            }
        });
    }
}
