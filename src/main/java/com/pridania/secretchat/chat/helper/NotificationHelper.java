/*
 * Decides what to do with an incoming message: send a read receipt, post a system notification, or
 * do nothing. Nothing happens unless AppVisibilityChecker reports the app visible. When it does,
 * push notifications are cleared and the current user's settings are loaded. A message whose
 * con_id matches the static currentConversationId gets a receipt. Any other message may get a
 * notification, built by one of three branches chosen by c_type, each looking up its own display
 * name, text and sound. Callers must keep currentConversationId equal to the open conversation, or
 * messages in it will raise notifications instead of receipts.
 */
package com.pridania.secretchat.chat.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.bundle.ChatBundle;
import com.pridania.secretchat.beans.contact.FriendInfoModel;
import com.pridania.secretchat.beans.contact.news.bean.GroupListBean;
import com.pridania.secretchat.beans.login.PersonSettingModel;
import com.pridania.secretchat.chat.activity.ChattingActivity;
import netlib.util.AppUtil;
import com.pridania.secretchat.framework.helper.LanguageUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import com.pridania.secretchat.framework.helper.LogUtil;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.media.load.utils.StringHandler;
import com.pridania.secretchat.framework.service.MessageManager;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.TextMsgBean;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;
import com.pridania.secretchat.framework.service.beans.body.TextBodyBean;
import com.pridania.secretchat.framework.service.beans.pojo.SendReadBean;
import com.pridania.secretchat.metalkdb.ChatDatabaseDao;
import com.pridania.secretchat.metalkdb.UserDatabaseManager;
import com.pridania.secretchat.service.prefs.AppVisibilityChecker;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.socket.client.Ack;

import java.io.File;

/**
 * The helper class for {@link NotificationManager}.
 *
 * @see NotificationManager
 */
public final class NotificationHelper implements MsgType {

