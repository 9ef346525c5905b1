/*
 * Shows the signed-in user's invite code together with nickname, avatar and gender, and lets the
 * user copy or share it and view its usage records. initData reads the user from the local
 * database, initView binds views and dialogs, and initWidgetActions sends the code-status request
 * and wires the listeners. Every request passes a type number to asyncTaskPool.execute: 0 for
 * status, 2 for issuing a code, 1 for usage records. updateView branches on that number. isValid
 * and isLimited are set from the status reply and read by the later branches.
 */
package com.pridania.secretchat.ui;

import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.InvitationCodeUseRecordModel;
import com.pridania.secretchat.service.model.InviteCodeModel;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.view.InviteRecordDialog;
import com.pridania.secretchat.ui.view.InviteShareDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.util.HashMap;

import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;

/**
 * 我的邀请码ui
 */
public class MyInviteCodeActivity extends BaseReciveActivity{
	/**用户信息**/
	private UserInfoModel userInfo;
	TopBarTitleView titleBar; 
	TextView codeText; //邀请码
	private TextView nicknameText;//昵称
	private ImageView avatarView;//头像
	private Button copyButton;//复制邀请码按钮

	private TextView hintText;

	private ImageView genderIcon;
	InviteCodeModel inviteCode;//邀请码信息
	private TextView recordButton;//邀请记录按钮
	private InviteRecordDialog recordDialog;//邀请记录ui
	String iconUrl;//头像地址

	/**
	 * Text colour used when the record button is turned back on in updateView.
	 */
	private ColorStateList enabledColor;
	
	//邀请码是否有效
	private boolean isValid = false;

	/**
	 * Set by a status reply with code 5040; once set, a later type 2 reply re-enables the record
	 * button.
	 */
	private boolean isLimited = false;
	
	@Override
	protected void initData() {
		super.initData();
		// initView and onResume read userInfo without a null check, so this lookup must return a
		// user.
		userInfo = ContactDao.getUserInfo(DatabaseManager.getInstance().getDatabase());
	}

