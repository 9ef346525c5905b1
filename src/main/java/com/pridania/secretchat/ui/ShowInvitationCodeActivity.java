/*
 * Shows the result of a verified invitation code: the inviter's nickname, member number, code and
 * invite date, a success line, an avatar and a gender icon. initData loads the signed-in user's
 * own record from the local database and takes the invitation model from the "data" extra.
 * initView reads both fields, so it depends on initData having run first. Accept and reject clicks
 * go to listener objects, and onDestroy releases the avatar bitmap that was loaded under this
 * screen's TAG.
 */
package com.pridania.secretchat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.VerifyInvitationCodeDataModel;

import netlib.net.AsyncTaskLoaderImage;

/**
 * 显示验证邀请码的结果
 */
public class ShowInvitationCodeActivity extends BaseReciveActivity {
	
	private TextView nicknameText;
	private TextView useridText;
	private TextView codeText;
	private TextView inviteDateText;
	private TextView descriptionText;
	private Button acceptButton;
	Button rejectButton;
	VerifyInvitationCodeDataModel invitationData;
	private UserInfoModel userInfo;
	private ImageView avatarView;
	private String iconUrl;
	private ImageView genderIcon;
	
	Handler handler = new Handler();

	@Override
	protected void initData() {
		super.initData();
		// The current user's own profile. It is used below only to choose the gender icon.
		userInfo = ContactDao.queryMyInfo(DatabaseManager.getInstance().getReadableDatabase());
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			invitationData = (VerifyInvitationCodeDataModel) bundle.get("data");
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_showinvitationcode);
		nicknameText = (TextView)findViewById(R.id.tvNickname);
		useridText = (TextView)findViewById(R.id.tvUserId);
		codeText = (TextView)findViewById(R.id.tvInvitationCode);
		inviteDateText = (TextView)findViewById(R.id.tiInviteDate);
		descriptionText = (TextView)findViewById(R.id.tvDescription);
		acceptButton = (Button)findViewById(R.id.btnAccept);
		rejectButton = (Button)findViewById(R.id.btnReject);
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		genderIcon = (ImageView) findViewById(R.id.ivGender);
		
		//根据会员的性别显示对应的性别图标
		if (userInfo.getSex() == null || userInfo.getSex().equals("") || userInfo.getSex().equals("1")) {
			genderIcon.setImageResource(R.drawable.ucard_male_icon);
		} else {
			genderIcon.setImageResource(R.drawable.ucard_female_icon);
		}
		nicknameText.setText(invitationData.getNickName());
		useridText.setText(getResources().getString(R.string.membership_no) + "：" + invitationData.getUserid());
		codeText.setText(invitationData.getCode());
		inviteDateText.setText(getResources().getString(R.string.invite_date)
				+ invitationData.getInviteDate());
		descriptionText.setText("[" 
				+ invitationData.getNickName()
				+ "] "
				+ getResources().getString(R.string.verify_successful));
		iconUrl = invitationData.getIcon();
		// Only a non-empty URL is loaded. onDestroy uses the same test to decide whether a cached
		// bitmap must be recycled.
		if (null != iconUrl && !iconUrl.equals("")) {
			//设置头像并缓存
	    	String sourceUrl  = iconUrl;
			ImageView imageView = avatarView;
			if (sourceUrl != null) {
				// Loads the avatar asynchronously into the view, keyed by TAG and URL, so that
				// onDestroy can recycle the same bitmap.
				AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, sourceUrl, imageView, new AvatarLoadCallback(this, imageView));
			}
		} else {
			//显示默认头像
			avatarView.setImageResource(R.drawable.icon_avatar);
		}
	}

	@Override
	protected void initWidgetActions() {
		acceptButton.setOnClickListener(new InvitationAcceptClickListener(this));
		// Reject leaves the screen through the shared back listener.
		rejectButton.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != iconUrl && !iconUrl.equals("")) {
			AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, iconUrl);
		}
	}
	@Override
	protected void updateView(Object data, int requestCode) {
		super.updateView(data, requestCode);
	}
}