	// *************************************************
	// Notification
	/**
	 * Show a notification when a new message has received.
	 *
	 * @param msgBean message
	 */
	public static void showMessageNotification(BaseMsgBean msgBean) {
		// The whole method is gated on this check, so an invisible app gets neither receipts nor
		// notifications from here.
		if (AppVisibilityChecker.isAppVisible(MeTalkApplication.getInstance())) {
			// Clears notifications posted through the MiPush client before a new one may be shown.
			MiPushClient.clearNotification(MeTalkApplication.getInstance());
			// The stored user id, empty if unset, keys both the settings lookup and the friend and
			// group lookups below.
			String cantatctUid = SharedPrefsHelper.getValue("userId","");
			// The settings are read on every call, so changes take effect on the next message
			// without any caching.
			PersonSettingModel personSettingModel = ChatDatabaseDao.getUserSettings(UserDatabaseManager
					.getInstance().getReadDatabase(),cantatctUid);
			// Each of these four flags is on only when its stored value is exactly 1; any other
			// value counts as off.
			boolean isBellOn = personSettingModel.bellReminderInApplication == 1;
			boolean isShakeOn = personSettingModel.shakeReminderInApplication == 1;
			boolean canReceiveMessage = personSettingModel.receiveMsgNotice == 1;
			boolean canShowMessageInformationReminder = personSettingModel.showMsgNoticeInformation == 1;
			// TextUtils.equals treats two nulls as equal, so a null con_id with no open
			// conversation also takes this receipt path.
			if (TextUtils.equals(msgBean.con_id, currentConversationId)) {
				// Exceptions from sending the receipt are logged and swallowed, so a failed send
				// never reaches the caller.
				try {
					// send a read receipt for message types below 300
					if (msgBean.m_type < 300 )
						MessageManager.getInstance().sendMsgRead(
								new SendReadBean(msgBean.s_uid,msgBean.r_uid,msgBean.s_msgId), new Ack() {
							// The acknowledgement's arguments are ignored; nothing waits on or
							// checks the result of the receipt.
							@Override
							public void call(Object... args) {
								// ignore the method
							}
						});
				} catch (Exception ex) {
					// Logging keeps a record of the failure since the exception goes no further.
					LogUtil.e(ex.toString());
					ex.printStackTrace();
				}
			} else {
				// The message which is not opened, should show notification
				if (canReceiveMessage) {
					// c_type 100 is resolved through the friend-settings lookup for this user and
					// conversation.
					if (msgBean.c_type == 100) {
						FriendInfoModel friendEntity = ChatDatabaseDao
								.getFriendSettingInfo(UserDatabaseManager.getInstance().getReadDatabase(),
										cantatctUid, msgBean.con_id);
						// With no stored friend settings, no notification is shown.
						if (friendEntity != null) {
							// Both are string comparisons, so a null isReceiveMsg or model fails
							// them and suppresses the notification.
							if (TextUtils.equals(friendEntity.isReceiveMsg, "1") && TextUtils.equals(friendEntity.model, "0")) {
								// 1. get the nickname of this friend
								Context context = MeTalkApplication.getInstance();
								// The notification service, current time and target activity are
								// set up the same way in all three branches.
								NotificationManager notificationManager = (NotificationManager) context
										.getSystemService(Context.NOTIFICATION_SERVICE);
								long when = System.currentTimeMillis();
								Intent intent = new Intent(context, ChattingActivity.class);
								String nickName = "";
								// The special nickname wins when set; otherwise nickName is used
								// even if it is empty.
								if (!TextUtils.isEmpty(friendEntity.specialNickName)) {// nickName
									nickName = friendEntity.specialNickName;
								} else {
									nickName = friendEntity.nickName;
								}
								String notificationInfo = "";
								String sound = "";
								// An empty per-friend bell falls back to the "defaultVoice"
								// preference, and to "notification_sound.wav" if that is unset.
								if (TextUtils.isEmpty(friendEntity.bell)) {
									// use default sound
									sound = SharedPrefsHelper.getValue("defaultVoice","notification_sound.wav");
								} else {
									sound = friendEntity.bell;
								}
								// With content preview off, the text is the generic new-message
								// string whatever the message type.
								if (canShowMessageInformationReminder) {
									// set content
									switch (msgBean.m_type) {
									case 200:
										// The cast assumes every m_type 200 message arrives as a
										// TextMsgBean; another bean type would throw
										// ClassCastException here.
										notificationInfo = nickName + " : " + ((TextMsgBean)msgBean).body.content;
										break;
									case 201:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_picture);
										break;
									case 202:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_voice);
										break;
									case 203:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_message);
										break;
									case 204:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_location);
										break;
									case 205:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_card);
										break;
									case 206:
										// m_type 206 leaves the notification text empty.
										notificationInfo = "";
										break;
									case 208:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_an_exploration);
										break;
									case 209:
										// Unlike its neighbours, m_type 209 shows the emoji string
										// with no nickname prefix.
										notificationInfo = context.getResources().getString(R.string.emoji);
										break;
									case 210:
										notificationInfo = nickName + " : " + context.getResources().getString(R.string.send_a_file);
										break;
									default:
										// Any m_type not listed, including 207, gets the generic
										// new-message string.
										notificationInfo = context.getResources().getString(R.string.you_have_received_a_new_message);
										break;
									}
								} else {
									notificationInfo = context.getResources().getString(R.string.you_have_received_a_new_message);
								}

								// the pending intent
								intent.putExtra("chatBundle",new ChatBundle(nickName,msgBean.con_id,msgBean.c_type));
								// Every branch uses request code 0 and the same activity, so
								// FLAG_CANCEL_CURRENT replaces any earlier pending intent and only
								// the newest chat bundle is delivered on tap.
								PendingIntent pendingIntent = PendingIntent.getActivity(context,
										0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

								// the sound
								String customRingtonePath = StringHandler.format("%s%s",
										LibIOUtil.getDataPath(context, ".all_user"),
										!TextUtils.isEmpty(sound) ? sound : "notification_sound.wav");
								// The ringtone path is the ".all_user" data path with the file
								// name appended directly, since "%s%s" adds no separator; an empty
								// sound falls back to "notification_sound.wav".
								Uri uri = Uri.fromFile(new File(customRingtonePath));

								// the vibrate
								long[] vibrate = {0,1000};

								// content title
								String contentTitle = AppUtil.getAppName(context);

								// Build the notification
								NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
										.setTicker("")// the first title
										.setWhen(when).setContentIntent(pendingIntent)
										.setContentTitle(contentTitle)
										.setLights(0xff0000ff,1000,600)// blue led
										.setSound(isBellOn ? uri : null)
										.setVibrate(isShakeOn ? vibrate : null)
										.setContentText(notificationInfo)
										.setSmallIcon(R.drawable.ic_launcher);
								// Sound and vibration are set only when the user's in-app bell and
								// shake flags are 1; otherwise null is passed for each.
								Notification notification = builder.build();
								// Assigning the field replaces any flags the builder set, leaving
								// auto-cancel so a tap dismisses the notification.
								notification.flags = Notification.FLAG_AUTO_CANCEL;
								// All branches post under the same id, so each new notification
								// replaces the previous one and at most one is shown.
								notificationManager.notify(R.id.notification_other, notification);
							}
						}
					} else if (msgBean.c_type == 101 || msgBean.c_type == 102) {
						// c_type 101 and 102 share the group-info lookup.
						GroupListBean groupMemberEntity = ChatDatabaseDao.getGroupBasicInfo(UserDatabaseManager.getInstance().getReadDatabase(),
								cantatctUid, msgBean.con_id);
						// A notification needs stored group info with receiveMsg 1 and type 0; a
						// null result or any other value shows nothing.
						if (null != groupMemberEntity && groupMemberEntity.receiveMsg == 1 && groupMemberEntity.type==0) {// 接收消息
							Context context = MeTalkApplication.getInstance();
							NotificationManager notificationManager = (NotificationManager) context
									.getSystemService(Context.NOTIFICATION_SERVICE);
							long when = System.currentTimeMillis();
							Intent intent = new Intent(context, ChattingActivity.class);
							String notificationInfo = "";
							String groupName = "";
							// The group mark is used as the display name when set, otherwise the
							// group name.
							if (TextUtils.isEmpty(groupMemberEntity.groupMark)) {
								groupName = groupMemberEntity.groupName;
							} else {
								groupName = groupMemberEntity.groupMark;
							}
							// This switch mirrors the friend branch with the group name as prefix,
							// except that text messages show the content alone.
							if (canShowMessageInformationReminder) {
								switch (msgBean.m_type) {
								case 200:
									notificationInfo = ((TextMsgBean)msgBean).body.content;
									break;
								case 201:
									notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_picture);
									break;
								case 202:
									notificationInfo = groupName +  context.getResources().getString(R.string.send_a_voice);
									break;
								case 203:
									notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_message);
									break;
								case 204:
									notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_location);
									break;
								case 205:
									notificationInfo = groupName + " : " + context.getResources().getString(R.string.send_a_card);
									break;
								case 206:
									notificationInfo = "";
									break;
								case 208:
									notificationInfo = groupName + context.getResources().getString(R.string.send_an_exploration);
									break;
								case 209:
									notificationInfo = groupName + " : " + context.getResources().getString(R.string.emoji);
									break;
								case 210:
									notificationInfo = groupName + " : " + context.getResources().getString(R.string.send_a_file);
									break;
								default:
									notificationInfo = context.getResources().getString(R.string.you_have_received_a_new_message);
									break;
								}
							} else {
								notificationInfo = context.getResources().getString(R.string.you_have_received_a_new_message);
							}
							// Sound falls back the same way as in the friend branch, but the path
							// below adds no second fallback for an empty value.
							String sound = "";
							if (TextUtils.isEmpty(groupMemberEntity.bell)) {
								sound = SharedPrefsHelper.getValue("defaultVoice",
										"notification_sound.wav");
							} else {
								sound = groupMemberEntity.bell;
							}

							// the pending intent
							intent.putExtra("chatBundle",new ChatBundle(groupName,msgBean.con_id,msgBean.c_type));
							// The chat bundle carries the group's display name, the conversation
							// id and c_type for ChattingActivity.
							PendingIntent pendingIntent = PendingIntent.getActivity(context,
									0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

							// the sound
							String customRingtonePath = StringHandler.format("%s%s",
									LibIOUtil.getDataPath(context, ".all_user"), sound);
							Uri uri = Uri.fromFile(new File(customRingtonePath));

							// the vibrate
							long[] vibrate = {0,1000};

							// content title
							String contentTitle = AppUtil.getAppName(context);

							// Build the notification
							NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
									.setTicker("")// the first title
									.setWhen(when).setContentIntent(pendingIntent)
									.setContentTitle(contentTitle)
									.setLights(0xff0000ff,1000,600)// blue led
									.setSound(isBellOn ? uri : null)
									.setVibrate(isShakeOn ? vibrate : null)
									.setContentText(notificationInfo)
									.setSmallIcon(R.drawable.ic_launcher);
							// The build, flag setting and notify steps are the same as in the
							// friend branch, with the same notification id.
							Notification notification = builder.build();
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notificationManager.notify(R.id.notification_other,notification);
						}
					} else if (msgBean.c_type == 103) {
						// c_type 103 has no per-conversation settings lookup; only
						// receiveMsgNotice, checked above, can suppress it.
						Context context = MeTalkApplication.getInstance();
						NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						long when = System.currentTimeMillis();
						Intent intent = new Intent(context, ChattingActivity.class);
						String notificationInfo = "";
						// The display name is always the customer_service string and the sound is
						// always the default preference.
						String groupName = context.getResources().getString(R.string.customer_service);
						String sound = SharedPrefsHelper.getValue("defaultVoice","notification_sound.wav");

						// This switch is not gated by canShowMessageInformationReminder, so the
						// content preview appears even when the user turned it off.
						switch (msgBean.m_type) {
						case 200:
							final TextBodyBean body = ((TextMsgBean)msgBean).body;
							// Chooses the Chinese content when LanguageUtil reports a Chinese
							// machine language, otherwise content_en.
							notificationInfo = groupName + " : " + (LanguageUtil.MachineLanguageIsCH() ? body.content : body.content_en);
							break;
						case 201:
							notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_picture);
							break;
						case 202:
							notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_voice);
							break;
						case 203:
							notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_message);
							break;
						case 204:
							notificationInfo = groupName + " : " +  context.getResources().getString(R.string.send_a_location);
							break;
						case 205:
							notificationInfo = groupName + " : " + context.getResources().getString(R.string.send_a_card);
							break;
						case 206:
							// Here m_type 206 gets its own event string rather than empty text.
							notificationInfo = context.getResources().getString(R.string.you_receive_a_new_event);
							break;
						case 208:
							notificationInfo = groupName + " : " + context.getResources().getString(R.string.send_an_exploration);
							break;
						case 209:
							notificationInfo = context.getResources().getString(R.string.emoji);
							break;
						case 210:
							notificationInfo = groupName + " : " + context.getResources().getString(R.string.send_a_file);
							break;
						default:
							notificationInfo = context.getResources().getString(R.string.you_have_received_a_new_message);
							break;
						}
						// the pending intent
						intent.putExtra("chatBundle",new ChatBundle(groupName,msgBean.con_id,msgBean.c_type));
						// The same request code 0 means this intent replaces any pending one
						// created by the other branches.
						PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

						// the sound
						String customRingtonePath = StringHandler.format("%s%s",
								LibIOUtil.getDataPath(context, ".all_user"),
								TextUtils.isEmpty(sound) ? "notification_sound.wav" : sound);
						// An empty default-sound preference falls back to "notification_sound.wav"
						// here, as in the friend branch.
						Uri uri = Uri.fromFile(new File(customRingtonePath));

						// the vibrate
						long[] vibrate = {0,1000};

						// content title
						String contentTitle = AppUtil.getAppName(context);

						// Build the notification
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
								.setTicker("")// the first title
								.setWhen(when).setContentIntent(pendingIntent)
								.setContentTitle(contentTitle)
								.setLights(0xff0000ff,1000,600)// blue led
								.setSound(isBellOn ? uri : null)
								.setVibrate(isShakeOn ? vibrate : null)
								.setContentText(notificationInfo)
								.setSmallIcon(R.drawable.ic_launcher);
						// The notification is posted under the shared id with auto-cancel,
						// replacing any message notification already shown.
						Notification notification = builder.build();
						notification.flags = Notification.FLAG_AUTO_CANCEL;
						notificationManager.notify(R.id.notification_other, notification);
					}
				}
			}
		}
	}

	// *************************************************
	// Properties
	public static String currentConversationId;

}
