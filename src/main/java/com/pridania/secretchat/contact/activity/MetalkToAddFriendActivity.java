/*
 * Lets the user write a note and send a friend request to another user. initData reads the
 * signed-in user id from shared preferences and the target id from the intent extras. initView
 * fills the note with a default phrase followed by the current user's nickname from the local
 * database. Pressing the right title button checks the note and sends it through APIService with
 * an RxJava Observer. On a 200 reply the screen returns RESULT_OK and closes; other replies show a
 * toast and leave it open.
 */
package com.pridania.secretchat.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.common.view.title.TopViewListener;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

public class MetalkToAddFriendActivity extends MeTalkScreenLockActivity {


    @BindView(R.id.top_view)
    TopView top_view;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * Sender id, read from shared preferences rather than from the base class's myUserId used for
     * the nickname.
     */
    String userId;
    String friendId;


    /**
     * Each callback dismisses the progress dialog, so it closes whether the call succeeds, fails
     * or just completes.
     */
    public void sendFriendRequest(String userId, String toUserId, String beizhu) {
        Observer<BaseModel> request = new Observer<BaseModel>() {
            @Override
            public void onCompleted() {
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing failure only closes the dialog; no message is shown and the
                // screen stays open.
                dismissDialog();
            }

            @Override
            public void onNext(BaseModel baseModel) {
                dismissDialog();
                // Only code 200 counts as success; the caller receives RESULT_OK with an empty
                // intent.
                if (baseModel.code == 200) {
                    toast(baseModel.msg);
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Any other code shows the model's own message, and the activity stays open so
                    // the note can be sent again.
                    toast(baseModel);
                }
            }

        };
        APIService.addFriendRequestHandle(request, userId, toUserId, beizhu);
    }

    @Override
    protected void initData() {
        super.initData();
        userId = SharedPrefsHelper.getValue("userId", "");
        Bundle bund = getIntent().getExtras();
        if (bund != null) {
            friendId = bund.getString("id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.metalk_to_add_friend_activity);
        top_view.setMiddleContent(getResources().getString(R.string.add_friend));
        top_view.setRightContent(getResources().getString(R.string.send));
        top_view.setLeftImage(R.drawable.metalk_back_selector);
        et_content.setText(getResources().getString(R.string.send_default)
                + ChatDatabaseDao.getUserDynamicInfo(UserDatabaseManager.getInstance().getReadDatabase(), myUserId).getNickName());
    }

    @Override
    protected void initWidgetActions() {
        super.initWidgetActions();
        top_view.setOnTopViewListener(new TopViewListener() {
            @Override
            public void onRightClick(View v) {
                super.onRightClick(v);
                // The dialog opens before validation, so it is closed again when the note is empty
                // and no request goes out.
                showDialog();
                // Trimming means a note of only spaces counts as empty and sends nothing.
                String content = et_content.getText().toString().trim();
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    dismissDialog();
                    toast(getResources().getString(R.string.request_message));
                } else {
                    sendFriendRequest(userId, friendId, content);
                }


            }
        });

    }
}
