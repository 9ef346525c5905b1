/*
 * Collects an optional message for a request to add a member to a group, then submits it. The
 * screen reads the group id, the new member id and a serializable member list from its launch
 * intent. The top bar's right button sends whatever trimmed text is in the box, even an empty one.
 * On a successful reply, a worker thread writes the member list to the local group member table
 * and then posts message 1 to the handler, so the screen returns RESULT_OK and closes on the main
 * thread. Reply code 325 shows a notice and closes the same way.
 */
package com.pridania.secretchat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.news.resp.AddNewMembersRespBean;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.framework.net.api.GroupService;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;

import java.util.List;

import rx.Observer;

public class ActivityAddFriendToGroupCase extends MeTalkScreenLockActivity{
    TopView topView;
    EditText contentEdit;
    String groupId;
    String newMemberId;
    List<FriendInfoModel> tempMembers;
    /**
     * This handler is created on the thread that builds the activity, so message 1 posted from the
     * worker pool is handled on the main thread, where setResult and finish run; any other what
     * value is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Intent data=new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if(null != extras){
            groupId = extras.getString("groupId");
            newMemberId = extras.getString("newMemberId");
            // The member list is read straight from the intent rather than from extras, and it
            // stays null when no extras were passed.
            tempMembers = (List<FriendInfoModel>)getIntent().getSerializableExtra("tempList");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_friend_to_group);
        topView = (TopView)findViewById(R.id.topView);
        topView.setMiddleContent(getString(R.string.edit_add_friend_case));
        topView.setRightContent(getString(R.string.pass));
        topView.setLeftImage(R.drawable.metalk_back_selector);
        contentEdit = (EditText)findViewById(R.id.ed_content);
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the label changes here: it reads "pass" for an empty box and "send" once
                // any character is typed, spaces included, even though the request trims the text.
                if(s.length() > 0){
                    topView.setRightContent(getString(R.string.send));
                }else{
                    topView.setRightContent(getString(R.string.pass));
                }
            }
        });
        topView.setOnTopViewListener(new TopView.OnTopViewListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public boolean onLeftLongClick(View view) {
                return false;
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public boolean onMiddleLongClick(View view) {
                return false;
            }

            @Override
            public void onRightClick(View view) {
                // Both labels lead to the same call; when the label reads "pass" the content sent
                // is an empty string.
                addMembersToGroup(groupId,newMemberId,contentEdit.getText().toString().trim());
            }

            @Override
            public boolean onRightLongClick(View view) {
                return false;
            }
        });
    }
    private void addMembersToGroup(final String groupId, String newMemberId, String content) {
        // The progress dialog is dismissed in onError and at the top of onNext, so every reply
        // path closes it.
        showDialog();
        GroupService.addNewMembers(groupId, newMemberId,content, new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissDialog();
            }

            @Override
            public void onNext(Object o) {


                // The cast expects the service to emit an AddNewMembersRespBean; a null reply only
                // dismisses the dialog and leaves the screen open.
                AddNewMembersRespBean respBean = (AddNewMembersRespBean) o;
                dismissDialog();
                if (respBean != null && respBean.isSuccessful()) {
                    //添加群成员


                    ThreadUtil.getInstance(ActivityAddFriendToGroupCase.this).getFixedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            //insert group member
                            ChatDatabaseDao.insertGroupMembers(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, groupId, tempMembers);
                            // Posted only after the insert returns, so the caller gets RESULT_OK
                            // once the local table already holds the members.
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else {
                    // Code 325 is handled as accepted but pending: the screen still closes with
                    // RESULT_OK, but no members are written locally.
                    if (respBean!=null&&respBean.code == 325) {
                        toast(getResources().getString(R.string.wait_create_check));
                        handler.sendEmptyMessage(1);
                    } else if (respBean != null) {
                        // Any other failure code shows a message resolved from the code and the
                        // server text, and keeps the screen open so the user can try again.
                        Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(respBean.code, respBean.msg, ActivityAddFriendToGroupCase.this), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
        // Drops a pending close message, so finish is not called on a destroyed activity when the
        // insert completes late.
        handler.removeMessages(1);
    }
}
