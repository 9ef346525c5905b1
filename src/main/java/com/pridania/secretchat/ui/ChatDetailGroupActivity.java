/*
 * Shows and edits one group chat's settings screen, keyed by the "id" extra. initData reads the
 * stored switch states and icon from the local database, registers for in-app broadcasts and
 * starts loading group info. initView builds a member list whose header and footer rows hold the
 * controls, and initWidgetActions wires them up. Switch changes and quitting send requests whose
 * results arrive in updateView under command codes 0, 1, 10 and 22. Picked or photographed images
 * come back through onActivityResult, which copies, crops and uploads them. Back returns the
 * edited GroupInfoModel to the caller.
 */
package com.pridania.secretchat.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridania.secretchat.R;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.json.JsonRequestHelper;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.GroupInfoModel;
import com.pridania.secretchat.service.model.GroupMemberModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.ui.adapter.GroupMemberAdapter;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.util.DebugLog;
import com.pridania.secretchat.ui.util.LogoutUtil;
import com.pridania.secretchat.ui.util.ThreadPoolManager;
import com.pridania.secretchat.ui.view.AvatarPickDialog;
import com.pridania.secretchat.ui.view.ProgressLoadingDialog;
import com.pridania.secretchat.ui.view.MemberListDialog;
import com.pridania.secretchat.ui.view.Switch;
import com.pridania.secretchat.ui.view.TipDialog;
import com.pridania.secretchat.ui.view.TopBarTitleView;
import com.pridania.secretchat.ui.view.TopImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.pridania.secretchat.beans.base.BaseModel;
import netlib.model.ErrorModel;
import netlib.net.AsyncTaskLoaderImage;
import netlib.net.DataHttpsAsyncTask;
import netlib.net.UploadUtil;
import netlib.net.VolleyManager;
import netlib.util.ErrorCodeUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;

public class ChatDetailGroupActivity extends BaseReciveActivity {
	/**
	 * Set to groupInfo.getData() in bindGroupInfo, which then appends one placeholder member, or
	 * two for the creator.
	 */
	List<GroupMemberModel> members = new ArrayList<GroupMemberModel>();
	private LinearLayout clearLayout;
	private View memberRow;
	private View exitRow;
	private Switch receiveMsgSwitch;
	private Switch saveContactsSwitch;
	private Switch showNameSwitch;
	private Switch showNickNameSwitch;
	ImageView avatarEditIcon;
	private View avatarRow;
	private View nameRow;
	ImageView levelIconLeft;
	ImageView levelIconRight;
	ImageView memberLevelIcon;

