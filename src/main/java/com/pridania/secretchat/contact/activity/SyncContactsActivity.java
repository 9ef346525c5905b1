/*
 * Shows the phone's address book in three groups (contacts to add, contacts to invite and existing
 * friends) and lets the user text invitations or open an add-friend screen. After consent and the
 * READ_CONTACTS permission, numbers from the phone and the SIM are read into phoneContacts, saved
 * to the database on a pool thread and sent as JSON to the server. Database reads also run on the
 * pool and post message 1 to uiHandler, which rebuilds the grouped list. Message 2, sent after a
 * save, triggers a fresh read. The push receiver, the add-friend result and the invite flow all
 * feed back into the same syncedContacts list and adapter.
 */
package com.pridania.secretchat.contact.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.base.MetalkMainActivity;
import com.pridania.secretchat.beans.contact.ContactSyncModel;
import com.pridania.secretchat.beans.contact.SyncContactModel;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.SyncContactsAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.PinyinUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.net.api.APIService;
import com.pridania.secretchat.framework.net.api.ErrorCodeUtil;
import com.pridania.secretchat.helper.PermissionHelper;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.metalkview.pulltorefresh.PullToRefreshLayout;
import com.pridania.secretchat.metalkview.pulltorefresh.PullableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observer;

/**
 * 添加朋友 通过手机联系人界面
 */
public class SyncContactsActivity extends MeTalkScreenLockActivity {
	private TopView topView;
	private View emptyView;
	private SyncContactsAdapter contactsAdapter;
	private PullToRefreshLayout pullToRefreshLayout;
	private PullableListView listView;
	//所有通讯录联系人
	private List<ContactSyncModel> phoneContacts = new ArrayList<ContactSyncModel>();
	/**
	 * Rows read back from the database. A pool thread replaces this reference, and
	 * refreshContactList then regroups and reorders it in place on the UI thread.
	 */
	private List<ContactSyncModel> syncedContacts = new ArrayList<ContactSyncModel>();
	private String inviteMessage;
	private String inviteUrl;
	//标识是否同步过通讯录
	private int contactSyncStatus = 0;
	private MyAlertDialog syncDialog;
	/**
	 * Read from the "type" extra. A value of 1 makes leaving this screen, by the back arrow or by
	 * declining the dialog, open MetalkMainActivity first.
	 */
	private int launchType = 0;

	/**
	 * Sorts in place by the first character of Pyf and returns the same list. Any item whose Pyf
	 * is "#" goes after items with a letter. An empty Pyf comes before a non-empty one. Two "#"
	 * items, or two empty items, are treated as equal.
	 */
	private List<ContactSyncModel> sortContacts(List<ContactSyncModel> list) {
		Collections.sort(list, new Comparator<ContactSyncModel>() {
			@Override
			public int compare(ContactSyncModel item1, ContactSyncModel item2) {
				// Starts at -1, so when item1.Pyf is empty and item2.Pyf is a letter, no branch
				// changes it and item1 goes first.
				int rs = -1;
				if("#".equals(item1.Pyf) && "#".equals(item2.Pyf)) {
					rs = 0;
				} else if(TextUtils.isEmpty(item1.Pyf) && TextUtils.isEmpty(item2.Pyf)) {
					rs = 0;
				} else if("#".equals(item2.Pyf)){
					rs = -1;
				} else if("#".equals(item1.Pyf)) {
					rs = 1;
				} else if (!TextUtils.isEmpty(item1.Pyf)) {
					if (TextUtils.isEmpty(item2.Pyf)) {
						rs = 1;
					} else {
						// Only first characters are compared, by char code. "B" against "A" gives
						// 'B' - 'A' = 1, so the A item sorts first. "Ba" and "Bz" tie and keep
						// their relative order because Collections.sort is stable.
						rs = item1.Pyf.charAt(0) - item2.Pyf.charAt(0);
					}
				}
				return rs;
			}
		});
		return list;
	}

	/**
	 * 首次进入同步通讯录，通讯录信息是嵌套在通讯录权限之内
	 */
	private void refreshContacts() {
		// The stored list is shown from the database while the phone's contacts are read again
		// below.
		loadSyncedContacts();//从数据库获取通讯录
		checkContactsPermission();
	}

