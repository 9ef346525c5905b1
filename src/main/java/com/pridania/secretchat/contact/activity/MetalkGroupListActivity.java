/*
 * Lists the signed-in user's groups from the local database, chosen by the intent's type, and
 * either opens a group's chat or forwards a list of messages into the tapped group. Groups load on
 * a worker thread in loadGroups and reach the adapter through uiHandler on the main thread; each
 * onResume and each matching push broadcast trigger a reload. Search switches the adapter between
 * groupList and searchResults. Forwarding goes through forwardMessages, which readdresses each
 * message with prepareMessage, uploads local files through uploadFile where needed, and passes
 * messages to sendMessage, which stores them locally and emits them on the socket.
 */
package com.pridania.secretchat.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkScreenLockActivity;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.chat.ChatModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.tools.FileModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import com.pridania.secretchat.chat.helper.msg.BuildMsgHelper;
import com.pridania.secretchat.common.view.MetalkSearchView;
import com.pridania.secretchat.common.view.title.TopView;
import com.pridania.secretchat.contact.adapter.MetalkGroupAdapter;
import com.pridania.secretchat.framework.BroadCastConstant;
import com.pridania.secretchat.framework.helper.FileManager;
import com.pridania.secretchat.framework.helper.KeyBoardUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.helper.ThreadUtil;
import com.pridania.secretchat.framework.helper.ZipControl;
import com.pridania.secretchat.framework.helper.aws3.Aws3Manager;
import com.pridania.secretchat.framework.helper.media.load.file.FileHandler;
import com.pridania.secretchat.framework.helper.media.load.thread.ThreadPool;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.net.helper.HttpTools;
import com.pridania.secretchat.framework.service.Crypto;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.beans.FileMsgBean;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.FileBodyBean;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkview.dialog.MyAlertDialog;
import com.pridania.secretchat.provider.helper.ChatManager;
import com.pridania.secretchat.ui.util.Log;