	ImageView creatorArrowIcon;
	/**
	 * Starts as the creator's user id from groupInfo, then becomes the creator's nickname when
	 * bindGroupInfo finds that member.
	 */
	String creatorId = "";
	private boolean isShowNickName;
	boolean isNickNameHidden = false;
	String groupDisplayName = "";
	private boolean isSaveContacts;
	String nickName;
	private Button quitButton;
	private View markRow;
	boolean isReceiveMsg = false;
	boolean isDataLoaded = false;
	TopImageView avatarView;
	TextView groupNameView;
	TextView groupMarkView;
	TextView nickNameView;
	/**
	 * Path of the last cropped avatar. It is restored from saved state under "path" and uploaded
	 * as the "icon" file.
	 */
	String tempImagePath = "";
	String groupIcon = "";
	String groupId;
	GroupInfoModel groupInfo;
	MemberListDialog memberDialog;
	ProgressLoadingDialog uploadDialog;
	private UploadUtil uploader;
	TipDialog noticeDialog;
	TipDialog clearHistoryDialog, clearChatDialog, exitDialog;
	private View noticeRow;
	private View footerView;
	private View headerView;
	ListView memberListView;
	/**
	 * Built in initView as upload dir + groupId + "chat_bg.png", where a custom chat background is
	 * copied.
	 */
	private String backgroundPath = "";
	long createTime = System.currentTimeMillis();
	/**
	 * Registered in initData and unregistered in onDestroy. It handles announcement pushes for
	 * this group.
	 */
	private MQTTBroadcastReceiver mqttReceiver = new MQTTBroadcastReceiver(this);
	GroupMemberAdapter memberAdapter;
	private TopBarTitleView titleBar;
	/**
	 * Shared target file for camera shots and album picks. ClipActivity crops it in startCrop.
	 */
	String cameraImagePath;
	/**
	 * Set before a camera or album image is ready, and cleared by startCrop once ClipActivity is
	 * launched, so the crop is started only once.
	 */
	boolean pendingClip;
	AvatarPickDialog pictureDialog;
	String groupNickName = "";
	Handler handler = new Handler();
	boolean isProcessing = false;
	@Override
	protected void initData() {
		super.initData();
		IntentFilter intentFilter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter");

		// On API 33 and later the receiver is registered as not exported, so only this app's
		// broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mqttReceiver, intentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mqttReceiver, intentFilter);
		}
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			groupId = extras.getString("id");
			nickName = extras.getString("nickName");
			// Initial switch states come from the local database so the screen shows values before
			// the server reply arrives.
			isShowNickName = ContactDao.queryShowNickName(
					DatabaseManager.getInstance().getReadableDatabase(),
					clientId, groupId);
			isReceiveMsg = ContactDao.queryReceiveMsg(
					DatabaseManager.getInstance().getReadableDatabase(),
					clientId, groupId);
			isSaveContacts = ContactDao.querySaveContacts(
					DatabaseManager.getInstance().getReadableDatabase(),
					clientId, groupId);
			loadGroupInfo();
		}
		uploader = new UploadUtil(this);

		exitDialog = new TipDialog(this);
		clearChatDialog = new TipDialog(this);
		uploadDialog = new ProgressLoadingDialog(this);
		// Reads the stored icon and group nickname before initView runs, because initView uses
		// groupIcon and groupNickName.
		GroupInfoModel model = ContactDao.queryGroupInfo(
				DatabaseManager.getInstance().getReadableDatabase(),
				clientId, groupId);
		if (model != null) {
			groupIcon = model.getIcon();
			groupNickName = model.getGroupNickName();
		}
	}


	@Override
	protected void initView() {
		memberDialog = new MemberListDialog(this);
		setContentView(R.layout.activity_chat_detail_group);

		titleBar = (TopBarTitleView) findViewById(R.id.title_top);
		titleBar.setLeftImageResource(R.drawable.btn_arrow_left);

		LayoutInflater inflater = LayoutInflater.from(this);
		titleBar.setTitle(getResources().getString(R.string.im_group_info));
		headerView = inflater.inflate(R.layout.header_chat_detail_group, null);
		avatarView = (TopImageView) headerView.findViewById(R.id.group_avatar);
		avatarEditIcon = (ImageView) headerView
				.findViewById(R.id.avatar_edit_icon);
		// A non-empty stored icon path is loaded asynchronously. Otherwise the default group
		// avatar is shown with icon state 1.
		if (groupIcon != null && !"".equals(groupIcon)) {
			loadAvatar(groupIcon, avatarView.getIconView());
		} else {
			avatarView.getIconView().setImageResource(
					R.drawable.default_conversation_group_avatat);
			avatarView.setIconState(1);
		}

		avatarRow = headerView.findViewById(R.id.avatar_row);
		nameRow = headerView.findViewById(R.id.name_row);
		groupNameView = (TextView) headerView.findViewById(R.id.group_name);
		creatorArrowIcon = (ImageView) headerView
				.findViewById(R.id.creator_arrow_icon);
		creatorArrowIcon.setVisibility(View.INVISIBLE);
		avatarView.setName(getResources().getString(R.string.password));

		footerView = inflater.inflate(R.layout.footer_chat_detail_group, null);
		memberRow = footerView.findViewById(R.id.member_row);
		noticeRow = footerView.findViewById(R.id.notice_row);
		exitRow = footerView.findViewById(R.id.exit_row);
		quitButton = (Button) footerView.findViewById(R.id.quit_btn);
		groupMarkView = (TextView) footerView.findViewById(R.id.remark_name);
		markRow = footerView.findViewById(R.id.remark_name_row);
		memberListView = (ListView) findViewById(R.id.group_member_like);
		noticeDialog = new TipDialog(this);
		showNameSwitch = (Switch) footerView.findViewById(R.id.showNickName);
		receiveMsgSwitch = (Switch) footerView.findViewById(R.id.receive_msg);
		saveContactsSwitch = (Switch) footerView
				.findViewById(R.id.save_to_contact);
		showNickNameSwitch = (Switch) footerView.findViewById(R.id.showName);
		clearLayout = (LinearLayout) footerView.findViewById(R.id.clear_history);
		nickNameView = (TextView) footerView.findViewById(R.id.groupNickName_txt);
		
		// Header and footer must be added before setAdapter, and the settings rows live inside
		// them rather than in the adapter.
		memberListView.addHeaderView(headerView);
		memberAdapter = new GroupMemberAdapter(this, TAG);
		memberAdapter.setGroupId(groupId);
		memberListView.addFooterView(footerView);
		memberListView.setAdapter(memberAdapter);

		showNameSwitch.setChecked(isShowNickName);
		receiveMsgSwitch.setChecked(isReceiveMsg);
		saveContactsSwitch.setChecked(isSaveContacts);
		levelIconLeft = (ImageView) footerView.findViewById(R.id.level_icon_left);
		memberLevelIcon = (ImageView) footerView.findViewById(R.id.member_level_icon);
		levelIconRight = (ImageView) footerView.findViewById(R.id.level_icon_right);
		
		// An isFree value of 0 selects the star and cup icons. Any other value selects the premium
		// membership icons.
		if(myInfoModel.getIsFree()==0){
			memberLevelIcon.setImageResource(R.drawable.matching_level_star);
			levelIconLeft.setImageResource(R.drawable.matching_level_cup);
			levelIconRight.setImageResource(R.drawable.matching_level_cup);
		}else{
			memberLevelIcon.setImageResource(R.drawable.ic_premium_membership);
			levelIconLeft.setImageResource(R.drawable.premium_membership_icon_left);
			levelIconRight.setImageResource(R.drawable.premium_membership_icon_left);
		}
		nickNameView.setText(groupNickName);
		// Example: with groupId "g7" the file is "<upload path>g7chat_bg.png", with no separator
		// before the suffix.
		backgroundPath = LibIOUtil.getUploadPath(this, loginName)+groupId+"chat_bg.png";
		clearHistoryDialog = new TipDialog(this);
		pictureDialog = new AvatarPickDialog(this);
		// The camera avatar file name is derived from the logged-in user's login name prefixed
		// with "+".
		cameraImagePath = LibIOUtil
				.getUploadCameraAvatarPath(
						this,
						"+"
								+ ContactDao.queryLoginUser(
										DatabaseManager.getInstance()
												.getReadableDatabase())
										.getLoginName());

		if (savedInstanceState != null){
			tempImagePath = savedInstanceState
					.getString("path");
		
		}
		// Resumes a pending crop if the flag is already set when the view is built.
		if (pendingClip) {
			startCrop();
		}
	}

	@Override
	protected void initWidgetActions() {
		noticeDialog.setOnDialogClickListener(new NoticeDialogListener(this));
		memberDialog.setOnSelectListener(new MemberDialogListener(this));
		// If no server reply has been bound yet, a fresh load is started. Otherwise the existing
		// groupInfo is shown.
		if (groupInfo == null) {
			loadGroupInfo();
		} else {
			bindGroupInfo();
		}
		clearLayout.setOnClickListener(new ClearHistoryClickListener(this));
		avatarRow.setOnClickListener(new AvatarRowClickListener(this));
		titleBar.setOnLeftClickListener(new BackClickListener(this));
		noticeRow.setOnClickListener(new NoticeRowClickListener(this));
		markRow.setOnClickListener(new GroupMarkClickListener(this));
		clearHistoryDialog.setOnDialogClickListener(new ClearHistoryDialogListener(this));
		saveContactsSwitch.setOnCheckedChangeListener(new SaveContactsCheckedListener(this));
		showNameSwitch.setOnCheckedChangeListener(new ShowNickNameCheckedListener(this));
		receiveMsgSwitch.setOnCheckedChangeListener(new ReceiveMsgCheckedListener(this));
		showNickNameSwitch.setOnCheckedChangeListener(new ShowMemberNameCheckedListener(this));
		exitRow.setOnClickListener(new ExitRowClickListener(this));
		clearChatDialog.setOnDialogClickListener(new ClearChatDialogListener(this));
		quitButton.setOnClickListener(new QuitClickListener(this));
		exitDialog.setOnDialogClickListener(new ExitDialogListener(this));
		nameRow.setOnClickListener(new GroupNameClickListener(this));
		findViewById(2131427511).setOnClickListener(new FooterItemClickListener(this));
		findViewById(2131427512).setOnClickListener(new FooterOptionClickListener(this));
		findViewById(2131427515).setOnClickListener(new FooterSettingClickListener(this));
		avatarView.getIconView().setOnClickListener(new AvatarClickListener(this));
		pictureDialog.setOnPickListener(new PicturePickListener(this));
		memberListView.setOnItemClickListener(new MemberItemClickListener(this));
		memberAdapter.setOnItemActionListener(new MemberAdapterListener(this));
	}

	/**
	 * Empty or null paths are ignored. The loaded bitmap is delivered to imageView by
	 * GroupAvatarLoadListener and is keyed by TAG, so onDestroy can recycle it.
	 */
	void loadAvatar(String path, final ImageView imageView) {
		if (path != null && !path.equals("")) {
			AsyncTaskLoaderImage.getInstance(this).loadAsync(
					this.TAG,
					path,
					new GroupAvatarLoadListener(this, imageView));
		}
	}

	
	/**
	 * Starts a background read through LocalGroupInfoTask and, in parallel, queues a network
	 * request for the group info. The loading dialog is shown only if it exists and is not already
	 * visible. updateView and bindGroupInfo dismiss it.
	 */
	private void loadGroupInfo() {
		ThreadPoolManager.getInstance().getExecutor()
				.execute(new LocalGroupInfoTask(this));
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		GroupInfoRequest request = new GroupInfoRequest(this,
				UrlBuilder.getGroupInfoUrl(this), GroupInfoModel.class,
				new GroupInfoListener(this), new GroupInfoErrorListener(this));
		VolleyManager.getIntance(this).getNormalQueue().add(request);
	}

	/**
	 * Applies groupInfo to the screen and the local database: member cells, name, remark, creator
	 * arrow and the three switches. It then writes the server's flags, members and group record
	 * back. It requires groupInfo to be non-null with non-null data and creator.
	 */
	final void bindGroupInfo() {
		GroupMemberModel model = new GroupMemberModel();
		model.setIcon("grey_add_icon");
		model.setNickName("");
		List<ContactModel> list = new ArrayList<ContactModel>();
		creatorId = groupInfo.getCreater();
		// For each member: the current user's entry supplies the remark shown in the footer, and
		// the creator's entry supplies creatorId's nickname. Each entry is also copied into a
		// ContactModel for the adapter and the database.
		for (int i = 0; i < groupInfo.getData().size(); i++) {
			if (groupInfo.getData().get(i).getUserId().equals(clientId)) {
				groupMarkView.setText(groupInfo.getData().get(i).getGroupMark());
			}
			if (groupInfo.getData().get(i).getUserId()
					.equals(groupInfo.getCreater())) {
				creatorId = groupInfo.getData().get(i).getNickName();
			}
			ContactModel model2 = new ContactModel();
			model2.setId(groupInfo.getData().get(i).getUserId());
			model2.setIcon(groupInfo.getData().get(i).getIcon());
			model2.setNickName(groupInfo.getData().get(i).getNickName());
			model2.setRemark(groupInfo.getData().get(i).getGroupMark());
			list.add(model2);
		}
		// The add cell and, for the creator, the drop cell are appended through members. onKeyDown
		// later removes the same one or two trailing entries from groupInfo.getData() before
		// returning it.
		members = groupInfo.getData();
		members.add(model);
		if (groupInfo.getCreater().equals(clientId)) {
			model = new GroupMemberModel();
			model.setIcon("group_drop_icon");
			model.setNickName("");
			members.add(model);
		}

		// The adapter shows contacts; its add/remove cells are marked "jia"/"jian".
		ContactModel addCell = new ContactModel();
		addCell.setIcon("jia");
		list.add(addCell);
		if (groupInfo.getCreater().equals(clientId)) {
			ContactModel removeCell = new ContactModel();
			removeCell.setIcon("jian");
			list.add(removeCell);
		}
		memberAdapter.setList(list);
		// Only haveName == 1 shows the stored name. Any other value shows the generic group chat
		// label.
		if (groupInfo.getHaveName() == 1) {
			groupNameView.setText(groupInfo.getGroupName());
		} else {
			groupNameView
					.setText(getResources().getString(R.string.group_chat));
		}
		// isCreator is only ever set to true here, so it stays false until a reply naming this
		// user as creator is bound.
		if (groupInfo.getCreater().equals(clientId)) {

			isCreator = true;
			creatorArrowIcon.setVisibility(View.VISIBLE);
		}
		// Example: receiveMsg 0 gives false, while 1 or any other value gives true.
		if (groupInfo.getReceiveMsg() == 0) {
			isReceiveMsg = false;
			receiveMsgSwitch.setChecked(false);
		} else {
			isReceiveMsg = true;
			receiveMsgSwitch.setChecked(true);
		}
		if (groupInfo.getIsSaveContacts() == 0) {
			isSaveContacts = false;
			saveContactsSwitch.setChecked(false);
		} else {
			// Both cases update isSaveContacts from the server value before it is written back
			// below.
			isSaveContacts = true;
			saveContactsSwitch.setChecked(true);
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// isShowName 0 turns both name switches off and marks nicknames hidden. Any other value
		// turns both on.
		if (groupInfo.getIsShowName() == 0) {
			isNickNameHidden = true;
			showNickNameSwitch.setChecked(false);
			showNameSwitch.setChecked(false);
		} else {
			isNickNameHidden = false;
			showNickNameSwitch.setChecked(true);
			showNameSwitch.setChecked(true);
		}
		isDataLoaded = true;
		// isReceiveMsg holds the server value that was just applied to the switch.
		ContactDao.updateReceiveMsg(DatabaseManager.getInstance().getWritableDatabase(),
				isReceiveMsg, clientId, groupId);
		ContactDao.updateSaveContacts(DatabaseManager.getInstance().getWritableDatabase(),
				isSaveContacts, clientId, groupId);
		ContactDao.saveContacts(DatabaseManager.getInstance().getWritableDatabase(),
				list, true);

		// Saves a group record with an empty icon and a group contact under the creator id, so the
		// conversation list reflects the server's name.
		GroupModel model2 = new GroupModel();
		model2.setGroupName(groupInfo.getGroupName());
		model2.setHaveName(groupInfo.getHaveName());
		model2.setId(groupId);
		model2.setIcon("");
		ContactModel contactModel = new ContactModel();
		contactModel.setClientId(clientId);
		contactModel.setId(groupId);
		contactModel.setModel("0");
		contactModel.setGroupName(groupInfo.getGroupName());
		ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDatabase(),
				model2);
		ContactDao.saveGroupContact(DatabaseManager.getInstance().getWritableDatabase(),
				contactModel, clientId, groupInfo.getCreater());
	}

	/**
	 * Does nothing unless pendingClip is set. The crop result returns as request code 3 with the
	 * cropped path in "image-path".
	 */
	private void startCrop() {
		if (pendingClip) {
			Intent intent = new Intent(this, ClipActivity.class);
			intent.putExtra("image-path", cameraImagePath);
			startActivityForResult(intent, 3);
			pendingClip = false;
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the callers
	 * close both.
	 */
	private static void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	boolean isCreator = false;

	/**
	 * Asks the server to drop the current user from the group. The reply is handled as command 0
	 * in updateView, which deletes the group locally on success.
	 */
	protected final void quitGroup() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "dropMembers");
		params.put("groupId", groupId);
		params.put("memberId", clientId);
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(this.TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 0);
	}

	/**
	 * Updates the local flag and groupInfo before the request is sent. On a non-zero reply,
	 * updateView (command 1) writes the opposite of the switch state back to the database.
	 */
	protected final void setSaveContacts(boolean isChecked) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "setGroupInfo");
		params.put("userId", clientId);
		params.put("groupId", groupId);
		if (isChecked) {
			params.put("isSaveContacts", "1");
			if(groupInfo!=null){
				groupInfo.setIsSaveContacts(1);
			}
			ContactDao.setSaveContactsFlag(
					DatabaseManager.getInstance().getWritableDatabase(),
					clientId, groupId, 1);
		} else {
			params.put("isSaveContacts", "0");
			ContactDao.setSaveContactsFlag(
					DatabaseManager.getInstance().getWritableDatabase(),
					clientId, groupId, 0);
			if(groupInfo!=null){
				groupInfo.setIsSaveContacts(0);
			}
		}
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(this.TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 1);
	}

	/**
	 * Only groupInfo changes here, not the database. updateView (command 10) writes the inverse of
	 * the switch to the database when the server rejects the change.
	 */
	protected final void setReceiveMsg(boolean isChecked) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("command", "setUserReceiveGroupmsg");
		params.put("userId", clientId);
		params.put("groupId", groupId);
		if (isChecked) {
			params.put("receiveMsg", "1");
			if(groupInfo!=null){
				groupInfo.setReceiveMsg(1);
			}
		} else {
			params.put("receiveMsg", "0");
			if(groupInfo!=null){
				groupInfo.setReceiveMsg(0);
			}
		}
		jsonHelper = new JsonRequestHelper(this);
		jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
		asyncTask = new DataHttpsAsyncTask(this.TAG, dataServiceHelper,
				jsonHelper);
		asyncTaskPool.execute(asyncTask, 10);
	}

	/**
	 * The member travels with both the request and its success listener, so the listener can act
	 * on that member once the server replies.
	 */
	void removeMember(GroupMemberModel member) {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		RemoveMemberRequest request = new RemoveMemberRequest(this,
				UrlBuilder.getUrl(this, ApiUrls.PROCESSURL), Model.class,
				new RemoveMemberListener(this, member),
				new RemoveMemberErrorListener(this), member);
		VolleyManager.getIntance(this).getNormalQueue().add(request);
	}

	/**
	 * Does nothing until groupInfo is loaded. Command 22 falls into updateView's final branch,
	 * which broadcasts type 38 on success.
	 */
	void setShowMemberName(boolean isShow) {
		if (groupInfo != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("command", "setGroupShowUserNicknameOrNot");
			params.put("userId", clientId);
			params.put("groupId", groupId);
			if (isShow) {
				params.put("isShowName", "1");
				groupInfo.setIsShowName(1);
			} else {
				params.put("isShowName", "0");
				groupInfo.setIsShowName(0);
			}
			jsonHelper = new JsonRequestHelper(this);
			jsonHelper.buildRequest(ApiUrls.PROCESSURL, params, Model.class.getName());
			asyncTask = new DataHttpsAsyncTask(this.TAG, dataServiceHelper,
					jsonHelper);
			asyncTaskPool.execute(asyncTask, 22);
		}
	}

	/**
	 * Type 2 opens the picture chooser for a chat background. The result comes back as request
	 * code 10.
	 */
	void pickChatBackground() {
		Intent intent = new Intent(this, ShowPhonePictureActivity.class);
		intent.putExtra("type", 2);
		startActivityForResult(intent, 10);
	}

	/**
	 * pendingClip is set before launch, so the result for request 11 goes straight to startCrop.
	 * If no camera app exists, the exception is only logged.
	 */
	void takeAvatarPhoto() {
		pendingClip = true;
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		try {
			// without external storage the photo goes to the crop library's content uri
			intent.putExtra("output",
					"mounted".equals(Environment.getExternalStorageState())
							? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
									? FileProvider.getUriForFile(this, "com.pridania.secretchat.fileProvider", new File(cameraImagePath))
									: Uri.fromFile(new File(cameraImagePath)))
							: Uri.parse("content://eu.janmuller.android.simplecropimage.example/"));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 11);
		} catch (ActivityNotFoundException e) {
			DebugLog.printStack();
		}
	}

	/**
	 * Type 1 with the change_icon extra opens the chooser for an avatar. The result comes back as
	 * request code 36.
	 */
	void pickAvatarFromAlbum() {
		Intent intent = new Intent(this, ShowPhonePictureActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("change_icon", "change_icon");
		startActivityForResult(intent, 36);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picture-selection flag is cleared for background and camera requests even when the
		// result was cancelled.
		if (requestCode == 10
				|| requestCode == 11) {
			AppState.isSelectingPicture = false;
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			// Copies the chosen album image into cameraImagePath so the crop step reads the same
			// file as a camera shot. Any failure is only logged.
			case 36: {
				try {
					File temp;
					temp = new File(data.getStringExtra("data"));
					InputStream inputStream = new FileInputStream(temp);
					FileOutputStream fileOutputStream = new FileOutputStream(
							cameraImagePath);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					pendingClip = true;
					startCrop();
					AppState.isSelectingPicture = false;
				} catch (Exception e) {
					DebugLog.e();
				}
			}
				break;
			case 10:

				try {
					String imagePath = data.getStringExtra("data");
					// These two names are stored as-is. Any other result is treated as a file path
					// and copied to backgroundPath before being saved. Both paths then broadcast
					// type 44.
					if (imagePath.equals("chatting_backgroun")
							|| imagePath.equals("login_background")) {
						ContactDao.saveChatBackground(
								DatabaseManager.getInstance().getWritableDatabase(),
								groupId, clientId,
								imagePath, "", true, 0);
						Intent intent = new Intent(
								"mqtt_broadcast_pridania_intent_filter");
						intent.putExtra(
								"mqtt_broadcast_pridania_push_type_key",
								44);
						sendBroadcast(intent);
					} else {

						File temp;
						temp = new File(data.getStringExtra("data"));
						InputStream inputStream = new FileInputStream(temp);
						FileOutputStream fileOutputStream = new FileOutputStream(
								backgroundPath);
						copyStream(inputStream, fileOutputStream);
						fileOutputStream.close();
						inputStream.close();
						ContactDao.saveChatBackground(
								DatabaseManager.getInstance().getWritableDatabase(),
								groupId, clientId,
								backgroundPath, "", true, 0);
						Intent intent = new Intent(
								"mqtt_broadcast_pridania_intent_filter");
						intent.putExtra(
								"mqtt_broadcast_pridania_push_type_key",
								44);
						sendBroadcast(intent);
					}
				} catch (Exception e) {

					DebugLog.e();
				}

				break;
			case 3: {// 头像剪辑
				// A null path skips the upload. Otherwise the progress dialog starts at 0 and the
				// file is sent under the form field "icon" to the command=uploadIcon URL.
				String path = data.getStringExtra("image-path");
				if (path != null) {
					tempImagePath = path;
					AppState.isSelectingPicture = false;
					uploadDialog.show();
					uploadDialog.setProgress(0);
					HashMap<String, String> params = new HashMap<String, String>();
					HashMap<String, String> files = new HashMap<String, String>();
					files.put("icon", tempImagePath);
					path = UrlBuilder.getUrl(this, 3)
							+ "command=uploadIcon";
					uploader.excute(path, params, files,
							new GroupIconUploadListener(this));
				}
			}
				break;
			// Updates the view, groupInfo and the stored group name together. groupInfo must
			// already be loaded here.
			case 30:
				String newName = data.getStringExtra("newName");
				groupNameView.setText(newName);
				GroupModel groupModel = new GroupModel();
				groupModel.setGroupName(newName);
				groupModel.setNamed(true);
				groupModel.setId(groupId);
				groupModel.setHaveName(1);
				groupInfo.setGroupName(newName);
				groupInfo.setHaveName(1);

				ContactDao.updateGroupName(
						DatabaseManager.getInstance().getWritableDatabase(),
						groupModel);
				break;
			case 99:
				// This local groupNickName shadows the field, so only the text view changes.
				String groupNickName = data.getStringExtra("newName");
				nickNameView.setText(groupNickName);
				
				break;
			case 31:
				String newMark = data.getStringExtra("newName");
				groupMarkView.setText(newMark);
				// Only the current user's entry gets the new remark. Entries with a null userId,
				// such as the placeholder cells, are skipped.
				for (int i = 0; i < groupInfo.getData().size(); i++) {
					if (groupInfo.getData().get(i).getUserId() != null&&groupInfo.getData().get(i).getUserId().equals(clientId)) {
						groupInfo.getData().get(i).setGroupMark(newMark);
					}
				}

				break;
			case 11:
				startCrop();
				AppState.isSelectingPicture = false;
				break;
			// Any other screen that returns with request code 32 triggers a full reload of group
			// info.
			case 32:
				loadGroupInfo();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapter and recycles the avatar bitmap loaded under TAG, then unregisters
		// the receiver registered in initData.
		if (memberAdapter != null) {
			memberAdapter.release();
		}
		if (groupIcon != null) {
			AsyncTaskLoaderImage.getInstance(this).recycleBitmap(this.TAG,
					groupIcon);
		}
		unregisterReceiver(mqttReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Only the back key-down is consumed. When groupInfo exists it is returned to the caller
		// with RESULT_OK before finishing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(groupInfo!=null){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// drop the add/remove placeholder items appended in bindGroupInfo
				if(clientId.equals(groupInfo.getCreater())){
					// Creators had two cells appended in bindGroupInfo; other members had one.
					groupInfo.getData().remove(groupInfo.getData().size()-1);
					groupInfo.getData().remove(groupInfo.getData().size()-1);
				}else{
					groupInfo.getData().remove(groupInfo.getData().size()-1);
				}
				bundle.putSerializable("data", groupInfo);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
			}
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void updateView(Object data, int command) {
		super.updateView(data, command);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (data != null) {

			if (data instanceof ErrorModel) {
				Toast.makeText(this,
						ErrorCodeUtil.convertErrorCode(this,
								((ErrorModel) data).getErrorCode()),
						Toast.LENGTH_SHORT).show();
			} else {
				BaseModel baseModel = (BaseModel) data;
				if (baseModel.getCode() == 1200 || baseModel.getCode() == 1100) {
					asyncTaskPool.cleanQuen();
					LogoutUtil.forceLogout(this, clientId,sAllActivities);
				} else {

					if (command == 2) {
						GroupInfoModel info = (GroupInfoModel) data;
						// Only a zero code replaces groupInfo and rebinds, so a failed reply
						// leaves the previous data on screen.
						if (info.getCode() == 0) {
							groupInfo = info;
							bindGroupInfo();
						}
					}else if(command == 0){
						// After a successful quit, the group is deleted locally, a type 40
						// broadcast is sent, and MainActivity is brought to the top with CLEAR_TOP
						// before this screen finishes.
						if (((Model)data).getCode() == 0){
							ContactDao.deleteGroup(DatabaseManager.getInstance()
									.getWritableDatabase(), groupId, clientId);
							Intent intent = new Intent(
									"mqtt_broadcast_pridania_intent_filter");
							intent.putExtra(
									"mqtt_broadcast_pridania_push_type_key",
									40);
							sendBroadcast(intent);
							Intent i = new Intent(this,
									MainActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
						
					} else if (command == 1) {
						// On failure the stored flag is set to the opposite of the switch, undoing
						// the early write in setSaveContacts. The switch itself is not changed.
						if(((Model)data).getCode() != 0){
							boolean isChecked = saveContactsSwitch.isChecked();
							ContactDao.updateSaveContacts(DatabaseManager.getInstance()
									.getWritableDatabase(), !isChecked, clientId,
									groupId);
							
							return;
						}else{
							Intent intent = new Intent(
									"mqtt_broadcast_pridania_intent_filter");
							intent.putExtra(
									"mqtt_broadcast_pridania_push_type_key",
									40);
							intent.putExtra("isAdd", saveContactsSwitch.isChecked());
							sendBroadcast(intent);
						}
					} else if (command == 10) {
						if (((Model)data).getCode() != 0) {
							boolean isChecked = receiveMsgSwitch
									.isChecked();
							ContactDao.updateReceiveMsg(DatabaseManager.getInstance()
									.getWritableDatabase(), isChecked?false:true, clientId,
									groupId);
							return;
						}else{
							Intent intent = new Intent(
									"mqtt_broadcast_pridania_intent_filter");
							intent.putExtra(
									"mqtt_broadcast_pridania_push_type_key",
									45);
							// The extra is inverted: a checked switch sends isRecive 0, and an
							// unchecked one sends 1.
							if(receiveMsgSwitch.isChecked()){
								intent.putExtra("isRecive", 0);
							}else{
								intent.putExtra("isRecive", 1);
							}
							sendBroadcast(intent);
							return;
						}
						
					}else{
						// A failed reply, or one arriving before groupInfo is loaded, is ignored.
						// Otherwise groupInfo follows showNickNameSwitch and a type 38 broadcast
						// carries isShow.
						if (((Model)data).getCode() != 0 || groupInfo==null) {
							return;
						}else{
							Intent intent = new Intent(
									"mqtt_broadcast_pridania_intent_filter");
							intent.putExtra(
									"mqtt_broadcast_pridania_push_type_key",
									38);
							if(this.showNickNameSwitch.isChecked()){
								intent.putExtra("isShow", 1);
								groupInfo.setIsShowName(1);
							}else{
								intent.putExtra("isShow", 0);
								groupInfo.setIsShowName(0);
							}
							sendBroadcast(intent);
						}
					}

				}
			}
		}
	}

}
