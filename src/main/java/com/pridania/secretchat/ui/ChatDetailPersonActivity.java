/*
 * Shows chat settings for the friend whose id arrives in the "id" extra and sends the user's
 * changes to the server. Two switches start from flags stored by ContactDao. Each user change
 * sends setReceiveFriendMsg with a mode number as task 0; the reply either saves and broadcasts
 * the switch states or resets the switches from the database. Friend data is read locally in
 * onResume and replaced by the server's getFriendInfo reply (task 2), which also loads the avatar.
 * A picked chat background is stored locally and announced by broadcast.
 */
package com.pridania.secretchat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.model.LoginBackModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.view.AvatarImageView;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.util.ErrorCodeUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class ChatDetailPersonActivity extends BaseReciveActivity {

	TopBarTitleView topBar;

	String friendId;
	/**
	 * Guards the switch listeners: it is false while the code itself sets a switch, so those
	 * changes send no request.
	 */
	boolean isReady = false;

	TipDialog clearDialog, blockDialog;
	private AvatarImageView avatarImage;
	private ImageView bgImage;
	ImageView backgroundView, avatarView, memberIcon;
	private Switch muteSwitch, receiveSwitch;
	private View clearHistoryRow;
	/**
	 * Initial state for muteSwitch, read from the stored receive flag.
	 */
	private boolean receiveEnabled;
	/**
	 * Destination file for a picked custom background, built in initView from the upload directory
	 * for loginName, then friendId and "chat_bg.png".
	 */
	private String backgroundPath = "";
	/**
	 * Initial state for receiveSwitch; checked means the friend is blocked.
	 */
	private boolean isBlocked =  false;

	String iconUrl;

	/**
	 * Replaced in onResume by the database copy, which may be null, and on a successful task 2 by
	 * the server's data.
	 */
	UserInfoModel friendInfo = new UserInfoModel();
	Handler handler = new Handler();

	/**
	 * Copies the whole input to the output in 1024-byte chunks until read returns -1; neither
	 * stream is closed here.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException  
	{  
		byte[] buffer = new byte[1024];  
		int bytesRead = 0;  
		while ((bytesRead = input.read(buffer)) != -1)  
		{  
			output.write(buffer, 0, bytesRead);  
		}  
	}  

	/**
	 * Loads the image at url asynchronously under this activity's TAG, and a null bitmap or a
	 * failure shows the default avatar. A null url leaves the view as it is.
	 */
	private void loadAvatar(String url, final ImageView view) {
		if (url != null) {
			AsyncTaskLoaderImage.getInstance(this).loadAsync(TAG, url,
					view, new AsyncTaskLoaderImage.BitmapImageCallback() {
						@Override
						public void onImageLoaded(Bitmap bitmap, String tag) {
							if (bitmap == null) { onFailed(); return; }
							view.setImageBitmap(bitmap);
						}

						public void onFailed() {
							view.setImageResource(R.drawable.avatar);
						}

					});

		}
	}

	/**
	 * Opens the picture chooser with type 2; its result comes back to onActivityResult under
	 * request code 10.
	 */
	private void selectChatBackground() {
		Intent intent = new Intent(this, ShowPhonePictureActivity.class);
		intent.putExtra("type", 2);
		startActivityForResult(intent, 10);
	}

	/**
	 * Sends the chosen mode for this friend as isReceiveFriendmsg, and the reply is handled as
	 * task 0. Modes 1 and 4 turn the mute switch on and off. Mode 2 unblocks, mode 3 blocks after
	 * confirmation, and mode 5 clears history after confirmation.
	 */
	protected final void setReceiveFriendMsg(int isReceived){

		HashMap<String, String> m = new HashMap<String, String>();
		m.put("command", "setReceiveFriendmsg");
		m.put("userId", clientId);
		m.put("friendId", friendId);
		m.put("isReceiveFriendmsg", String.valueOf(isReceived));

		jsonHelper = new JsonRequestHelper(this);

		jsonHelper.setRequestParams(ApiUrls.PROCESSURL,
				m, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 0);

	}

	@Override
	protected void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			friendId = bundle.getString("id");
		}
		// Both flags are read before initView so the switches can start in the stored state.
		// friendId comes from the extra and is null if none was passed.
		receiveEnabled = ContactDao.isReceiveEnabled(DatabaseManager.getInstance().getReadDatabase(), clientId,friendId);
		isBlocked = ContactDao.isBlocked(DatabaseManager.getInstance().getReadDatabase(), clientId,friendId);
		isShowDialog = false;
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_chatdetail_person);
		topBar = (TopBarTitleView) findViewById(R.id.topbar);
		topBar.setLeftImageResource(R.drawable.back_login_selector);
		topBar.setTitle(getResources().getString(R.string.chatdetail_title));
		avatarImage = (AvatarImageView) findViewById(R.id.chatdetail_image);
		bgImage = (ImageView) findViewById(R.id.mute_btn);
		muteSwitch = (Switch) findViewById(R.id.mute_switch);
		receiveSwitch = (Switch) findViewById(R.id.recive_switch);
		clearHistoryRow = findViewById(R.id.clear_history_row);

		avatarView = (ImageView) findViewById(R.id.chatdetail_avatar_icon);
		backgroundView = (ImageView) findViewById(R.id.background_text);
		memberIcon = (ImageView) findViewById(R.id.member_icon);

		// The switches are set before any listener is attached, so these calls send nothing.
		muteSwitch.setChecked(receiveEnabled);
		receiveSwitch.setChecked(isBlocked);
		isReady = true;

		clearDialog = new TipDialog(this);
		blockDialog = new TipDialog(this);
		backgroundPath = LibIOUtil.getUploadPath(this, loginName)+friendId+"chat_bg.png";
		// The signed-in user's isFree flag picks the member badge: 0 gives vip_foot, and any other
		// value gives registservip.
		if (myInfoModel.getIsFree() == 0)
		{
			memberIcon.setImageResource(R.drawable.vip_foot);
		}else
		{
			memberIcon.setImageResource(R.drawable.registservip);
		}

	}

	@Override
	protected void initWidgetActions() {



		clearDialog.setOnConfirmListener(new TipDialog.OnDlgSingleBtnClickListener() {

			@Override
			public void onConfirm() {
				setReceiveFriendMsg(5);

			}

		});
		avatarImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ChatDetailPersonActivity.this, AvatarShowActivity.class);
				intent.putExtra("path", iconUrl);
				startActivity(intent);

			}
		});
		bgImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				selectChatBackground();

			}
		});
		muteSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean enabled) {

				if (isReady)
				{
					// Sends mode 1 when switched on and mode 4 when switched off.
					if(enabled)
					{
						setReceiveFriendMsg(1);
					}
					else
					{
						setReceiveFriendMsg(4);
					}
				}
			}
		});
		receiveSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean enabled) {

				//不在接受那边是相反的，所有checked 是true的时候表示不再接受它的信息，所以false才能添加消息
				if (isReady)
				{
					// Checking only asks for confirmation, and mode 3 is sent from the dialog's
					// confirm button. Unchecking unblocks at once with mode 2.
					if(enabled)
					{

						blockDialog.showTip("", getResources().getString(R.string.contact_block_these_people_text), getResources().getString(R.string.contact_block_dlg_btn_confirm), true, true);
					}
					else
					{
						setReceiveFriendMsg(2);
					}

				}
			}
		});
		clearHistoryRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clearDialog.showTip("", getResources().getString(R.string.chatdetail_clear_body),
						getResources().getString(R.string.lf_menu_delete), true, true);
			}
		});
		blockDialog.setOnConfirmListener(new TipDialog.OnDlgSingleBtnClickListener() {

			@Override
			public void onConfirm() {
				//屏蔽朋友的消息接受
				setReceiveFriendMsg(3);
			}

		});
		blockDialog.setListener(new TipDialog.OnTipDialogClickListener() {

			@Override
			public void left() {
				// The cancel button cancels as the back key does.
				blockDialog.cancel();
			}

			@Override
			public void right() {
			}
		});
		blockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Blocking not confirmed: the switch goes back without a request.
				isReady = false;
				// isReady is lowered around this call so the listener does not send a request for
				// the reset.
				receiveSwitch.setChecked(false);
				isReady = true;
			}
		});
		findViewById(R.id.black_list_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatDetailPersonActivity.this, BlackListActivity.class);
				startActivity(intent);

			}
		});
		findViewById(R.id.my_cllection_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatDetailPersonActivity.this, com.pridania.secretchat.tools.activity.CollectionListActivity.class);
				intent.putExtra("id", friendId);
				startActivity(intent);
			}
		});
		findViewById(R.id.other_chatdetail_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChatDetailPersonActivity.this, OtherFriendsActivity.class);
				intent.putExtra("id", friendId);
				startActivity(intent);
			}
		});

		findViewById(R.id.view_portrait_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without local friend data the detail screen gets only the id; otherwise the
				// model also goes along as "data".
				if (friendInfo==null)
				{	
					Intent intent = new Intent(ChatDetailPersonActivity.this, DetailDataActivity.class);
					intent.putExtra("id", friendId);
					startActivity(intent);
				}else
				{
					Intent intent = new Intent(ChatDetailPersonActivity.this, DetailDataActivity.class);
					intent.putExtra("id", friendId);
					intent.putExtra("data", friendInfo);
					startActivity(intent);
				}
			}
		});
		// Fetches the friend's profile once the listeners are set up. The reply is task 2 and
		// replaces the local copy.
		HashMap<String,String> m = new HashMap<String, String>();
		m.put("command", "getFriendInfo");
		m.put("userId", clientId);
		m.put("friendId", friendId);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.setRequestParams(ApiUrls.PASSPOADURL,m, LoginBackModel.class.getName());
		asyncTask = new DataHttpsAsyncTask(TAG, dataServiceHelper, jsonHelper);
		asyncTaskPool.execute(asyncTask, 2);



	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick is handled, and request code 10 is the background chooser.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				try {
					String returnData = data.getStringExtra("data");
					// The two named built-in backgrounds are saved by name with the flag true. Any
					// other value is treated as a file path, copied to backgroundPath and saved
					// with the flag false. Both branches broadcast push type 44 so listeners can
					// pick up the change.
					if(returnData.equals("chatting_backgroun") || returnData.equals("login_background") )
					{
						ContactDao.saveChatBackground(DatabaseManager.getInstance().getWriteDatabase(), friendId, clientId, returnData, "", true,0);
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");

						intent.putExtra("mqtt_broadcast_pridania_push_type_key", 44);
						sendBroadcast(intent);
					}
					else
					{
						File file = new File(data.getStringExtra("data"));
						InputStream in = new FileInputStream(file);
						FileOutputStream out = new FileOutputStream(backgroundPath);

						copyStream(in, out);
						out.close();
						in.close();
						ContactDao.saveChatBackground(DatabaseManager.getInstance().getWriteDatabase(), friendId, clientId, backgroundPath, "", false,0);
						Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");

						intent.putExtra("mqtt_broadcast_pridania_push_type_key", 44);
						sendBroadcast(intent);
					}


				} catch (Exception e) {
					// Any exception, including a missing data extra or a file that cannot be read,
					// is only logged.
					DebugLog.error();
				}
				break;

			default:
				break;
			}
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the avatar bitmap cached under this TAG and url, if one was loaded.
		if (iconUrl != null) {
			AsyncTaskLoaderImage.getInstance(this).recycleBitmap(TAG, iconUrl);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isShowDialog is true while paused and false while resumed and after initData.
		isShowDialog = true;
	}

	@Override
	protected void onResume() {
		super.onResume();


		// Reloads friend data each time the screen returns; a missing friend or an empty icon
		// falls back to the default avatar.
		friendInfo = ContactDao.getFriendInfo(DatabaseManager.getInstance().getWriteDatabase(), clientId, friendId);
		if (friendInfo!=null)
		{
			if (friendInfo.getIcon()!=null&&!friendInfo.getIcon().equals("")) {
				iconUrl = friendInfo.getIcon();
				avatarImage.setTag(iconUrl);
				loadAvatar(iconUrl, avatarImage);
			} else {
				avatarImage.setImageResource(R.drawable.avatar);
			}
		}else
		{
			avatarImage.setImageResource(R.drawable.avatar);
		}
		isShowDialog = false;
	}

	@Override
	protected void updateView(Object result, int taskId) {

		super.updateView(result, taskId);
		// Replies of both tasks arrive here. An ErrorModel becomes a toast and nothing else
		// changes, the switches included.
		if (result instanceof ErrorModel) {
			String text = ErrorCodeUtil.convertErrorCode(ChatDetailPersonActivity.this,
					((ErrorModel) result).getErrorCode());
			Toast.makeText(ChatDetailPersonActivity.this, text, Toast.LENGTH_SHORT).show();
		} else {
			BaseModel baseModel = (BaseModel) result;

			// Codes 1100 and 1200 end the session for either task: queued tasks are dropped and
			// the user is logged out.
			if (baseModel.getCode() == 1200
					|| baseModel.getCode() == 1100) {

				asyncTaskPool.cleanQuen();
				LogoutUtil.logout(ChatDetailPersonActivity.this, clientId, sAllActivities);
				return;
			}
			// Task 2 is the getFriendInfo reply. Only code 0 is used, and its data becomes both
			// friendInfo and the avatar source.
			if(taskId == 2){
				LoginBackModel m = (LoginBackModel) result;

				if (m.getCode() == 0) {

					friendInfo = m.getData();
					
					iconUrl = m.getData().getIcon();
					new StringBuilder("net===>").append(iconUrl);
					DebugLog.trace();
					if (iconUrl != null&&!iconUrl.equals("")) {

						avatarImage.setTag(iconUrl);
						loadAvatar(iconUrl, avatarImage);
					} else {
						avatarImage.setImageResource(R.drawable.avatar);
					}
				}

			}else if (taskId == 0) {
				Model m = (Model) result;

				if (m.getCode() == 0) {
					// The switches are read from these stored flags when the screen opens again.
					ContactDao.updateReceiveStatus(DatabaseManager.getInstance().getWriteDatabase(), muteSwitch.isChecked(), friendId, clientId);
					ContactDao.setBlacklisted(DatabaseManager.getInstance().getWriteDatabase(), receiveSwitch.isChecked(), friendId, clientId);
					Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
					intent.putExtra("mqtt_broadcast_pridania_push_type_key", 45);
					// Receivers get push type 45, with isRecive 0 when the block switch is on and
					// 1 when it is off.
					if(receiveSwitch.isChecked())
					{
						intent.putExtra("isRecive", 0);
					}else
					{
						intent.putExtra("isRecive", 1);
					}

					sendBroadcast(intent);
				}
				else
				{
					// On a non-zero code the switches are set back to the stored state rather than
					// broadcast.
					isReady = false;
					muteSwitch.setChecked(ContactDao.isReceiveEnabled(DatabaseManager.getInstance().getReadDatabase(), clientId, friendId));
					receiveSwitch.setChecked(ContactDao.isBlocked(DatabaseManager.getInstance().getReadDatabase(), clientId, friendId));
					isReady = true;
				}
			}

		}

	}

}