import io.socket.client.Ack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MetalkGroupListActivity extends MeTalkScreenLockActivity {

	TopView topView;
	ListView groupListView;
	/**
	 * Set from the caller's "type" extra; it picks the title, the query in loadGroups and what a
	 * tap does. loadGroups and the tap handler act on saveGroup, allGroup, selectGroupSendMsg and
	 * createGroupAndForwardMsg, while "selected" only changes the title.
	 */
	String listType = "";
	String userId = "";
	MetalkGroupAdapter groupAdapter;
	MetalkSearchView searchView;
	EditText searchEditText;
	/**
	 * Null when the caller gave no baseMsgBeans extra; forwardMessages then sends nothing but
	 * still finishes with RESULT_OK.
	 */
	private List<BaseMsgBean> forwardMsgs;//需要转发的消息列表
	private MyAlertDialog alertDialog;
	/**
	 * Reloads the groups when a push of type ADDGROUPCHAT arrives; other codes, and the -1 given
	 * when the extra is absent, are ignored. Registered in initView and unregistered in onDestroy.
	 */
	BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int code = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key_new", -1);
			switch (code) {
				case BroadCastConstant.ADDGROUPCHAT:
					loadGroups();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Reassigned as a whole by loadGroups on a worker thread, and handed to the adapter only when
	 * uiHandler processes message 1.
	 */
	List<GroupListBean> groupList = new ArrayList<GroupListBean>();
	/**
	 * Reused list that is cleared when search opens and on each filter; the adapter shows it while
	 * search is open.
	 */
	List<GroupListBean> searchResults = new ArrayList<GroupListBean>();
	String searchKeyword = "";
	/**
	 * Read from the pricyModel preference on each load, default "0", and matched against the type
	 * column of groupTable.
	 */
	String accountType;

	@Override
	protected void initData() {
		super.initData();
		userId = SharedPrefsHelper.getValue("userId", "");
		listType = getIntent().getStringExtra("type");
		forwardMsgs = (List<BaseMsgBean>) getIntent().getSerializableExtra("baseMsgBeans");
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.metalk_group_list_activity);
		groupListView = (ListView) findViewById(R.id.listView);
		topView = (TopView) findViewById(R.id.topView);
		topView.setLeftImage(R.drawable.metalk_back_selector);
		// Only the "selected" type gets the select-existing-group title; every other type shows
		// the group chats title.
		topView.setMiddleContent("selected".equals(listType) ? getResources().getString(R.string.select_existing_group) : getResources().getString(R.string.group_chats));
		groupAdapter = new MetalkGroupAdapter(this, listType);
		searchView = new MetalkSearchView(this);
		searchEditText = (EditText) searchView.findViewById(R.id.et_search_str);
		// As a header the search view scrolls together with the group rows.
		groupListView.addHeaderView(searchView);
		groupListView.setAdapter(groupAdapter);
		IntentFilter intentFilter = new IntentFilter("mqtt_broadcast_pridania_intent_filter_new");
		// From API 33 the not-exported flag is passed so only broadcasts from within the app reach
		// the receiver; older versions lack this overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(pushReceiver, intentFilter);
		}
		// Shared dialog for the empty-search warning; it is dismissed in onDestroy if still
		// showing.
		alertDialog = new MyAlertDialog(this, R.style.my_dialog);
	}

	@Override
	protected void initWidgetActions() {
		super.initWidgetActions();
		searchView.setOnRefreshListener(new MetalkSearchView.OnRefreshListener() {
			@Override
			public void onSearchOpened() {
				// Opening search shows an empty list until a keyword is submitted.
				searchResults.clear();
				groupAdapter.setGroups(searchResults);
			}

			@Override
			public void onSearchTextChanged(String content) {
			}

			@Override
			public void onSearchClosed() {
				// Closing search restores the full list without querying again.
				groupAdapter.setGroups(groupList);
			}
		});
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// IME_NULL covers the Enter key, so both it and the keyboard's search action
				// submit.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					flag = true;
					// Only this check trims: blank input shows a prompt, while a non-blank keyword
					// is used with its surrounding spaces kept.
					if (searchEditText.getText().toString().trim().length() > 0) {
						searchKeyword = searchEditText.getText().toString();
						filterGroups(searchKeyword);
						KeyBoardUtil.hideSoftKeyboard(MetalkGroupListActivity.this);
					} else {
						alertDialog.showMessage(getResources().getString(R.string.user_not_exits),
								getResources().getString(
										R.string.input_search_content), true, true);
					}
				}
				// True consumes the event only for the search and Enter actions; other actions
				// pass through.
				return flag;
			}
		});
		groupAdapter.setGroupListener(new MetalkGroupAdapter.GroupListener() {
			@Override
			public void onGroupClick(GroupListBean group) {
				// Opens the chat titled by the mark if set, else the name. Worked example:
				// groupType 1 maps to chat type 101, and any other groupType, such as 2, maps to
				// 102.
				if("saveGroup".equals(listType) || "allGroup".equals(listType)){
					ChatBundle bundle;
					//跳转到群
					if (!android.text.TextUtils.isEmpty(group.groupMark)){
						bundle = new ChatBundle(group.groupMark,group.groupId,
								group.groupType == 1?101:102);
					}else {
						bundle = new ChatBundle(group.groupName,group.groupId,
								group.groupType == 1?101:102);
					}
					ChattingActivity.start(mContext, bundle);
				}else if("selectGroupSendMsg".equals(listType)){
					// Asks for confirmation in a new dialog that shadows the field. which == 0
					// forwards with the group id as both recipient and conversation id and chat
					// type 102, which matches the groupType 2 rows that loadGroups selects for
					// this type.
					final String groupId = group.groupId;
					final MyAlertDialog alertDialog = new MyAlertDialog(mContext,R.style.my_dialog);
					alertDialog.showMessage(getResources().getString(R.string.sure_to_send),
							!android.text.TextUtils.isEmpty(group.groupMark)?group.groupMark:group.groupName,false,false);
					alertDialog.setButtonTexts(getString(R.string.cancel),getString(R.string.ensure));
					alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if (which == 0){
								forwardMessages(forwardMsgs,groupId,groupId, 102);
							}
						}
					});
				}else if("createGroupAndForwardMsg".equals(listType)){
					// Same confirmation flow, but with chat type 101, matching the groupType 1
					// rows loaded for this type.
					final String groupId = group.groupId;
					final MyAlertDialog alertDialog = new MyAlertDialog(mContext,R.style.my_dialog);
					alertDialog.showMessage(getResources().getString(R.string.sure_to_send),
							!android.text.TextUtils.isEmpty(group.groupMark)?group.groupMark:group.groupName,false,false);
					alertDialog.setButtonTexts(getString(R.string.cancel),getString(R.string.ensure));
					alertDialog.setDialogListener(new MyAlertDialog.MyDialogInterface() {
						@Override
						public void onClick(int which) {
							if (which == 0){
								forwardMessages(forwardMsgs,groupId,groupId, 101);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Built with the default constructor during activity construction, so it runs on the main
	 * looper; message 1 is the only case handled and hands the freshly loaded groupList to the
	 * adapter.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					groupAdapter.setGroups(groupList);
					break;

			}
		}
	};

	/**
	 * Runs the query for listType on the shared fixed pool. All four queries bind userId as
	 * clientId, filter on accountType and sort newest createDate first; saveGroup adds isSave = 1,
	 * and the two forwarding types add groupType 2 or 1. Any other listType leaves groupList as it
	 * was, yet message 1 is still sent.
	 */
	private void loadGroups() {
		accountType = SharedPrefsHelper.getValue("pricyModel","0");
		ThreadUtil.getInstance(this).getFixedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				if ("saveGroup".equals(listType)) {
					String sql = "select * from groupTable"
							+" where clientId = ? and type = "+accountType+"  and isSave = 1 order by createDate DESC";
					groupList = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(),userId,sql);
					// Saves the number of saved groups in preferences; only this type records a
					// count.
					SharedPrefsHelper.putValue("saveGroupCount", groupList.size());
				} else if ("allGroup".equals(listType)) {
					String sql = "select * from groupTable"
							+" where clientId = ? and type = "+accountType+"  order by createDate DESC";
					groupList = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(),userId,sql);
				}else if("selectGroupSendMsg".equals(listType)){
					String sql = "select * from groupTable"
							+" where clientId = ? and type = "+accountType+"  and groupType =2  order by createDate DESC";
					groupList = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(),userId,sql);
				}else if("createGroupAndForwardMsg".equals(listType)){
					String sql = "select * from groupTable"
							+" where clientId = ? and type = "+accountType+"  and groupType =1  order by createDate DESC";
					groupList = ChatDatabaseDao.queryGroups(UserDatabaseManager.getInstance().getReadDatabase(),userId,sql);
				}
				uiHandler.sendEmptyMessage(1);

			}
		});

	}

	/**
	 * Case-sensitive substring match on the name or, when present, the mark. For example, keyword
	 * "ab" matches a group named "Tabby" or one marked "lab", but not "ABC". The matches replace
	 * the adapter content.
	 */
	private void filterGroups(String keyword) {
		// searchResults is cleared here, so each search shows only its own hits.
		searchResults.clear();
		if (groupList != null) {
			for (int i = 0; i < groupList.size(); i++) {
				// groupName is dereferenced, so a group with a null name would throw here.
				if (groupList.get(i).groupName.contains(keyword) || (groupList.get(i).groupMark != null && groupList.get(i).groupMark.contains(keyword))) {
					searchResults.add(groupList.get(i));
				}
			}
		}
		groupAdapter.setGroups(searchResults);
	}

	/**
	 * Serialises the whole bean with Gson and returns only its body object as JSON text. A bean
	 * without a body, or any failure while parsing, yields "{}". sendMessage stores this string
	 * with the ChatModel record.
	 */
	private String buildBodyJson(BaseMsgBean bean) {
		Gson gson = new Gson();

		String bodyJson = "{}";
		try {
			JSONObject jsonObject = new JSONObject(gson.toJson(bean));
			bodyJson = jsonObject.has("body") ? jsonObject
					.getJSONObject("body").toString() : "{}";
		} catch (Exception e) {
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
		LogUtil.e("buildBodyJson -> " + bodyJson);
		return bodyJson;
	}

	/**
	 * ChatModel instances are rebuilt into message beans by BuildMsgHelper; all other beans are
	 * returned unchanged.
	 */
	private BaseMsgBean toMsgBean(BaseMsgBean msgBean) {
		if (msgBean instanceof ChatModel) {
			return BuildMsgHelper.buildMsgBean((ChatModel)msgBean);
		}else
			return msgBean;
	}

	/**
	 * Shows progress, then handles msgs in order on ThreadPool. An exception stops the loop, so
	 * any later messages are not sent, but the activity still finishes.
	 */
	private void forwardMessages(final List<BaseMsgBean> msgs,final String r_uid,final String con_id,final int c_type) {
		showDialog();
		ThreadPool.getInstance().submit(new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					if (msgs != null) {
						for (BaseMsgBean msgBean : msgs) {
							//将msgBean中的收发件人和消息类型进行设置
							prepareMessage(msgBean,r_uid,con_id,c_type,msgBean.m_type);
							if (msgBean instanceof FileMsgBean) {
								final FileMsgBean m = (FileMsgBean) msgBean;
								final FileBodyBean b = m.body;
								// A file message with no body or an empty fileUrl is skipped
								// without sending or telling the user.
								if (b == null) {
								} else if (TextUtils.isEmpty(b.fileUrl)) {
								} else if (HttpTools.isHttpUri(b.fileUrl)) {
									sendMessage(m);
								} else {
									// For a ".zip" path, the zipped result is kept in memoPath,
									// which uploadFile's callbacks use to pick the caching path
									// and to clean up.
									if (b.fileUrl.endsWith(".zip")) {
										m.memoPath = ZipControl.zipFile(MetalkGroupListActivity.this, b.fileUrl);
									}
									uploadFile(m, b.fileUrl);
								}
							} else {
								// A ChatModel of m_type 210 becomes a FileMsgBean built from its
								// file fields and is readdressed with m_type 210. A non-http or
								// empty URL goes to uploadFile rather than to a direct send.
								if (msgBean.m_type == 210 && msgBean instanceof ChatModel) {
									ChatModel model = (ChatModel) msgBean;

									FileBodyBean bodyBean = new FileBodyBean(model.msg, model.fileSize, model.url, model.fileMd5, model.createDate, model.expiredDate);
									FileMsgBean messageBean = new FileMsgBean(bodyBean);
									messageBean.c_msgId = msgBean.c_msgId;
									prepareMessage(messageBean,r_uid,con_id,c_type, 210);

									if (!android.text.TextUtils.isEmpty(bodyBean.fileUrl) && HttpTools.isHttpUri(bodyBean.fileUrl)) {
										sendMessage(messageBean);
									} else {
										uploadFile(messageBean, bodyBean.fileUrl);
									}
								} else {
									sendMessage(msgBean);
								}
							}
						}
					}
				} catch (Exception e) {
					LogUtil.e(e.toString());
					e.printStackTrace();
				}

				// Runs after the loop whether or not it threw, so the caller gets RESULT_OK even
				// when a message failed.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissDialog();
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		});
	}


	/**
	 * Readdresses the message in place as a new send from the current user: the server id is
	 * cleared and a new client UUID and the current time are set. m_type 0 becomes 208, and any
	 * other value, such as 210, is kept. Returns the same object.
	 */
	private BaseMsgBean prepareMessage(BaseMsgBean msg,String r_uid,String con_id,int c_type,int m_type) {
		msg.s_uid = SharedPrefsHelper.getValue("userId","");
		msg.r_uid = r_uid;
		msg.con_id = con_id;
		msg.s_msgId = null;
		msg.c_msgId = UUID.randomUUID().toString();
		msg.c_type = c_type;
		msg.m_type = 0 == m_type ? 208 : m_type;
		msg.s_time = System.currentTimeMillis();
		return msg;
	}


	/**
	 * Starts the upload under the "ufile" key from the main thread. On success it caches the file
	 * under a name derived from the remote key and then sends the message; on failure nothing is
	 * sent.
	 */
	private void uploadFile(final FileMsgBean fileMsg, final String localPath) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Aws3Manager.getInstance().upload("ufile", localPath, new Aws3Manager.CloudCallback() {
					@Override
					public void onFailure(Throwable throwable) {
						// remove the temporary zip created for the upload
						if (!TextUtils.isEmpty(fileMsg.memoPath)) {
							File f1 = new File(fileMsg.memoPath);
							if (f1.exists()) {
								f1.delete();
							}
						}
						// Nothing is sent: the user is told, as a forward that went is told.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(getResources().getString(R.string.forward_failed));
							}
						});
					}

					@Override
					public int onProgress(String key, float current, float max) {
						// Progress is ignored.
						return 0;
					}

					@Override
					public void onSuccess(String fileUrl) {
						final String remoteKey = fileUrl;
						try {
							// Plain file: it is moved to the md5-named cache file for the remote
							// key, with .mp4 for movies and .png otherwise. It is then copied into
							// the user's download folder for its file type unless that type is 6,
							// 7 or -1.
							if (TextUtils.isEmpty(fileMsg.memoPath)) {
								File src = new File(localPath);
								File dest = FileHandler.generateMd5File(remoteKey, FileHandler.isMovie(remoteKey) ? ".mp4" : ".png");
								FileHandler.moveFile(src, dest, false);
								FileModel fileModel = new FileModel(new File(localPath), FileManager.getFileType(localPath));
								if (fileModel.type != 6
										&& fileModel.type != 7 && fileModel.type != -1) {
									String downloadpath = LibIOUtil.getDownloadPath(getApplicationContext(), SharedPrefsHelper.getValue("userId",""), fileModel.type) + FileManager.filterHttpHeadString(remoteKey);
									FileManager.copyFile(localPath, downloadpath);
								}
							} else {
								// Zipped case: the zip moves to the md5 cache file. The original
								// file, and the folder it sits in, are copied under the memo
								// download path keyed by the md5 of the remote key, and memoPath
								// is then cleared.
								FileHandler.moveFile(new File(fileMsg.memoPath), FileHandler.generateMd5File(remoteKey), false);
								String downloadPath = FileManager.mDownloadMemoPath + StringHandler.md5(remoteKey) + File.separator + new File(localPath).getName();

								Log.d("downloadpath:" + downloadPath + ", ");
								FileManager.copyFolder(new File(localPath).getParent(), new File(downloadPath).getParent());
								FileManager.copyFile(localPath, downloadPath);

								fileMsg.memoPath = null;
							}
						} catch (Exception e) {
							LogUtil.e(e.toString());
							e.printStackTrace();
						}
						// Sent even when cache handling threw, since the upload itself succeeded;
						// it carries the uploaded address, not the local path.
						fileMsg.body.fileUrl = remoteKey;
						sendMessage(fileMsg);
					}
				});
			}
		});
	}

	/**
	 * Converts a ChatModel into a message bean and builds a ChatModel record that copies text
	 * content or file fields. It saves the record locally with the body JSON, then emits the
	 * encrypted packet as "send_msg". A failed field copy or local save does not stop the emit.
	 */
	private void sendMessage(BaseMsgBean msgBean) {
		try {
			msgBean = toMsgBean(msgBean);
			final ChatModel chatModel = new ChatModel(msgBean);

			try {
				if (msgBean instanceof TextMsgBean) {
					chatModel.msg = ((TextMsgBean) msgBean).body.content;
				} else if (msgBean instanceof FileMsgBean) {
					FileMsgBean msg = (FileMsgBean) msgBean;
					chatModel.msg = msg.body.fileName;
					chatModel.fileSize = msg.body.fileSize;
					chatModel.url = msg.body.fileUrl;
					chatModel.fileMd5 = msg.body.fileMd5;
					chatModel.createDate = msg.body.createDate;
					chatModel.expiredDate = msg.body.expiredDate;
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				ChatManager.getInstance().saveMessage(chatModel, buildBodyJson(msgBean));
			} catch (Exception e1) {
				LogUtil.e(e1.toString());
				e1.printStackTrace();
			}
			MessageManager.getInstance().sendMsg("send_msg",
					Crypto.encryptMessagePacks(msgBean.getClass(), msgBean), new Ack() {
						@Override
						public void call(Object... args) {
							// The ack changes state only when it carries arguments. Code 200 sets
							// sendState 1 and takes the server's s_msgId and s_time; any other
							// code, or a parse error, sets 2. A first argument that is not a JSON
							// object leaves the state as built. Both stored copies are then
							// updated.
							if (args != null && args.length != 0) {
								Object object = args[0];
								if (object instanceof JSONObject) {
									try {
										JSONObject jsonObject = ((JSONObject) object);
										if (200 == jsonObject.getInt("code")) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													showToast(getResources().getString(R.string.forward_success));
												}
											});
											chatModel.sendState = 1;
											chatModel.s_msgId = ((JSONObject) object).getString("s_msgId");
											chatModel.s_time = ((JSONObject) object).getLong("s_time");
										} else {
											chatModel.sendState = 2;
										}
									} catch (Exception e) {
										chatModel.sendState = 2;
										LogUtil.e(e.toString());
										e.printStackTrace();
									}
								}

								try {
									ChatManager.getInstance().updateMessageListState(chatModel);
								} catch (Exception e) {
									LogUtil.e(e.toString());
									e.printStackTrace();
								}

								try {
									ChatManager.getInstance().updateMessage(chatModel);
								} catch (Exception e) {
									LogUtil.e(e.toString());
									e.printStackTrace();
								}
							}

							// Logs the class and value of each ack argument.
							for (Object o : args) {
								LogUtil.e(StringHandler.format("SOCKET_TYPE_SEND_MSG -> %s -> %s", o.getClass().getName(), o));
							}
						}
					});
		} catch (Exception e) {
			LogUtil.e(e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued adapter refresh so the list is not set after the screen is destroyed.
		uiHandler.removeMessages(1);
		// Pairs with the registration in initView.
		unregisterReceiver(pushReceiver);
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume keeps the list current whenever this screen comes back to the
		// foreground.
		loadGroups();
	}
}
