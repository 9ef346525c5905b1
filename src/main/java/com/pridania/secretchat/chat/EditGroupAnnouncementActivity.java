/*
 * Shows and edits a group announcement, then returns the confirmed text to the caller. Two flags,
 * editMode and isManager, choose the layout in refreshViews, which fills the field and then
 * records originalContent. The text watcher compares later edits with originalContent to relabel
 * and enable the right button. For a manager the right button takes two taps: the first opens the
 * text for editing and the second goes to confirmSave. Other users reach confirmSave on the first
 * tap, and confirmSave asks for confirmation before returning the trimmed text under KEY_CONTENT
 * with RESULT_OK.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.common.view.TopView;
import com.pridania.secretchat.framework.helper.media.load.SimpleImageLoader;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;

public class EditGroupAnnouncementActivity extends MeTalkScreenLockActivity{
    private TopView topView;
    private View managerLayout;
    private ImageView managerIcon;
    private TextView sendNameView;
    private TextView sendTimeView;
    private EditText contentEdit;
    private View tipsView;
    private boolean editMode = true;//true编辑模式  false预览模式
    private boolean isManager = true;//true 群管理员
    /**
     * Cleared by the manager's first tap; after that, every tap goes to confirmSave.
     */
    private boolean firstClick = true;//第一次编辑点击
    /**
     * Holds the field's untrimmed text from the end of refreshViews, while updateRightButton
     * compares it with trimmed text, so an original that ends in a space never counts as
     * unchanged.
     */
    private String originalContent;      //原始公告
    private MyAlertDialog dialog;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_edit_group_announcement);
        topView = (TopView) findViewById(R.id.top_view);
        topView.setLeftImage(1);
        // refreshViews replaces this label later in initView with "edit" or "finish".
        topView.setRightOneText(getString(R.string.completed));
        topView.setTopBarTitleViewListener(new TopView.TopBarTitleViewListener() {       //右侧编辑或完成按钮
            @Override
            public void onRightOneClick(View v) {
                // When editMode is false no branch runs; refreshViews hides this button in that
                // mode.
                if (isManager&&editMode) {      //群管理员修改公告
                    if (firstClick){        //编辑群公告
                        // Hiding the publisher row on the first tap leaves only the text field to
                        // edit.
                        managerLayout.setVisibility(View.GONE);
                        topView.setRightOneText(getString(R.string.finish));
                        contentEdit.requestFocus();
                        firstClick = false;

                    }else {                 //保存编辑好的群公告
                        confirmSave();

                    }
                }else if (editMode&&!isManager){     //非管理员直接确认保存
                    confirmSave();
                }
 
            }
        });
        managerLayout = findViewById(R.id.manager_layout);
        managerIcon = (ImageView) findViewById(R.id.manager_icon);
        sendNameView = (TextView) findViewById(R.id.manager_send_name);
        sendTimeView = (TextView) findViewById(R.id.manager_send_time);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        contentEdit.addTextChangedListener(new TextWatcher() {          //内容变化监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only text skips the update, so clearing the field keeps the
                // label and enabled state set by the last non-blank text.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s.toString().trim())) {
                    updateRightButton(s.toString().trim());
                }
            }
        });

        tipsView = findViewById(R.id.announcement_tips);
        dialog = new MyAlertDialog(this,R.style.my_dialog);
        refreshViews();
    }

    /**
     *确定保存群公告
     */
    private void confirmSave() {
        // Blank text is not rejected: it gets the clear-announcement prompt, and confirming it
        // returns an empty string as the new content.
        if (TextUtils.isEmpty(contentEdit.getText()) || TextUtils.isEmpty(contentEdit.getText().toString().trim())){
            dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(
                    R.string.clear_announcement_tips), false, true);
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                @Override
                public void onClick(int which) {
                    switch (which){
                        // Only choice 1 returns a result and finishes; any other choice leaves the
                        // screen open with the text unchanged.
                        case 1:
                            Intent intent = new Intent();
                            intent .putExtra("KEY_CONTENT",contentEdit.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        default:break;
                    }
                }
            });
        }else {
            dialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(
                    R.string.publish_announcement_tips), false, true);
            dialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
                @Override
                public void onClick(int which) {
                    switch (which){
                        case 1:
                            Intent intent = new Intent();
                            intent .putExtra("KEY_CONTENT",contentEdit.getText().toString().trim());
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        default:break;
                    }
                }
            });
        }
    }

    private void updateRightButton(String content) {
        // Compared against the text shown when the screen opened. If unchanged, the label reads
        // "edit"; any difference reads "finish". The screen's own first fill (before the original
        // is taken) changes nothing; "finish" can be tapped once the text differs.
        if (originalContent == null) return;
        topView.setRightOneText(getString((originalContent.equals(content)) ? R.string.edit : R.string.finish));
        topView.setRightEnable(!originalContent.equals(content));
    }

    private void refreshViews() {
        //设置编辑状态
        if (editMode) {
            // A manager starts with "edit", matching the two-tap flow; other users start with
            // "finish".
            topView.setRightOneText(getString(isManager ? R.string.edit : R.string.finish));
            contentEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            topView.hideRightOne();
            // TYPE_NULL stops the keyboard from entering text, which makes preview mode read-only.
            contentEdit.setInputType(InputType.TYPE_NULL);
        }
        //公告提示
        tipsView.setVisibility(editMode ? View.GONE : View.VISIBLE);

        //设置群公告群管理员不可编辑界面
        managerLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        // The manager view fills the publisher name, time and text with fixed strings.
        if (isManager) {
            SimpleImageLoader.loadImage("", managerIcon, R.drawable.user_default_icon);
            sendNameView.setText("当前群公告发布者");
            sendTimeView.setText("当前群公告发布时间");
            contentEdit.setText("当前群公告");
        } else if (editMode) {
            // In edit mode a non-manager gets the no-announcement text as real content they can
            // overwrite; in preview mode it is only a hint, so the field and originalContent stay
            // empty.
            contentEdit.setText(getString(R.string.no_group_announcement));
        } else {
            contentEdit.setHint(getString(R.string.no_group_announcement));
            contentEdit.requestFocus();
        }

        // Taken after setText, so the watcher call fired during this fill is ignored and later
        // edits are measured against the shown text. For example, with an original of "Hi", typing
        // "Hi!" shows "finish" enabled, and deleting back to "Hi" shows "edit" disabled.
        originalContent = contentEdit.getText().toString();
    }

}