	/**
	 * Only the UPDATESYNCONTACT push type acts here: it rereads the database so the list shows the
	 * new state. A missing type extra yields -1 and falls to the default branch.
	 */
	private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			String notifyType = data.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1) + "";
			switch (Integer.valueOf(notifyType)) {
				case BroadCastConstant.UPDATESYNCONTACT :
					loadSyncedContacts();
					break;
				default :
					break;
			}
		}
	};

	private void checkContactFriends(String contacts) {
		// Sends the JSON contact list to the server. Only onNext is handled, so
		// handleContactFriends runs only when the observable emits a result.
		APIService.getContactFriends(new Observer<SyncContactModel>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override public void onNext(SyncContactModel data) {
				handleContactFriends(data);
			}
		}, contacts);
	}

	/**
	 * Only reports failures: a non-200 code or a null model shows a toast from ErrorCodeUtil, and
	 * success changes nothing on screen.
	 */
	private void handleContactFriends(SyncContactModel syncContactModel) {
		dismissDialog();
		if(syncContactModel != null) {
			if(syncContactModel.code != 200) {
				toast(ErrorCodeUtil.getErrorMsg(syncContactModel.code, syncContactModel.msg, this));
			}
		} else {
			toast(ErrorCodeUtil.getErrorMsg(0, "", this));
		}
	}

	private void sendInviteSms(String message, String phones) {
		// phones is the ';'-joined list built by sendInvites, so one smsto URI addresses every
		// selected number and the SMS app opens with the body already filled.
		Uri smsUri = Uri.parse("smsto:" + phones);
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
		sendIntent.putExtra("sms_body", message);
		startActivity(sendIntent);
	}

	/**
	 * Duplicates are kept: two contacts sharing a number add it twice, and remove takes out one
	 * copy. The title then reads, for example, the invited label plus "(3)" for three numbers.
	 */
	private void updateInviteSelection(boolean isSelected, String phone) {
		if(isSelected) {
			checkedPhones.add(phone);
		} else {
			checkedPhones.remove(phone);
		}
		if(checkedPhones.size() > 0) {
			topView.setRightContent(getResources().getString(R.string.invited) +
											"(" + checkedPhones.size() + ")");
		} else {
			topView.setRightContent(getResources().getString(R.string.invited));
		}
	}

	/**
	 * The read runs on a pool thread and swaps in a new list. Message 1 then moves the work back
	 * to uiHandler, so refreshContactList touches views on the thread that created the handler.
	 */
	private void loadSyncedContacts() {
		//从数据库读取已经同步过的通讯录
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				syncedContacts = ChatDatabaseDao
						.getSyncContacts(UserDatabaseManager.getInstance().getReadDatabase());
				uiHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Request code 1 ties the permission dialog to onRequestPermissionsResult, which calls
	 * readPhoneContacts when the permission is granted.
	 */
	private void checkContactsPermission() {
		if(!PermissionHelper.checkPermission(mContext, Manifest.permission.READ_CONTACTS)) {
			String[] permissions = {Manifest.permission.READ_CONTACTS};
			PermissionHelper.requestPermissions(mContext, 1, permissions);
		} else {
			readPhoneContacts();
		}
	}
	//获取手机的contact表中的所有数据
	private void readPhoneContacts() {
		// Cleared first so that a second read, for example after a permission grant, does not
		// append duplicates.
		phoneContacts.clear();
		//获得ContentResolver
		ContentResolver resolver = mContext.getContentResolver();
		//提取联系人电话数据的uri地址
		Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		//需要获得的数据
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//联系人姓名,
				ContactsContract.CommonDataKinds.Phone.NUMBER //联系人电话
		};
		//参数解释1：uri数据地址 2：从该cursor中拿到的数据 3.约束语句 4.参数5.排序（升序还是降序）
		Cursor cursor = resolver.query(contactsUri, projection, null, null, null);
		//遍历cursor
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactSyncModel contactSyncModel = new ContactSyncModel();
				// Column indexes follow the projection order: 0 is the display name and 1 the
				// number. Rows without a number are skipped.
				String phone = cursor.getString(1);
				if(com.pridania.secretchat.framework.helper.TextUtils.isEmpty(phone)) {
					continue;
				}
				String displayName = cursor.getString(0);
				contactSyncModel.name = displayName;
				contactSyncModel.cellphone = phone;
				phoneContacts.add(contactSyncModel);
			}
			cursor.close();
		}
		// SIM entries are appended to the same list, so the save and the server query below cover
		// both sources.
		readSimContacts();
	}

	//读取SIM卡中的联系人
	private void readSimContacts() {
		Cursor cursor = mContext.getContentResolver().query(
				Uri.parse("content://icc/adn"),
				new String[]{"display_name", "data1"}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContactSyncModel contactSyncModel = new ContactSyncModel();
				// Index 1 is data1 and index 0 display_name, in the order of the projection passed
				// to query. Empty numbers are dropped, as for phone contacts.
				String phone = cursor.getString(1);
				if(com.pridania.secretchat.framework.helper.TextUtils.isEmpty(phone)) {
					continue;
				}
				String contact = cursor.getString(0);
				contactSyncModel.name = contact;
				contactSyncModel.cellphone = phone;
				phoneContacts.add(contactSyncModel);
			}
			cursor.close();
		}
		//将读取到的手机号写入数据库
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				ChatDatabaseDao.saveSyncCellphones(UserDatabaseManager.getInstance().getWriteDatabase(), phoneContacts);
				uiHandler.sendEmptyMessage(2);
			}
		});
		// If no contact with a number was found, a failure toast is shown and nothing is sent to
		// the server.
		if(phoneContacts.size() > 0) {
			//向服务器查询通讯录中的好友
			Gson gson = new Gson();
			checkContactFriends(gson.toJson(phoneContacts));
		} else {
			toast(R.string.query_contacts_fail);
		}
	}

	/**
	 * 将通讯录分为三组：加好友、邀请、已是好友
	 */
	private void refreshContactList() {
		// isFriend codes map to groups: 2, 3 and 4 go to add (type 0), 0 and 5 go to invite (type
		// 1, with 0 rewritten to 5), and 1 goes to friends (type 2). Any other code is dropped
		// from the list. Pyf is computed from the name for sorting.
		List<ContactSyncModel> addList = new ArrayList<ContactSyncModel>();
		List<ContactSyncModel> inviteList = new ArrayList<ContactSyncModel>();
		List<ContactSyncModel> friendList = new ArrayList<ContactSyncModel>();
		// A null or empty list shows the empty view instead of the list, and the adapter receives
		// it with all three counts at 0.
		if(syncedContacts != null && syncedContacts.size() > 0) {
			if(emptyView != null) {
				emptyView.setVisibility(View.GONE);
			}
			if(pullToRefreshLayout != null) {
				pullToRefreshLayout.setVisibility(View.VISIBLE);
			}
			for(int i = 0; i < syncedContacts.size(); i++) {
				switch (syncedContacts.get(i).isFriend) {
					case 5 :
						syncedContacts.get(i).type = 1;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						inviteList.add(syncedContacts.get(i));
						break;
					case 2 :
						syncedContacts.get(i).type = 0;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						addList.add(syncedContacts.get(i));
						break;
					case 4 :
						syncedContacts.get(i).type = 0;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						addList.add(syncedContacts.get(i));
						break;
					case 0 :
						syncedContacts.get(i).type = 1;
						syncedContacts.get(i).isFriend = 5;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						inviteList.add(syncedContacts.get(i));
						break;
					case 3 :
						addList.add(syncedContacts.get(i));
						syncedContacts.get(i).type = 0;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						break;
					case 1 :
						syncedContacts.get(i).type = 2;
						syncedContacts.get(i).Pyf =
								PinyinUtil.getInstance().getFirstChar(syncedContacts.get(i).name);
						friendList.add(syncedContacts.get(i));
						break;
					default:
						break;
				}
			}
			// The list is rebuilt in place as add rows, then invite rows, then friends, each
			// sorted by Pyf. For example, 2 add, 3 invite and 1 friend rows land at indexes 0–1,
			// 2–4 and 5, matching the counts passed to the adapter.
			syncedContacts.clear();
			syncedContacts.addAll(sortContacts(addList));
			syncedContacts.addAll(sortContacts(inviteList));
			syncedContacts.addAll(sortContacts(friendList));
		} else {
			if(emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
			}
			if(pullToRefreshLayout != null) {
				pullToRefreshLayout.setVisibility(View.GONE);
			}
		}
		contactsAdapter.setContactsWithCounts(syncedContacts, addList.size(),
		                                      inviteList.size(), friendList.size());

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity.
	 * Message 1 redraws the list and message 2 starts a database reread.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1 :
					refreshContactList();
					break;
				case 2 :
					loadSyncedContacts();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * User id of the contact whose add-friend screen was opened. onActivityResult reads it and
	 * then resets it to empty.
	 */
	String selectedUserId = "";
	/**
	 * Numbers ticked for invitation, in tick order. sendInvites joins them and then clears them.
	 */
	List<String> checkedPhones = new ArrayList<String>();
	private void sendInvites() {
		// Joins the numbers with ';' and no trailing separator, so ["123", "456"] becomes
		// "123;456".
		String phones = "";
		for(int i = 0; i < checkedPhones.size(); i++) {
			if(i == checkedPhones.size() -1) {
				phones += checkedPhones.get(i);
			} else {
				phones += checkedPhones.get(i) + ";";
			}
		}
		// phones is already built, so clearing checkedPhones on the pool thread does not affect
		// this SMS. The ticks are reset, and the adapter and title are restored on the UI thread
		// through uiHandler.post.
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				checkedPhones.clear();
				for(int i = 0; i < syncedContacts.size(); i++) {
					syncedContacts.get(i).isCheck = false;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							contactsAdapter.setContacts(syncedContacts);
							topView.setRightContent(
									getResources().getString(R.string.invited));
						}
					});
				}
			}
		});
		// The message and the link are joined by one space to form the SMS body.
		sendInviteSms(inviteMessage + " " + inviteUrl, phones);
	}

	@Override
	protected void initData() {
		super.initData();
		Bundle data = this.getIntent().getExtras();
		if(data!=null){
			launchType = data.getInt("type");
		}
		// Reads the stored consent flag, which only the dialog's confirm button sets to 1.
		contactSyncStatus = SharedPrefsHelper.getValue("contactStatus", 0);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.metalk_activity_syncontact);
		topView = (TopView) findViewById(R.id.top_view);
		topView.setMiddleContent(getResources().getString(R.string.phone_contact));
		topView.setLeftImage(R.drawable.metalk_back_selector);
		topView.setRightContent(getResources().getString(R.string.invited));

		emptyView = findViewById(R.id.query_contacts_fail);
		contactsAdapter = new SyncContactsAdapter(this);
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
		listView = (PullableListView) findViewById(R.id.listView);
		listView.setAdapter(contactsAdapter);
		pullToRefreshLayout.setPullDownEnable(false);
		pullToRefreshLayout.setPullUpEnable(false);
		inviteMessage = getResources().getString(R.string.invites_you_to_join_the_social_networking_app_for_business);
		// The invite link carries Base64 of "nickname,myUserId". Base64.NO_WRAP keeps line breaks
		// out of the encoded text, so none end up in the URL.
		inviteUrl = "http://www.chatapp.example/Invitation/index/n/"
				+ Base64.encodeToString((ChatDatabaseDao
				.getUserDynamicInfo(UserDatabaseManager.getInstance()
						.getWriteDatabase(), SharedPrefsHelper.getValue("userId", ""))
				.getNickName() + "," + myUserId).getBytes(), Base64.NO_WRAP);
		IntentFilter filter = new IntentFilter(
				"mqtt_broadcast_pridania_intent_filter_new");
		// From Android 13 (TIRAMISU) on, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
		// from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(pushReceiver, filter);
		}
		// Without stored consent, the dialog asks first. Confirm stores the flag and loads
		// contacts; any other button leaves the screen, going through MetalkMainActivity when
		// launchType is 1.
		if(contactSyncStatus == 0) {
			syncDialog = new MyAlertDialog(SyncContactsActivity.this, R.style.my_dialog);
			syncDialog.showMessage(getResources().getString(R.string.sync_tip_title), getResources().getString(R.string.metalk_needs_to_access_your_mobile_directory), false, false);
			syncDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
				@Override
				public void onClick(int button) {
					if (button == 1) {//确定
						//确定，才是首次进入获取联系人
						SharedPrefsHelper.putValue("contactStatus", 1);
						refreshContacts();
					} else {
						if(launchType==1) {
							startActivity(new Intent(SyncContactsActivity.this, MetalkMainActivity.class));
							finish();
						} else {
							finish();
						}
					}
				}
			});
		} else {
			refreshContacts();
		}
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		topView.setOnTopViewListener(new TopView.OnTopViewListener() {

			@Override
			public void onMiddleClick(View middlwView) {

			}

			@Override
			public boolean onMiddleLongClick(View middleView) {
				return false;
			}

			@Override
			public void onLeftClick(View leftView) {
				if(launchType==1) {
					startActivity(new Intent(SyncContactsActivity.this, MetalkMainActivity.class));
					finish();
				} else {
					finish();
				}
			}

			@Override
			public boolean onLeftLongClick(View leftView) {
				return false;
			}

			@Override
			public void onRightClick(View rightView) {
				// Invites go out only when at least one number is ticked. Otherwise a toast asks
				// the user to pick someone.
				if(checkedPhones.size() > 0) {
					sendInvites();
				} else {
					toast(getResources().getString(R.string.please_check_yao_qing_ren));
				}
			}

			@Override
			public boolean onRightLongClick(View rightView) {
				return false;
			}
		});
		contactsAdapter.setOnItemClickListener(new SyncContactsAdapter.onListViewItemClickListener() {
			@Override
			public void onContactClick(ContactSyncModel contact, int type) {
				/*
				 * 0:加好友
				 * 1：邀请好友
				 * 2：已经是我们好友
				 */
				switch (type) {
					case 0 :

						break;
					// Only type 1 acts here. It remembers the user id and opens
					// MetalkToAddFriendActivity with request code 1, whose result is handled in
					// onActivityResult.
					case 1 :
						selectedUserId = contact.userId;
						Intent intent = new Intent(SyncContactsActivity.this, MetalkToAddFriendActivity.class);
						Bundle data = new Bundle();
						data.putString("id", contact.userId);
						intent.putExtras(data);
						startActivityForResult(intent, 1);
						break;
					case 2:

						break;
					default:
						break;
				}
			}

			@Override
			public void onCheckChanged(boolean isCheck, String phone) {
				updateInviteSelection(isCheck, phone);
			}
		});

		// Pull-down and pull-up are turned off in initView, and both callbacks do nothing.
		pullToRefreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK &&
				requestCode == 1) {
			// The id is copied before the pool task runs because selectedUserId is reset to empty
			// at the end of this method.
			final String userIdToMark = selectedUserId;
			ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					//更新数据库
					ChatDatabaseDao.markSyncContactAsFriend(UserDatabaseManager
							.getInstance().getWriteDatabase(), userIdToMark);
				}
			});
			// The matching row is set to isFriend 2 in memory too, so refreshContactList redraws
			// it at once in the add group (type 0) without waiting for the database.
			if(!com.pridania.secretchat.framework.helper.TextUtils.isEmpty(selectedUserId)) {
				for(int i = 0; i < syncedContacts.size(); i++) {
					if(selectedUserId.equals(syncedContacts.get(i).userId)) {
						syncedContacts.get(i).isFriend = 2;
						break;
					}
				}
			}
			refreshContactList();
			selectedUserId = "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the consent dialog if it is still open, unregisters the receiver and drops
		// pending messages 1 and 2, so no queued redraw or reread runs after the activity is gone.
		if(syncDialog != null && syncDialog.isShowing()) {
			syncDialog.dismiss();
		}
		unregisterReceiver(pushReceiver);
		uiHandler.removeMessages(1);
		uiHandler.removeMessages(2);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only a grant for request code 1 reads contacts. Any other result shows a failure toast.
		if(requestCode == 1 && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			readPhoneContacts();
		} else {
			toast("获取联系人权限失败");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