	//分享对话框
	InviteShareDialog shareDialog;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_invite_code);
		codeText = (TextView)findViewById(R.id.tv_code);
		nicknameText = (TextView)findViewById(R.id.tv_nickname);
		avatarView = (ImageView)findViewById(R.id.icon);
		titleBar = (TopBarTitleView)findViewById(R.id.title_bar_two);
		titleBar.setLeftImageResource(R.drawable.bg_btn_multi_selected_tip_selector);
		titleBar.setTitle(getResources().getString(R.string.activity_title_My_QR));
	
		copyButton = (Button)findViewById(R.id.btn_copy);
		recordButton = (TextView)findViewById(R.id.tv_record_right);
		recordDialog = new InviteRecordDialog(this);
		hintText = (TextView)findViewById(R.id.tv_hint);
		
		genderIcon = (ImageView)findViewById(R.id.iv_gender_flag);
		
		
		recordDialog = new InviteRecordDialog(this);
		// A null, empty or "1" sex shows the male icon; any other value shows the female icon.
		if(userInfo.getSex() == null || userInfo.getSex().equals("") || userInfo.getSex().equals("1")){
			genderIcon.setImageResource(R.drawable.male);
		}else{
			genderIcon.setImageResource(R.drawable.female);
		}
		
		shareDialog = new InviteShareDialog(this);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
		
		enabledColor = getResources().getColorStateList(R.color.RGBA252626);
	}
	@Override
	protected void initWidgetActions() {
		//获取邀请码
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getInvitationCodeStatus");
		params.put("id", clientId);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, InviteCodeModel.class.getName());
		asyncTask =  new DataHttpsAsyncTask(TAG,dataServiceHelper,jsonHelper);
		asyncTaskPool.execute(asyncTask, 0);

		//复制按钮点击监听
		copyButton.setOnClickListener(new CopyCodeClickListener(this));
		
		//分享
		findViewById(R.id.btn_share).setOnClickListener(new InviteCodeShareClickListener(this));
		//邀请记录
		findViewById(R.id.tv_record_right).setOnClickListener(new RecordClickListener(this));
		codeText.setOnLongClickListener(new CodeLongClickListener(this));
		//分享对话框回调
		shareDialog.setCallback(new ShareDialogCallback(this));
	}
	
	//刷新昵称和头像
	@Override
	public void onResume() {
		super.onResume();
		if(nicknameText != null)
			nicknameText.setText(userInfo.getNickName());
		if(avatarView != null){

			iconUrl = userInfo.getIcon();
			if (iconUrl == null || iconUrl.equals("")) {
				avatarView.setImageResource(R.drawable.default_avatar);
			} else {
				String url = iconUrl;
				ImageView avatar = avatarView;
				if (url != null) {
					AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url,
							avatar, new AvatarLoadCallback(this, avatar));
				}
			}
		}
		
	}
	ClipboardManager clipboard;
	Handler handler = new Handler();

	/**
	 * 请求邀请码
	 */
	protected final void requestInviteCode() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getInvitationCode");
		params.put("id", clientId);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, InviteCodeModel.class.getName());
		asyncTask =  new DataHttpsAsyncTask(TAG,dataServiceHelper,jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);
	}

	/**
	 * 请求邀请码使用情况
	 */
	protected final void requestUseRecords() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "getInvitationCodeUse");
		params.put("userId", clientId);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequest(ApiUrls.PASSPOADURL, params, InvitationCodeUseRecordModel.class.getName());
		asyncTask =  new DataHttpsAsyncTask(TAG,dataServiceHelper,jsonHelper);
		asyncTaskPool.execute(asyncTask, 1);
	}
	@Override
	protected void updateView(Object data, int type) {
		super.updateView(data, type);

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		if (data != null) {
			if (data instanceof ErrorModel) {
				String error = ((ErrorModel) data).getErrorCode();
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this, error),
						Toast.LENGTH_SHORT).show();

			} else if(type == 2){//我的邀请码json数据回调
				// Code 0 shows the issued code and hides the hint. If an earlier status reply hit
				// the limit, it also makes the record button clickable again in enabledColor.
				inviteCode = (InviteCodeModel)data;
				if(inviteCode.getCode() ==0){
					codeText.setText(inviteCode.getData().getCode());
					hintText.setVisibility(View.INVISIBLE);
					copyButton.setBackgroundResource(R.drawable.bg_btn_copy_selector);
					copyButton.setClickable(false);
					if(isLimited){
						recordButton.setClickable(true);
						recordButton.setTextColor(enabledColor);
					}
				}else{
					copyButton.setBackgroundResource(R.drawable.bg_btn_copy_selector);
					copyButton.setClickable(false);
				}
			}else if(type == 0){//是否已经存在邀请码的判断
				// On code 0 the existing code is shown. A valid code clears the hint. An invalid
				// one with inviteTimes "0" shows the cannot-invite-again text. Otherwise the hint
				// shows the remaining count: inviteTimes "3" gives copy_can_be_shared + "3" + time
				// + ")".
				inviteCode = (InviteCodeModel)data;
				if(inviteCode.getCode() ==0){//存在邀请码
					codeText.setText(inviteCode.getData().getInvitationCode());
					if(inviteCode.getData().isValid()){
						hintText.setText("");
						copyButton.setBackgroundResource(R.drawable.bg_btn_copy_selector);
						copyButton.setClickable(false);
					}else{
						if(inviteCode.getData().getInviteTimes().equals("0")){
							copyButton.setClickable(false);
							hintText.setText(getResources().getString(R.string.invited_can_not_again));
							copyButton.setBackgroundResource(R.drawable.bg_btn_copy_selector);
						}else{
							hintText.setText(getResources().getString(R.string.copy_can_be_shared) + inviteCode.getData().getInviteTimes() +getResources().getString(R.string.time) +")");
						}
						
					}
					// isValid follows the server flag only on code 0; 404 forces it false and any
					// other code leaves it as it was.
					isValid = inviteCode.getData().isValid();
				}else if(inviteCode.getCode() == 404){
					//表示邀请码无效
					isValid = false;
				}else if(inviteCode.getCode() ==5040){//邀请码使用到达上限
					// On 5040 the copy button gets its disabled background, and the record button
					// is greyed and made unclickable until a type 2 reply restores it.
					isLimited = true;
					copyButton.setBackgroundResource(R.drawable.bg_btn_copy_disable);
					hintText.setText(getResources().getString(R.string.time_out_of_usered));
					recordButton.setClickable(false);
					recordButton.setTextColor(getResources().getColor(R.color.cube_mints_gray));
				}
			}else if(type == 1){
				InvitationCodeUseRecordModel invitationCodeUseRecord = (InvitationCodeUseRecordModel)data;
				// Records reach the dialog only on code 0; any other code leaves the dialog's
				// current records in place.
				if(invitationCodeUseRecord.getCode() == 0){
					recordDialog.setRecords(invitationCodeUseRecord.getDataList());
				}
				
			}
		}
	}
	
}
