package com.pridania.secretchat.contact.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;

import rx.Observer;

/**
 * A friend's settings, opened from the friend's card with the friend's "id": the remark name shown
 * instead of the nickname (kept locally), and taking the friend off the black list (on the server,
 * then locally). Any change closes with RESULT_OK so the card reloads.
 */
public class MetalkSetFriendActivity extends MeTalkScreenLockActivity {

	TopView topView;
	EditText remarkEdit;
	Button saveRemarkButton;
	Button removeBlackButton;
	String friendId;
	FriendInfoModel friend;

	@Override
	protected void initData() {
		super.initData();
		friendId = getIntent().getStringExtra("id");
		friend = ChatDatabaseDao.getFriendSettingInfo(UserDatabaseManager.getInstance().getReadDatabase(), myUserId, friendId);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_set_friend_activity);
		topView = (TopView) findViewById(R.id.topview);
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		saveRemarkButton = (Button) findViewById(R.id.btn_save_remark);
		removeBlackButton = (Button) findViewById(R.id.btn_remove_black);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setMiddleContent(getString(R.string.set_friend_title));
		if (friend != null && !TextUtils.isEmpty(friend.specialNickName)) {
			remarkEdit.setText(friend.specialNickName);
		}
		removeBlackButton.setVisibility(friend != null && "1".equals(friend.isInBlack) ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		saveRemarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String remark = remarkEdit.getText().toString().trim();
				ChatDatabaseDao.updateFriendField(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, friendId, "specialNickName", remark);
				ChatDatabaseDao.updateAllUserField(UserDatabaseManager.getInstance().getWriteDatabase(), friendId, "userName", remark);
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		removeBlackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				APIService.removeUserFromBlack(new Observer<BaseModel>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						dismissDialog();
						toast(getString(R.string.conect_fail));
					}

					@Override
					public void onNext(BaseModel response) {
						dismissDialog();
						if (response.code == 200) {
							ChatDatabaseDao.updateFriendBlack(UserDatabaseManager.getInstance().getWriteDatabase(), myUserId, friendId, "isInBlack", "0");
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							toast(response);
						}
					}
				}, friendId, SharedPrefsHelper.getValue("pricyModel", "0"));
			}
		});
	}
}
