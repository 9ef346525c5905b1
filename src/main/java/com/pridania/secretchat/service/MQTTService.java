/*
 * Receives broker pushes, stores what they carry through ContactDao and tells the rest of the app
 * by broadcasts on the one shared action "mqtt_broadcast_pridania_intent_filter". messageArrived
 * sorts each payload by the topic it came on (the device IMEI, loginName or clientId) and by the
 * Gson-decoded type. It then writes rows, starts Volley requests, or hands slow work to
 * ThreadManager's task executor. The service also registers a receiver for that same action, so
 * some pushes go round twice: messageArrived rebroadcasts them as push type 24, 46 or 51, and
 * dispatchBroadcast picks them up to save them and show notifications. onCreate must run first,
 * because it loads clientId and loginName, which the topic checks and nearly every query need.
 */
package com.pridania.secretchat.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import netlib.net.GsonRequest;
import com.google.gson.Gson;
import com.pridania.secretchat.R;
import com.pridania.secretchat.crypto.RsaKeyUtil;
import com.pridania.secretchat.beans.explore.ExploreModel;
import com.pridania.secretchat.service.db.DatabaseManager;
import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.request.AccountUtil;
import com.pridania.secretchat.service.util.MessageUtil;
import com.pridania.secretchat.service.request.UrlBuilder;
import com.pridania.secretchat.service.model.ChatModel;
import com.pridania.secretchat.service.model.ContactModel;
import com.pridania.secretchat.service.model.DynamicCountUpdateModel;
import com.pridania.secretchat.service.model.EventChange;
import com.pridania.secretchat.service.model.EventItem;
import com.pridania.secretchat.service.model.GetMessageModel;
import com.pridania.secretchat.service.model.GroupModel;
import com.pridania.secretchat.service.model.LastLoginDeviceModel;
import com.pridania.secretchat.service.model.MQTTMessageModel;
import com.pridania.secretchat.service.model.Model;
import com.pridania.secretchat.service.model.RsaKeyModel;
import com.pridania.secretchat.service.model.SecureChannel;
import com.pridania.secretchat.service.model.SecureMessage;
import com.pridania.secretchat.service.model.StatusModel;
import com.pridania.secretchat.service.model.UserComment;
import com.pridania.secretchat.service.model.UserInfoModel;
import com.pridania.secretchat.service.model.UserStates;
import com.pridania.secretchat.ui.config.AppState;
import com.pridania.secretchat.ui.constant.ApiUrls;
import com.pridania.secretchat.ui.util.ChatMessageFactory;
import com.pridania.secretchat.ui.util.ClientUpdateUtil;
import com.pridania.secretchat.ui.util.DateUtil;
import com.pridania.secretchat.ui.util.LanguageUtil;
import com.pridania.secretchat.ui.util.LogUtil;
import com.pridania.secretchat.ui.util.UserNameUtil;
import com.pridania.secretchat.ui.util.DeviceUtil;
import com.pridania.secretchat.ui.util.ConfigManager;
import com.pridania.secretchat.ui.util.ThreadManager;

import java.io.File;
import java.util.List;
import java.util.Map;

import netlib.net.VolleyManager;
import netlib.util.AppUtil;
import com.pridania.secretchat.framework.helper.LibIOUtil;
import netlib.util.PhoneConnectionUtil;
import netlib.util.PhoneUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MQTT push service. Handles incoming broker messages, RSA key exchange,
 * keepalive and reconnection.
 */
@SuppressLint("HandlerLeak")
public class MQTTService extends Service implements MqttCallback {

	/**
	 * Broker client. isConnected treats null as not connected, but sendKeepAlive2 uses it without
	 * a null check, so a client must be set before any keepalive is sent.
	 */
	MqttClient mqttClient;
	/**
	 * Login name of the stored user, loaded in onCreate. It names one of the three topics
	 * messageArrived checks, and with a "+" in front it is the key for the phone-number lookup and
	 * for the user's file folder that clearData deletes.
	 */
	String loginName;
	/**
	 * Id of the stored user, loaded in onCreate. It names the topic that carries most push types
	 * and is the owner key in almost every ContactDao call. It is also compared with sender,
	 * modifier and member ids to tell the user's own actions from other people's.
	 */
	String clientId;
	/**
	 * Broker host and port with no scheme. onCreate reads it from preferences, and a non-blank
	 * system property takes its place.
	 */
	String serverAddress = "";
	/**
	 * Created with the service and registered in onCreate. onDestroy unregisters it, so it only
	 * passes broadcasts on to dispatchBroadcast while the service is alive.
	 */
	private MQTTBroadcastReceiver broadcastReceiver = new MQTTBroadcastReceiver(this);

	/**
	 * Handler message code. In this class it appears only in onDestroy, where any pending message
	 * with it is removed.
	 */
	private  final int msgCheckUserStatus =5;
	/**
	 * Tells retryRequest which request to repeat when msgRetryStatus fires. getLastLoginDevice
	 * sets 3 when the network is down, and the user-status path sets 5, so each retry goes back to
	 * the step that failed.
	 */
	int retryState;
	int connectState = 0;
	long lastActiveTime;
	/**
	 * Handler code posted with a 5000 ms delay each time a request finds no network. It is paired
	 * with retryState, which says which request to repeat.
	 */
	private final int msgRetryStatus = 9;

	/** Resolves the friend's model shown in notices: the current model, "0" or "-1". */
	static String getNoticeModel(MQTTService service, String userId) {
		// Mode checks come first. If the mode is not locked, the app's package owns the top task,
		// and the password-setup flag is off, the result is the current model when the friend's
		// stored model matches it, otherwise "-1". In every other case the result is "0" when the
		// friend's model is "0", else "-1". Example: friend model "1", current model "1", app in
		// front gives "1". The same friend with the app in the background gives "-1".
		if (!DeviceUtil.isModeLocked(service.getApplication())) {
			Context applicationContext = service.getApplicationContext();
			List<ActivityManager.RunningTaskInfo> runningTasks;
			boolean isForeground;
			// The running-task list is fetched and tested inside the condition. A null context or
			// an empty list counts as background, which sends control to the fallback at the end.
			if (applicationContext != null
					&& (runningTasks = ((ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1)) != null && !runningTasks.isEmpty()) {
				ComponentName topActivity = runningTasks.get(0).topActivity;
				isForeground = TextUtils.equals(applicationContext.getPackageName(), topActivity.getPackageName());
			} else {
				isForeground = false;
			}
			if (isForeground) {
				Context context = service.getApplicationContext();
				// This is the same preference file onCreate reads the server address from.
				// MODE_MULTI_PROCESS is set so the flag is read again from the file rather than
				// from a copy cached in this process.
				if (!context.getSharedPreferences(AppUtil.getPackageName(context) + "PasswordProtectedUtil",
						Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
						.getBoolean("isSetPasswordActivity", false)) {
					// getFriendModel must return a non-null string here and in the fallback below,
					// because equals is called on its result straight away.
					String model = ContactDao.getFriendModel(DatabaseManager.getInstance().getReadableDb(),
							service.clientId, userId);
					if (model.equals(DeviceUtil.getCurrentModel())) {
						return DeviceUtil.getCurrentModel();
					}
					return "-1";
				}
			}
		}
		return ContactDao.getFriendModel(DatabaseManager.getInstance().getReadableDb(), service.clientId, userId)
				.equals("0") ? "0" : "-1";
	}

	/**
	 * Only hands a ConnectTask to the connection executor and returns. synchronized covers the
	 * submission, not the connect itself, so two quick calls can still queue two tasks.
	 */
	final synchronized void startConnect() {
		ThreadManager.getInstance().getConnectionExecutor().execute(new ConnectTask(this));
	}

	/** Retries the request that belongs to the given retry state. */
	static void retryRequest(MQTTService service, int retryType) {
		// Retry types 1 and 4 reconnect, 2 and 5 re-query the user status of lastLoginDevice, and
		// 3 fetches the last login device again. Any other value does nothing. For types 2 and 5,
		// a null lastLoginDevice also does nothing, so the retry chain stops there.
		switch (retryType) {
			case 1:
			case 4:
				service.startConnect();
				break;
			case 2:
			case 5:
				if (service.lastLoginDevice != null) {
					LastLoginDeviceModel device = service.lastLoginDevice;
					LogUtil.debug("mqtt==service-======>>>>>>>getUserStatus=====method");
					// With no network the request is not sent. The state becomes 5 and
					// msgRetryStatus is posted again after 5 s, so a type 2 retry turns into type
					// 5 and keeps repeating until the network is back.
					if (PhoneConnectionUtil.isNetworkAvailable(service.getApplicationContext())) {
						RequestQueue queue = VolleyManager.getIntance(service.getApplicationContext())
								.getNormalQueue();
						GsonRequest<StatusModel> request = new UserStatusRequest(service,
								UrlBuilder.getUrl(service.getApplicationContext(), ApiUrls.PROCESSURL),
								StatusModel.class, new UserStatusListener(service, device, queue),
								new UserStatusErrorListener(service));
						request.setTag("getUserStatus");
						queue.add(request);
						// This break leaves the switch as soon as the request is queued, which
						// skips the offline fallback just below it.
						break;
					}
					service.retryState = 5;
					service.handler.sendEmptyMessageDelayed(service.msgRetryStatus, 5000L);
				}
				break;
			case 3:
				service.getLastLoginDevice();
				break;
			default:
				break;
		}
	}

	/**
	 * Queues an OpenStarMessageRequest to the message URL on the normal queue. Both listeners get
	 * the service and the caller's context. The tag lets pending copies be cancelled by name
	 * through the queue.
	 */
	static void getMessageAfterOpenStar(MQTTService service, Context context) {
		LogUtil.debug("mqtt==service-======>>>>>>> getMessageAfterOpenStar==start==>");
		GsonRequest<Model> request = new OpenStarMessageRequest(service,
				UrlBuilder.getUrl(context, ApiUrls.MESSAGEURL), Model.class,
				new OpenStarMessageListener(service, context), new OpenStarMessageErrorListener(service, context),
				context);
		request.setTag("getMessageAfterOpenStar");
		VolleyManager.getIntance(context).getNormalQueue().add(request);
	}

	/**
	 * Works like startConnect but queues a RestartConnectionTask on the same executor.
	 * dispatchBroadcast calls it right after setting forceLogout for push types 10, 30 and 250.
	 */
	final synchronized void restartConnection() {
		ThreadManager.getInstance().getConnectionExecutor().execute(new RestartConnectionTask(this));
	}

	/**
	 * Type "0" updates the share count, "1" the useful count and "2" the look count of the given
	 * trend id. Any other type writes nothing but still sends broadcast 230 with the id, type and
	 * count. Example: type "2" with count 15 passes 15 to updateLookCount and broadcasts type "2",
	 * count 15. It runs on the caller's thread, which is messageArrived.
	 */
	private void handleDynamicCountUpdate(DynamicCountUpdateModel msgData) {
		if ("0".equals(msgData.getType()))
			ContactDao.updateShareCount(DatabaseManager
					.getInstance().getWritableDb(), this.clientId, msgData.getTrendId(), msgData.getCount());
		else if ("1".equals(msgData.getType()))
			ContactDao.updateUsefulCount(DatabaseManager
					.getInstance().getWritableDb(), this.clientId, msgData.getTrendId(), msgData.getCount());
		else if ("2".equals(msgData.getType()))
			ContactDao.updateLookCount(DatabaseManager
					.getInstance().getWritableDb(), this.clientId, msgData.getTrendId(), msgData.getCount());

		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 230);
		intent.putExtra("dynamicId", msgData.getTrendId());
		intent.putExtra("type", msgData.getType());
		intent.putExtra("count", msgData.getCount());
		getApplication().sendBroadcast(intent);
	}

	/**
	 * This wrapper and the ones after it move their work to the task executor. That work runs
	 * after messageArrived has moved on, so later steps in the same branch must not rely on those
	 * writes having happened.
	 */
	private void saveEventChange(final EventChange eventChange , final String msgId){
		ThreadManager.getInstance().getTaskExecutor().execute(new SaveEventChangeTask(this ,msgId, eventChange));
	}

	private void saveMqttMessage(final MQTTMessageModel msgData){
		ThreadManager.getInstance().getTaskExecutor().execute(new SaveMqttMessageTask(this ,msgData));
	}

	private void saveComment(final UserComment comment ,final String msgId){
		ThreadManager.getInstance().getTaskExecutor().execute(new SaveCommentTask(this ,comment,msgId));
	}

	private void handleEventPayload(final String publishId ,final String eventId){
		ThreadManager.getInstance().getTaskExecutor().execute(new HandleEventPayloadTask(this ,publishId,eventId));
	}

	private void saveEventComment(final String groupId ,final String userId ,final String userNickName){
		ThreadManager.getInstance().getTaskExecutor().execute(new SaveEventCommentTask(this ,groupId,userId,userNickName));
	}

	/**
	 * "newevent" fetches the event as new. "editevent" and "alertTime" fetch it as not new.
	 * "deleteevent" and "delevent" queue a DeleteEventTask. After that, a HandleEventActionTask
	 * gets a fresh ChatModel, the sender and the raw JSON, unless the type is "alertTime" and
	 * ContactDao already reports that event as alerted. In that case the repeat alert adds
	 * nothing.
	 */
	private void handleEventAction(final String type ,final String msgId ,final String msgJson ,final String senderId){
		// type is compared with equals on itself, so callers must pass a non-null action. The
		// newevent branch of messageArrived passes the payload's action field here.
		if (type.equals("newevent")) {
			requestEventDetail(msgId ,true);
		} else if (type.equals("editevent") || type.equals("alertTime")) {
			requestEventDetail(msgId ,false);
		} else if (type.equals("deleteevent") || type.equals("delevent")){
			ThreadManager.getInstance().getTaskExecutor().execute(new DeleteEventTask(this ,msgId));
		}
		boolean delStatus = false;
		if (type.equals("alertTime")) {
			SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
			boolean status = ContactDao.isEventAlerted(db, clientId, msgId);
			if (status) {
				delStatus = true;
			}
		}
		if (!delStatus){
			ChatModel chatModel = new ChatModel();
			ThreadManager.getInstance().getTaskExecutor().execute(new HandleEventActionTask(this ,chatModel ,senderId ,msgJson));
		}
	}

	/**
	 * Queues an EventDetailRequest for one event to the main URL. isNewEvent goes to the listener
	 * only, so new and edited events use the same request and differ in what the listener does
	 * with the reply.
	 */
	private void requestEventDetail(final String eventId , final boolean isNewEvent){
		RequestQueue queue  = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
		GsonRequest<EventItem> request = new EventDetailRequest(this,
				UrlBuilder.getMainUrl(getApplicationContext()), EventItem.class,
				new EventDetailListener(this ,queue ,eventId ,isNewEvent),
				new EventDetailErrorListener(this),eventId);
		// Every event-detail request shares this tag, so cancelling by tag drops all pending ones
		// at once.
		request.setTag("event_comment_mynew");
		queue.add(request);
	}

	/**
	 * A null client counts as disconnected instead of throwing, so callers may ask before any
	 * connect has been made.
	 */
	static boolean isConnected(MQTTService service){
		return service.mqttClient != null ? service.mqttClient.isConnected() : false;
	}

	/**
	 * Publishes "m" at QoS 0 on the IMEI topic. messageArrived treats that same payload arriving
	 * on that topic as the broker's echo and sets keepAliveAcked. The flag is cleared and the 10 s
	 * timeout is armed before publish, so an echo that arrives at once is not wiped out
	 * afterwards.
	 */
	final synchronized void sendKeepAlive2() throws MqttException {
		LogUtil.debug("mqtt==service-======>>>>>>>====== sendKeepAlive()======>");
		MqttTopic topic = mqttClient.getTopic(PhoneUtil.getIMEI(this));
		MqttMessage msg = new MqttMessage("m".getBytes());
		msg.setQos(0);
		keepAliveAcked = false;
		handler.sendEmptyMessageDelayed(msgKeepAliveTimeout, 10*1000);
		topic.publish(msg);
	}

	private  final int msgCheckLastLogin = 3;
	/**
	 * False from each keepalive publish until the "m" echo comes back on the IMEI topic. It is
	 * written from both the caller of sendKeepAlive2 and the client's callback thread.
	 */
	boolean keepAliveAcked;
	private  final int msgReconnect = 4;
	private  final int msgTimeout6 = 6;
	private  final int msgTimeout7 = 7;
	private final int msgKeepAliveTimeout = 8;

	/**
	 * Receives the what-codes declared in this class. onDestroy removes every one of them so no
	 * delayed retry or timeout runs after the service is gone.
	 */
	Handler handler = new ServiceHandler(this);

	String pendingId ="";

	private void handleRecallMessage(final MQTTMessageModel msgData) {
		ThreadManager.getInstance().getTaskExecutor().execute(new RecallMessageTask(this ,msgData));
	}

	private void handleDeleteFriend(final String userId){
		ThreadManager.getInstance().getTaskExecutor().execute(new DeleteFriendTask(this ,userId));
	}

	/**
	 * Started by a "channelMessage" push. Both listeners get the queue so they can queue follow-up
	 * requests on it.
	 */
	private void requestChangeKeys(){
		RequestQueue queue  = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
		GsonRequest<SecureMessage> request = new ChangeKeysRequest(this,
				UrlBuilder.getMainUrl(getApplicationContext()), SecureMessage.class,
				new ChangeKeysListener(this ,queue) , new ChangeKeysErrorListener(this ,queue));
		// This tag is shared with requestRsaKeys, so cancelling "changeKeys" drops pending
		// requests of both kinds.
		request.setTag("changeKeys");
		queue.add(request);
	}

	private void handleDeleteUser(final String targetId){
		ThreadManager.getInstance().getTaskExecutor().execute(new DeleteUserTask(this ,targetId));
	}

	/**
	 * One-shot gate for requestSecureChannel. Only the first "requestAccept" in the service's life
	 * sends a request, and nothing in this class sets the gate back to true.
	 */
	boolean secureChannelPending = true;

	private void requestSecureChannel(){
		if (secureChannelPending){
			secureChannelPending = false;
			RequestQueue queue  = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
			GsonRequest<SecureChannel> request = new SecureChannelRequest(this,
					UrlBuilder.getMainUrl(getApplicationContext()), SecureChannel.class,
					new SecureChannelListener(this ,queue) , new SecureChannelErrorListener(this , queue));
			request.setTag("getNewSecureChannle");
			queue.add(request);
		}
	}

	/**
	 * Uploads a public key to the key URL. Both listeners keep the key and the queue, so they can
	 * send it again or chain more requests without calling generateRsaKeys again.
	 */
	final void requestRsaKeys(String publicKey){
		RequestQueue queue  = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
		GsonRequest<RsaKeyModel> request = new RsaKeyRequest(this,
				UrlBuilder.getKeyUrl(getApplicationContext()), RsaKeyModel.class,
				new RsaKeyListener(this ,publicKey ,queue) ,
				new RsaKeyErrorListener(this ,publicKey ,queue),publicKey);
		request.setTag("changeKeys");
		queue.add(request);
	}

	/**
	 * Set only through markSecureChannelReady and never cleared in this class.
	 */
	boolean secureChannelReady;

	/**获取最新登录设备*/
	final void getLastLoginDevice() {
		// When online it queues the request to the process URL. When offline it sets retryState 3
		// and posts msgRetryStatus after 5 s, and retryRequest maps 3 back to this method, so it
		// keeps trying every 5 s until the network returns. onCreate calls it only when a user id
		// and a token are both present.
		LogUtil.debug("mqtt==service-======>>>>>>>getLastLoginDevice=====method");
		boolean connect = PhoneConnectionUtil.isNetworkAvailable(getApplicationContext());
		if (connect) {
			RequestQueue queue = VolleyManager
					.getIntance(getApplicationContext()).getNormalQueue();
			GsonRequest<LastLoginDeviceModel> request = new LastLoginDeviceRequest(
					this, UrlBuilder.getUrl(getApplicationContext(),
					ApiUrls.PROCESSURL), LastLoginDeviceModel.class,
					new LastLoginDeviceListener(this, queue),
					new LastLoginDeviceErrorListener(this));
			request.setTag("getLastLoginDevice");
			queue.add(request);
		}else {
			retryState = 3;
			handler.sendEmptyMessageDelayed(msgRetryStatus, 5000L);
		}
	}

	/**
	 * Filled by the last-login-device listener. retryRequest types 2 and 5 read it and do nothing
	 * while it is null.
	 */
	LastLoginDeviceModel lastLoginDevice;


	private void notifyFriendAdded(final String nickName){
		ThreadManager.getInstance().getTaskExecutor().execute(new NotifyFriendAddedTask(this ,nickName));
	}


	/**
	 * The user's own id maps to state "0", and any other id maps to that friend's stored model.
	 * The notice flag is set for that state and broadcast 220 goes out. Example: a comment on an
	 * event the user published passes clientId, so the "0" flag is set. The query runs on the
	 * caller's thread.
	 */
	private void broadcastKeyUpdate(final String userId){
		final String userState = clientId.equals(userId) ? "0"
				: ContactDao.getFriendModel(DatabaseManager.getInstance().getReadableDb(), clientId, userId);
		DeviceUtil.setNoticeFlag(getApplicationContext(), true, userState);
		Intent intent = new Intent("mqtt_broadcast_pridania_intent_filter");
		intent.putExtra("mqtt_broadcast_pridania_push_type_key", 220);
		getApplication().sendBroadcast(intent);
	}

	/** Creates a new RSA key pair, stores it and uploads the public key. */
	static void generateRsaKeys(MQTTService service) {
		// getInstance is called before each static RsaKeyUtil call and its result is not used. The
		// pair is saved locally before requestRsaKeys uploads the public half, so the private key
		// is already stored even if the upload fails.
		RsaKeyUtil.getInstance(service.getApplicationContext());
		Map<String, Object> keyPair = RsaKeyUtil.generateKeyPair();
		RsaKeyUtil.getInstance(service.getApplicationContext());
		String publicKey = RsaKeyUtil.getPublicKey(keyPair);
		RsaKeyUtil.getInstance(service.getApplicationContext());
		String privateKey = RsaKeyUtil.getPrivateKey(keyPair);
		RsaKeyModel model = new RsaKeyModel();
		model.setDevicePrivateKeys(privateKey);
		model.setDevicePublicKeys(publicKey);
		ContactDao.saveRsaKeys(DatabaseManager.getInstance().getWritableDb(), model);
		service.requestRsaKeys(publicKey);
	}

	/**
	 * Always returns true, so callers that test the result always go on.
	 */
	static boolean markSecureChannelReady(MQTTService service) {
		service.secureChannelReady = true;
		return true;
	}

	/**
	 * Reached through MQTTBroadcastReceiver on the main thread, so the database work here runs on
	 * that thread. Types 10, 30 and 250 set forceLogout and restart the connection. Type 21 hands
	 * a ChatModel to ChatMessageTask. Type 24 saves friend events and shows notifications. Types
	 * 46 and 51 build chat entries and rebroadcast them as 21, which this same receiver picks up
	 * again. Other types are ignored.
	 */
	public final void dispatchBroadcast(Intent intent) {
		int pushType = intent.getIntExtra("mqtt_broadcast_pridania_push_type_key", -1);
		switch (pushType) {
			case 10:
				forceLogout = true;
				restartConnection();
				break;

			case 21: {
				Bundle bundle = intent.getExtras();
				final ChatModel model = (ChatModel) bundle
						.getSerializable("data");
				ThreadManager.getInstance().getTaskExecutor().execute(new ChatMessageTask(this ,model));
				break;
			}
			case 24:{
				Bundle bundle = intent.getExtras();
				final MQTTMessageModel msgData = (MQTTMessageModel) bundle.getSerializable("data");
				// Only "handle" pushes with code 0 are saved and announced. A non-zero code
				// changes nothing here.
				if (msgData.getType().equals("handle")){
					if (msgData.getCode() == 0) {
						String nickname = msgData.getNickName();
						saveMqttMessage(msgData);
						int currType = 0;
						SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
						// currType is the number of sessions with unread messages, and
						// notifyTotalNum is the unread message count in the current model.
						// Together they choose between the single-sender text and the summary text
						// below.
						currType = ContactDao.getUnreadSessionCount(db, clientId);
						db = DatabaseManager.getInstance().getReadableDb();
						int notifyTotalNum = ContactDao.getUnreadMessageCount(db, clientId,
								DeviceUtil.getCurrentModel());
						// isPhoneNumber is true only when a non-empty phone number is stored under
						// "+" plus loginName. It is passed to every notification shown in this
						// case.
						String phoneNumber = ContactDao.getPhoneNumber(DatabaseManager
								.getInstance().getReadableDb(), "+" + loginName);
						boolean isPhoneNumber;

						if (phoneNumber != null
								&& !phoneNumber.equals("")) {
							isPhoneNumber = true;
						} else {
							isPhoneNumber = false;
						}
						String voicePath = ContactDao.getNoticeVoice(
								DatabaseManager.getInstance().getReadableDb(), clientId,
								msgData.getUserId());
						// The contact's own sound is used unless the stored path is empty. Then
						// the "defaultVoice" preference applies, falling back to
						// "notification_sound.wav".
						if ("".equals(voicePath)) {
							SharedPreferences sp;
							sp = getApplicationContext()
									.getSharedPreferences("defaultVoice",
											MODE_PRIVATE);
							voicePath = sp.getString("defaultVoice",
									"notification_sound.wav");
						}
						// A notification is shown only when the message's model equals the current
						// model. Otherwise the data is saved and broadcast 25 still goes out, but
						// nothing is shown.
						if (msgData.getModel() != null && msgData.getModel().equals(DeviceUtil.getCurrentModel())) {
							ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
							SQLiteDatabase db1 = DatabaseManager.getInstance().getReadableDb();
							String preferencesFlag = ContactDao.getNoticeDetailFlag(db1, clientId);
							// With detail notices on and one unread session, the text names the
							// sender and the count. With more sessions the text is built as
							// sessions + items_of + messages + tip. Example: currType 3,
							// notifyTotalNum 7 gives "3", items_of, "7", tip.
							if (preferencesFlag.equals("true")) {
								if (currType == 1) {
									if (notifyTotalNum < 0) {
										String title = getResources().getString(R.string.folder);
										String from_user = msgData.getNickName();
										String from_userId = msgData
												.getUserId();
										SQLiteDatabase db0 = DatabaseManager.getInstance().getReadableDb();
										List<?> list = ContactDao.getUnreadSessions(
												db0, clientId,
												DeviceUtil.getCurrentModel());
										configManager.showNotification(MQTTService.this,
												title, "", from_user,
												from_userId, list.size(),
												isPhoneNumber, voicePath);

									} else if (notifyTotalNum > 0) {
										configManager.showNotification(
												MQTTService.this,
												"" + getResources().getString(R.string.app_name),
												getResources().getString(R.string.you_hava)
														+ notifyTotalNum
														+ getResources().getString(
														R.string.notification_new_message_many_tip),
												nickname, msgData.getUserId(), currType,
												isPhoneNumber, voicePath);
									}
								} else {
									if (notifyTotalNum > 0) {
										configManager.showNotification(
												MQTTService.this,
												"" + getResources().getString(
														R.string.app_name),
												currType
														+ getResources()
														.getString(
																R.string.items_of)
														+ notifyTotalNum
														+ getResources()
														.getString(
																R.string.notification_new_message_many_tip),
												nickname, msgData.getUserId(), currType,
												isPhoneNumber, voicePath);
									}
								}
							} else {
								// With detail notices off, one session with fewer than 2 unread
								// messages shows just the app name. Otherwise the same summary
								// text as above is shown when the count is positive.
								if (currType == 1
										&& notifyTotalNum < 2) {
									configManager.showNotification(
											MQTTService.this,
											"" + getResources().getString(R.string.app_name),
											"" + getResources().getString(R.string.app_name),
											nickname, msgData.getUserId(), currType,
											isPhoneNumber, voicePath);
								} else if (notifyTotalNum > 0) {
									configManager.showNotification(
											MQTTService.this,
											"" + getResources().getString(
													R.string.app_name),
											currType
													+ getResources()
													.getString(
															R.string.items_of)
													+ notifyTotalNum
													+ getResources()
													.getString(
															R.string.notification_new_message_many_tip),
											nickname, msgData.getUserId(), currType,
											isPhoneNumber, voicePath);
								}
							}
						}
						// Broadcast 25 goes out whether or not a notification was shown, so
						// listeners refresh even when the model did not match.
						Intent broaIntent = new Intent(
								"mqtt_broadcast_pridania_intent_filter");
						broaIntent
								.putExtra(
										"mqtt_broadcast_pridania_push_type_key",
										25);
						sendBroadcast(broaIntent);
					}
				}else if (msgData.getType().equals("addSuccessfully")) {
					// Only a confirmation of the user's own request gets saved and notified here,
					// ending in the break below. Confirmations for anyone else go to
					// AddSuccessfullyTask instead.
					if (msgData.getReqUserId().equals(clientId)) {
						String nickname = msgData.getNickName();
						saveMqttMessage(msgData);
						int currType = 0;
						SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
						currType = ContactDao.getUnreadSessionCount(db, clientId);
						db = DatabaseManager.getInstance().getReadableDb();
						int notifyTotalNum = ContactDao.getUnreadMessageCount(db, clientId,
								DeviceUtil.getCurrentModel());
						String phoneNumber = ContactDao.getPhoneNumber(DatabaseManager
								.getInstance().getReadableDb(), "+" + loginName);
						boolean isPhoneNumber;

						if (phoneNumber != null
								&& !phoneNumber.equals("")) {
							isPhoneNumber = true;
						} else {
							isPhoneNumber = false;
						}
						String voicePath = ContactDao.getNoticeVoice(
								DatabaseManager.getInstance().getReadableDb(), clientId,
								msgData.getUserId());
						if ("".equals(voicePath)) {
							SharedPreferences sp;
							sp = getApplicationContext()
									.getSharedPreferences("defaultVoice",
											MODE_PRIVATE);
							voicePath = sp.getString("defaultVoice",
									"notification_sound.wav");
						}
						ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
						SQLiteDatabase db1 = DatabaseManager.getInstance().getReadableDb();
						String preferencesFlag = ContactDao.getNoticeDetailFlag(db1, clientId);
						if (preferencesFlag.equals("true")) {
							if (currType == 1) {
								if (notifyTotalNum < 0) {
									String title = getResources().getString(R.string.folder);
									String from_user = msgData.getNickName();
									String from_userId = msgData
											.getUserId();
									SQLiteDatabase db0 = DatabaseManager.getInstance().getReadableDb();
									List<?> list = ContactDao.getUnreadSessions(
											db0, clientId,
											DeviceUtil.getCurrentModel());
									configManager.showNotification(MQTTService.this,
											title, "", from_user,
											from_userId, list.size(),
											isPhoneNumber, voicePath);

								} else if (notifyTotalNum > 0) {
									configManager.showNotification(
											MQTTService.this,
											"" + getResources().getString(R.string.app_name),
											nickname
													+ getResources().getString(
													R.string.you_hava)
													+ notifyTotalNum
													+ getResources()
													.getString(
															R.string.notification_new_message_many_tip),
											nickname, msgData.getUserId(), currType,
											isPhoneNumber, voicePath);
								}
							} else {
								configManager.showNotification(
										MQTTService.this,
										"" + getResources().getString(
												R.string.app_name),
										currType
												+ getResources()
												.getString(
														R.string.items_of)
												+ notifyTotalNum
												+ getResources()
												.getString(
														R.string.notification_new_message_many_tip),
										nickname, msgData.getUserId(), currType,
										isPhoneNumber, voicePath);
							}
						} else {
							if (currType == 1
									&& notifyTotalNum < 2) {
								configManager.showNotification(
										MQTTService.this,
										"" + getResources().getString(R.string.app_name),
										nickname
												+ getResources().getString(
												R.string.app_name),
										nickname, msgData.getUserId(), currType,
										isPhoneNumber, voicePath);
							} else {
								configManager.showNotification(
										MQTTService.this,
										"" + getResources().getString(
												R.string.app_name),
										currType
												+ getResources()
												.getString(
														R.string.items_of)
												+ notifyTotalNum
												+ getResources()
												.getString(
														R.string.notification_new_message_many_tip),
										nickname, msgData.getUserId(), currType,
										isPhoneNumber, voicePath);
							}
						}
						Intent broaIntent = new Intent(
								"mqtt_broadcast_pridania_intent_filter");
						broaIntent
								.putExtra(
										"mqtt_broadcast_pridania_push_type_key",
										25);
						sendBroadcast(broaIntent);
						// This break ends the whole switch case, so the AddSuccessfullyTask line
						// after the if runs only when reqUserId is not clientId.
						break;
					}
					ThreadManager.getInstance().getTaskExecutor().execute(new AddSuccessfullyTask(this ,msgData));
				}
				break;
			}
			case 30:
				forceLogout = true;
				restartConnection();
				break;
			case 46:{//VIP消息
				Bundle bundle = intent.getExtras();
				MQTTMessageModel msgData = (MQTTMessageModel) bundle.getSerializable("data");
				// The entry is stored under the current user's id, with a fixed sender and device
				// id, as a received, unread, non-group text note.
				String from_userId = clientId;
				ChatModel model = new ChatModel();
				model.setAudioTime(0);
				model.setChatFrom("MetalkGroup");
				model.setDeviceId("MetalkGroup");
				// The server date is used as both the local message id and the display time. When
				// it is null or empty, the current millis fill both. Example: date null at millis
				// 1700 gives id "1700" and the time formatted from "1700".
				if (msgData.getDate() != null && !msgData.getDate().equals("")) {// 防止消息时间为空
					model.setMsgID(msgData.getDate());
					model.setTime(DateUtil.formatTime(msgData.getDate()));
				} else {
					model.setMsgID(("" + System.currentTimeMillis()));
					model.setTime(DateUtil.formatTime(("" + System.currentTimeMillis())));
				}
				model.setMsgType("text");
				// The Chinese text is used when the locale is Chinese, otherwise the English
				// field, even if that field is empty.
				if (LanguageUtil.isChinese(this)){
					model.setMsg(msgData.getMsg());
				}else {
					model.setMsg(msgData.getMsg_EN());
				}
				model.setUploading(false);
				model.setSuccuss(true);
				model.setSend(false);
				model.setRead(false);
				model.setPlay(false);
				model.setMy(false);
				model.setGroup(false);
				model.setSystem(false);
				model.setClientId(from_userId);
				model.setVoicePlay(true);
				model.setNote(true);
				model.setGroup(false);
				model.setServerMsgId(msgData.getMsgId());
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);

				// 保存数据库后发送广播通知收到消息
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				// After saving, the model is rebroadcast as type 21 on the shared action. This
				// service's own receiver therefore also passes it to ChatMessageTask, and then the
				// full message is requested by its server id.
				bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 21);
				this.sendBroadcast(intent);
				requestMessageDetail(msgData.getMsgId());
			}
			break;
			case 51:{//启明星消息
				Bundle bundle = intent.getExtras();
				MQTTMessageModel msgData = (MQTTMessageModel) bundle.getSerializable("data");
				ChatModel model ;
				// Same language choice as case 46, but the entry is built by ChatMessageFactory,
				// and no detail request follows the rebroadcast.
				if (LanguageUtil.isChinese(this)){
					model = ChatMessageFactory.createSystemMessage(clientId,msgData.getMsg());
				}else {
					model = ChatMessageFactory.createSystemMessage(clientId,msgData.getMsg_EN());
				}
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);

				// 保存数据库后发送广播通知收到消息
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 21);
				this.sendBroadcast(intent);
			}
			break;
			case 250:
				forceLogout = true;
				restartConnection();
				break;
			default:
				break;
		}
	}

	/**
	 * Queues a MessageDetailRequest with no tag, so it cannot be cancelled by tag. The error
	 * listener keeps msgId so the failed id is still known.
	 */
	protected final void requestMessageDetail(String msgId) {
		GsonRequest<Model> msgRequest = new MessageDetailRequest(this,
				UrlBuilder.getUrl(getApplicationContext(),ApiUrls.MESSAGEURL),
				Model.class, new MessageDetailListener(this),
				new MessageDetailErrorListener(this,msgId),msgId);
		RequestQueue queue = VolleyManager
				.getIntance(getApplicationContext()).getNormalQueue();
		queue.add(msgRequest);
	}

	/**
	 * Each fetch is tagged with its own message id, so a pending fetch for one message can be
	 * cancelled alone. The listeners keep the id and the queue for follow-up requests.
	 */
	protected final void requestGetMessage(String msgId){
		RequestQueue queue  = VolleyManager.getIntance(getApplicationContext()).getNormalQueue();
		GsonRequest<GetMessageModel> request = new GetMessageRequest(this,
				UrlBuilder.getMainUrl(getApplicationContext()), GetMessageModel.class,
				new GetMessageListener(this, msgId, queue),
				new GetMessageErrorListener(this, queue, msgId),msgId);
		request.setTag(msgId);
		queue.add(request);
	}

//region MQTT
	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		// Only logs the token. No per-message state is kept for completed deliveries.
		LogUtil.info("deliveryComplete====>"+token.toString());
	}

	/**
	 * Set by push types 10, 30 and 250 just before restartConnection, and reset to false in
	 * onCreate.
	 */
	private boolean forceLogout = false;

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		// The client calls this for every incoming message. Work done inline here holds up the
		// next delivery, which is why slow steps go to the task executor.
		LogUtil.debug(topic+" --> "+message.toString());
		// Most branches fill intent and set flag, and one broadcast goes out at the end. Branches
		// that broadcast inline leave flag false, so nothing is sent twice.
		boolean flag = false;
		Intent intent = null;
		// On the IMEI topic, the bare "m" payload is the keepalive echo. Anything else is decoded
		// as JSON: "system" marks the user as kicked out and queues broadcast 10, which
		// dispatchBroadcast turns into a forced reconnect. "updateClientVersion" stores the update
		// info and queues broadcast 39.
		if (topic.equals(PhoneUtil.getIMEI(getApplicationContext()))) {
			if ("m".equals(message.toString()))
				keepAliveAcked = true;
			else {
				MQTTMessageModel m = new Gson().fromJson(message.toString(), MQTTMessageModel.class);
				if (m.getType().equals("system")) {
					LogUtil.debug("被踢");
					AppState.kickedOut = true;
					MessageUtil.setKicked(getApplicationContext(), true, message.toString());
					flag = true;
					intent = new Intent("mqtt_broadcast_pridania_intent_filter");
					intent.putExtra("msg", message.toString());
					intent.putExtra("mqtt_broadcast_pridania_push_type_key", 10);
				} else if (m.getType().equals("updateClientVersion")){
					intent = new Intent("mqtt_broadcast_pridania_intent_filter");
					flag  = true;
					ClientUpdateUtil.saveUpdateInfo(getApplicationContext(), message.toString(),
							true);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", m);
					intent.putExtras(bundle);
					intent.putExtra("mqtt_broadcast_pridania_push_type_key", 39);
				}
			}
		} else if (topic.equals(loginName)) {
			// On the loginName topic only "newMessage" does anything: the message is fetched by
			// id. Shielded senders are not checked on this topic.
			MQTTMessageModel msgData = new Gson().fromJson(message.toString(), MQTTMessageModel.class);
			if (msgData.getType().equals("newMessage")){
				requestGetMessage(msgData.getMsgId());
			}
		} else if (topic.equals(clientId)) {
			// On the clientId topic two if-chains run one after the other. Each type tested in the
			// first chain is different from every type in the second, so one payload matches at
			// most one branch in total.
			MQTTMessageModel msgData = new Gson().fromJson(message.toString(), MQTTMessageModel.class);
			if (msgData.getType().equals("channelMessage")){
				requestChangeKeys();
			}else if (msgData.getType().equals("msgWeb_del")){
				ThreadManager.getInstance().getTaskExecutor().execute(new DeleteWebMessageTask(this ,msgData.getMsgId() ,msgData.getChannelId()));
			}else if (msgData.getType().equals("newevent")){
				// An "editevent" payload lists its changed fields by fixed position: indexes 0 to
				// 7 and 10, with 8 and 9 unused. Any missing entry or parse error is swallowed, so
				// no EventChange is saved, but handleEventAction still runs below.
				if ("editevent".equals(msgData.getAction())){
					try {
						JSONObject jsonObj = new JSONObject(message.toString());
						JSONArray jsonArray = jsonObj.getJSONArray("change_field");
						EventChange eventChange = new EventChange();
						eventChange.setTitle(jsonArray.getJSONObject(0).getString("title"));
						eventChange.setContent(jsonArray.getJSONObject(1).getString("content"));
						eventChange.setAddress(jsonArray.getJSONObject(2).getString("address"));
						eventChange.setFile_ids(jsonArray.getJSONObject(3).getString("file_ids"));
						eventChange.setInvitedTitle(jsonArray.getJSONObject(4).getString("invitedTitle"));
						eventChange.setTime_zone(jsonArray.getJSONObject(5).getString("time_zone"));
						eventChange.setTime_start(jsonArray.getJSONObject(6).getString("time_start"));
						eventChange.setTime_end(jsonArray.getJSONObject(7).getString("time_end"));
						eventChange.setAlertMinutes(jsonArray.getJSONObject(10).getString("alertMinutes"));
						saveEventChange(eventChange ,msgData.getMsgId());
					}catch(Exception e){
					}
				}
				// The action, not the type, is passed here, so handleEventAction chooses between
				// new, edit, delete and alert.
				handleEventAction(msgData.getAction() ,msgData.getMsgId() ,message.toString() ,msgData.getSenderId());
			}else if (msgData.getType().equals("newcomment")){
				SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
				// If the event is not stored yet, its detail is fetched first so the comment has
				// an event to attach to. The comment and the notice are then written no matter
				// what that fetch returns.
				boolean delStatus = ContactDao.hasEvent(db, clientId, msgData.getMsgId());
				LogUtil.debug("事件评论===<>"+delStatus);
				if (!delStatus) requestEventDetail(msgData.getMsgId() ,false);
				UserComment userComment = new UserComment();
				userComment.setEvent_id(msgData.getMsgId());
				userComment.set_id(msgData.getCommentData().get_id());
				userComment.setFrom(msgData.getCommentData().getFrom());
				userComment.setIcon(msgData.getCommentData().getIcon());
				userComment.setNickName(msgData.getCommentData().getNickName());
				userComment.setTo(msgData.getCommentData().getTo());
				userComment.setTo_icon(msgData.getCommentData().getTo_icon());
				userComment.setTo_nickName(msgData.getCommentData().getTo_nickName());
				userComment.setContent(msgData.getCommentData().getContent());
				userComment.setTime_add(msgData.getCommentData().getTime_add());

				saveComment(userComment ,msgData.getMsgId());
				LogUtil.debug("comment====>"+new Gson().toJson(userComment));

				// The notice is stored as kind "5" for the event. broadcastKeyUpdate then sets the
				// notice flag for the event's publisher, which is "0" when that is the user.
				ContactDao.saveNotice(DatabaseManager.getInstance().getWritableDb(), clientId, userComment.getEvent_id(), "5", userComment.getFrom(), "1", "1", userComment.getNickName(),msgData.getTitle(),"",""
				,msgData.getPublishId(),msgData.getPrivateType());
				broadcastKeyUpdate(msgData.getPublishId());
			}else if (msgData.getType().equals("eventStatus")){
				SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
				// As with comments, a missing event is fetched first. The user's status is then
				// saved with look and read flags "0", so it counts as unseen.
				boolean delStatus = ContactDao.hasEvent(db, clientId, msgData.getMsgId());
				if (!delStatus) requestEventDetail(msgData.getMsgId() ,false);
				UserStates userStates =  new UserStates();
				userStates.setUserId(msgData.getUserId());
				userStates.setTitle(msgData.getTitle());
				userStates.setMsgId(msgData.getMsgId());
				userStates.setIsStrangeShow(msgData.getIsStrangeShow());
				userStates.setStatus(msgData.getStatus());
				userStates.setRemarkIcon(msgData.getRemarkIcon());
				userStates.setIsLook("0");
				userStates.setIsRead("0");
				ContactDao.saveUserStates(DatabaseManager.getInstance().getWritableDb(), clientId, userStates);

				// A status of "yes" is stored as notice kind "3", and any other status as "4".
				// Example: status "no" gives "4".
				ContactDao.saveNotice(DatabaseManager.getInstance().getWritableDb(), clientId, userStates.getMsgId(),
						"yes".equals(userStates.getStatus()) ? "3" : "4",
						userStates.getUserId(), "1", "1", msgData.getNickName(),msgData.getTitle(),"",""
						,msgData.getPublishId(),msgData.getPrivateType());
				broadcastKeyUpdate(msgData.getPublishId());
				// Broadcast 224 carries the event id so a screen can refresh only that event.
				Intent eventIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				eventIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 224);
				eventIntent.putExtra("eventid", msgData.getMsgId());
				getApplication().sendBroadcast(eventIntent);

			}else if (msgData.getType().equals("deleteReqFriend")){
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 161);
				// The request row is deleted at once. Broadcast 161 goes out at the end through
				// the deferred intent.
				ContactDao.deleteFriendRequest(DatabaseManager.getInstance().getWritableDb(), clientId, msgData.getReqUserId());
			}else if (msgData.getType().equals("requestAccept")){
				// Passes through the one-shot gate in requestSecureChannel, so only the first
				// acceptance sends a request.
				requestSecureChannel();
			}else if (msgData.getType().equals("deleteUser")){
				handleDeleteUser(msgData.getChannelId());
			}else if (msgData.getType().equals("androidMessage")){
				// The message id may hold several ids joined by commas, and each non-empty piece
				// is fetched. Example: "a,,b" fetches "a" and "b" and skips the empty middle
				// piece.
				if (msgData.getMsgId() != null && !"".equals(msgData.getMsgId())) {
					String[] msgArr = msgData.getMsgId().split(",");
					for (int i = 0; i < msgArr.length; i++) {
						if (!"".equals(msgArr[i]))
							requestGetMessage(msgArr[i]);
					}
				}
			}else if (msgData.getType().equals("deleteevent")){
				handleEventAction(msgData.getType() ,msgData.getMsgId() ,message.toString() ,msgData.getSenderId());
			}else if (msgData.getType().equals("alertTime")){
				handleEventAction(msgData.getType() ,msgData.getMsgId() ,message.toString() ,msgData.getSenderId());
			}else if (msgData.getType().equals("eventStatus")){

			}
			// The friend request is saved and broadcast 33 is sent at once. The payload is then
			// queued as broadcast 24 for the end. In this service's own receiver, a 24 of type
			// "addFriend" matches neither the "handle" nor the "addSuccessfully" branch, so only
			// other receivers act on it.
			if (msgData.getType().equals("addFriend")) {
				notifyFriendAdded(msgData.getNickName());
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				Bundle bundle = new Bundle();
				//保存数据库
				ContactDao.saveFriendRequest(DatabaseManager.getInstance().getWritableDb(), msgData, clientId);
				Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 33);
				getApplicationContext().sendBroadcast(intent1);

				bundle.putSerializable("data", msgData);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 24);
			} else if (msgData.getType().equals("handle")) {
				// Forwarded as 24. dispatchBroadcast then saves it and decides on the
				// notification.
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 24);
			} else if (msgData.getType().equals("addGroup") ) {
				// Group notices stay on unless receMsg is "0". A group created by the user takes
				// the current model. Otherwise it takes "1" when the creator's friend model is
				// "1", and "0" for any other value. No broadcast is sent for this type.
				ContactModel contactModel = new ContactModel();
				GroupModel model = new GroupModel();
				model.setId(msgData.getGroupId());
				model.setClientId(clientId);
				model.setGroupName(msgData.getGroupName());
				ContactDao.saveGroup(DatabaseManager.getInstance().getWritableDb(),model);

				contactModel.setClientId(clientId);
				contactModel.setId(model.getId());
				contactModel.setTop(false);
				contactModel.setSave(false);
				contactModel.setNotice(!"0".equals(msgData.getReceMsg()));//不是0则是通知
				contactModel.setShowName(true);
				contactModel.setGroupName(msgData.getGroupName());
				if (msgData.getCreaterId().equals(clientId)) {
					contactModel.setModel(DeviceUtil.getCurrentModel());

				} else {
					SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
					String model1 = ContactDao.getFriendModel(db, clientId, msgData.getCreaterId());
					if (model1.equals("1")) {
						contactModel.setModel("1");
					} else {
						contactModel.setModel("0");
					}
				}

				ContactDao.saveContact(DatabaseManager.getInstance().getWritableDb(), clientId, contactModel);
				ContactDao.saveGroupContact(DatabaseManager.getInstance().getWritableDb(),contactModel , clientId,
						msgData.getCreaterId());
				//群聊同步，接收该事件。创建一个空信息
				ContactDao.createEmptyChat(DatabaseManager.getInstance().getWritableDb(), clientId, msgData.getGroupId());
			} else if (msgData.getType().equals("addSuccessfully")) {
				// Forwarded as 24 so dispatchBroadcast can check whether the confirmation is for
				// the user's own request.
				flag = true;
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 24);
			} else if (msgData.getType().equals("newMessage")) {
				// Group messages are always fetched. A direct message is fetched only when its
				// sender is not shielded.
				if (msgData.getMsgType().equals("group") || !ContactDao.isShielded(DatabaseManager.getInstance().getReadableDb(), clientId,msgData.getSenderId())) {
						requestGetMessage(msgData.getMsgId());
				}
			} else if (msgData.getType().equals("deleteFriend")) {
				handleDeleteFriend(msgData.getUserId());
			} else if (msgData.getType().equals("changeGroupName")) {
				String msg = "";
				// The text starts with mineName for the user's own rename or with the modifier's
				// display name, then update_group_name and the new name in quotes. Example: a
				// rename to Team by someone else gives <display name>, update_group_name,
				// "\"Team\"".
				if (msgData.getModifierInfo().getUserId().equals(clientId)) {
					msg = getApplicationContext().getResources().getString(
							R.string.mineName);
				} else {

					String Name = UserNameUtil.getDisplayName(getApplicationContext(),
							clientId, msgData.getModifierInfo().getUserId(), msgData
									.getModifierInfo().getNickName());

					msg = msg + Name;
				}

				msg = msg
						+ getApplicationContext().getResources()
						.getString(R.string.update_group_name)
						+ "\""
						+ msgData.getNewGroupName() + "\"";
				// The stored group name is changed only when someone else made the rename. The
				// user's own rename only adds the notice line.
				if(!clientId.equals(msgData.getModifierInfo().getUserId())){
					SQLiteDatabase db = DatabaseManager.getInstance().getWritableDb();
					ContactDao.updateGroupName(db, clientId, msgData
							.getGroupId(), msgData.getNewGroupName());
				}

				// The decoded payload itself is reused as the chat entry, so any of its fields not
				// set again below keep their pushed values.
				ChatModel model = msgData;
				model.setMsg(msg);
				model.setMy(true);
				model.setClientId(clientId);
				model.setDeviceId(clientId);
				// The server id joins two random numbers with the current millis, so system lines
				// written in the same millisecond still very likely get different ids.
				model.setServerMsgId((Math.random() * 10000) + " "
						+ System.currentTimeMillis() + Math.random() * 10000);
				model.setSuccuss(true);
				model.setSystem(true);
				model.setMsgID("" + (System.currentTimeMillis()));
				model.setRead(true);
				model.setChatFrom(msgData.getGroupId());
				model.setDeviceId(clientId);
				model.setMsgType("text");
				model.setTime(DateUtil.formatTime(""+ System.currentTimeMillis()));
				model.setAudioTime(0);
				model.setVoicePlay(true);
				model.setGroup(true);
				model.setNote(true);
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");

				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);

				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 34);
			} else if (msgData.getType().equals("addGroupMembers")) {//新群成员加入
				// The text is the adder (mineName when it is the user), then JoinMsgTip1, then the
				// added members' display names joined by "、", then JoinMsgTip2. Example with
				// members A, B, C: A、B、C sits between the two tips. Here the time is stored as raw
				// millis, not formatted.
				ChatModel model = msgData;
				model.setNote(true);
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				model.setDeviceId(clientId);
				model.setMsgType("text");
				model.setTime("" + (System.currentTimeMillis()));
				model.setAudioTime(0);
				model.setVoicePlay(true);
				model.setMy(true);
				model.setClientId(clientId);
				model.setSuccuss(true);
				model.setSystem(true);
				model.setMsgID("" + (System.currentTimeMillis()));
				model.setServerMsgId("" + Math.random() * 10000
						+ System.currentTimeMillis() + Math.random() * 10000);
				model.setRead(true);
				model.setGroup(true);
				model.setChatFrom(msgData.getGroupId());
				String msg = "";

				if (msgData.getAddUserInfo().getUserId().equals(clientId)) {
					msg = getApplicationContext().getResources().getString(R.string.mineName);
				} else {
					String Name = UserNameUtil.getDisplayName(getApplicationContext(),
							clientId, msgData.getAddUserInfo().getUserId(), msgData
									.getAddUserInfo().getNickName());

					msg = msg + Name;
				}

				msg = msg+ getApplicationContext().getResources().getString(
						R.string.JoinMsgTip1);
				for (int i = 0; i < msgData.getAddMembersList().size(); i++) {
					if (i < msgData.getAddMembersList().size() - 1) {
						String Name = UserNameUtil
								.getDisplayName(getApplicationContext(), clientId, msgData
										.getAddMembersList().get(i).getUserId(),
										msgData.getAddMembersList().get(i)
												.getNickName())
								+ "、";

						msg = msg + Name;
					} else {
						String Name = UserNameUtil
								.getDisplayName(getApplicationContext(), clientId, msgData
										.getAddMembersList().get(i).getUserId(),
										msgData.getAddMembersList().get(i)
												.getNickName());

						msg = msg + Name;
					}

					// 群聊同步，接收该事件。创建一个空信息
					if (msgData.getAddMembersList().get(i).getUserId().equals(clientId)) {
						ContactDao.createEmptyChat(DatabaseManager.getInstance().getWritableDb(), clientId, msgData.getGroupId());
					}
				}
				msg = msg
						+ getApplicationContext().getResources().getString(
						R.string.JoinMsgTip2);
				model.setMsg(msg);

				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 34);
			} else if (msgData.getType().equals("dropGroupMember")) {
				ChatModel model = msgData;
				model.setNote(true);
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				model.setClientId(clientId);
				model.setServerMsgId("" + (Math.random() * 10000)
						+ System.currentTimeMillis() + Math.random() * 10000);
				model.setMy(true);
				model.setSuccuss(true);
				model.setSystem(true);
				model.setMsgID("" + (System.currentTimeMillis()));
				model.setRead(true);
				model.setGroup(true);
				model.setChatFrom(msgData.getGroupId());
				model.setDeviceId(clientId);
				model.setMsgType("text");
				model.setTime(DateUtil.formatTime(""+ System.currentTimeMillis()));
				model.setAudioTime(0);
				model.setVoicePlay(true);

				// The text is the dropped member's display name followed by the Kickout string.
				String Name = UserNameUtil
						.getDisplayName(getApplicationContext(), clientId, msgData
								.getDropUserInfo().getUserId(), msgData
								.getDropUserInfo().getNickName())
						+ getApplicationContext().getResources().getString(
						R.string.Kickout);
				model.setMsg(Name);
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
				flag = true;

				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 34);
			} else if (msgData.getType().equals("addGroupFirstMsg")) {
				// Built like addGroupMembers, except that the adder is left out of the member list
				// because the adder already opens the sentence. Example: adder A with list [A, B,
				// C] gives A, JoinMsgTip1, "B、C", JoinMsgTip2.
				ChatModel model = msgData;
				model.setNote(true);
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				model.setServerMsgId("" + (Math.random() * 10000)
						+ System.currentTimeMillis() + Math.random() * 10000);
				model.setMsgID("" + (System.currentTimeMillis()));
				model.setTime(DateUtil.formatTime(""+ System.currentTimeMillis()));
				model.setMy(true);
				model.setClientId(clientId);
				model.setSuccuss(true);
				model.setSystem(true);
				model.setRead(true);
				model.setChatFrom(msgData.getGroupId());
				model.setDeviceId(clientId);
				model.setMsgType("text");
				model.setAudioTime(0);
				model.setVoicePlay(true);
				model.setGroup(true);

				String msg = "";
				if (msgData.getAddUserInfo().getUserId().equals(clientId)) {
					msg = getApplicationContext().getResources().getString(R.string.mineName);
				} else {
					String Name = UserNameUtil.getDisplayName(getApplicationContext(),
							clientId, msgData.getAddUserInfo().getUserId(), msgData
									.getAddUserInfo().getNickName());

					msg = msg + Name;
				}

				msg = msg+ getApplicationContext().getResources().getString(
						R.string.JoinMsgTip1);
				for (int i = 0; i < msgData.getAddMembersList().size(); i++) {
					if (i < msgData.getAddMembersList().size() - 1) {
						if (!msgData.getAddMembersList().get(i)
								.getUserId()
								.equals(msgData.getAddUserInfo().getUserId())) {
							String Name = UserNameUtil
									.getDisplayName(getApplicationContext(), clientId, msgData
											.getAddMembersList().get(i)
											.getUserId(), msgData
											.getAddMembersList().get(i)
											.getNickName())
									+ "、";
							msg = msg + Name;
						}
					} else {
						if (!msgData.getAddMembersList().get(i)
								.getUserId()
								.equals(msgData.getAddUserInfo().getUserId())) {
							String Name = UserNameUtil
									.getDisplayName(getApplicationContext(), clientId, msgData
											.getAddMembersList().get(i)
											.getUserId(), msgData
											.getAddMembersList().get(i)
											.getNickName());
							msg = msg + Name;
						}
					}
				}
				msg = msg
						+ getApplicationContext().getResources().getString(
						R.string.JoinMsgTip2);
				model.setMsg(msg);

				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 34);
			} else if (msgData.getType().equals("userDropGroupMember")) {
				ChatModel model = msgData;
				model.setNote(true);
				model.setBurnTime(0);
				model.setSend(false);
				model.setPlay(false);
				model.setSelect(false);
				model.setIsTop(0);
				model.setUploading(false);
				model.setMessage_state(2);
				model.setLat("");
				model.setLon("");
				model.setWidth(0);
				model.setHeight(0);
				model.setMsgMode(0);
				model.setAddrees("");
				model.setCity("");
				model.setServerMsgId("" + (Math.random() * 10000)
						+ System.currentTimeMillis() + Math.random() * 10000);
				model.setMy(true);
				model.setClientId(clientId);
				model.setSuccuss(true);
				model.setSystem(true);
				model.setMsgID("" + (System.currentTimeMillis()));
				model.setRead(true);
				model.setGroup(true);
				model.setChatFrom(msgData.getGroupId());
				model.setDeviceId(clientId);
				model.setMsgType("text");
				model.setTime(DateUtil.formatTime(""+ System.currentTimeMillis()));
				model.setAudioTime(0);
				model.setVoicePlay(true);
				String msg = "";
				// This compares the payload's userId with the user. If they match, the text is
				// mineName, leave_group_ex, the dropped member and group_admin_leave_group.
				// Otherwise it is the dropped member's name followed by Selfleave.
				if (model.getUserId().equals(clientId)) {
					msg = getApplicationContext().getResources().getString(
							R.string.mineName);
					msg = msg
							+ getApplicationContext()
							.getResources()
							.getString(
									R.string.leave_group_ex)
							+ UserNameUtil
							.getDisplayName(getApplicationContext(), clientId, msgData
									.getDropUserInfo()
									.getUserId(), msgData.getDropUserInfo()
									.getNickName())
							+ getApplicationContext().getResources()
							.getString(
									R.string.group_admin_leave_group);
				} else {
					msg = UserNameUtil.getDisplayName(getApplicationContext(), clientId,
							msgData.getDropUserInfo().getUserId(), msgData
									.getDropUserInfo().getNickName())
							+ getApplicationContext().getResources().getString(
							R.string.Selfleave);
				}
				model.setMsg(msg);
				ContactDao.saveChatMessage(DatabaseManager.getInstance().getWritableDb(), model, clientId);
				flag = true;
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", model);
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 34);
			} else if (msgData.getType().equals("exitGroup")) {
				// The user's group mark is passed in the nickname slot of saveEventComment.
				saveEventComment(msgData.getGroupId() ,msgData.getUserId() ,msgData.getUserGroupMark());
			} else if (msgData.getType().equals("updateClientVersion")){
				// Handled the same way as on the IMEI topic: the raw payload is stored as update
				// info and sent as broadcast 39.
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				ClientUpdateUtil.saveUpdateInfo(getApplicationContext(), message.toString(),
						true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				intent.putExtras(bundle);
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 39);
			} else if (msgData.getType().equals("havaReadMsg")){
				// The message id and the user id go to HandleEventPayloadTask in the publish-id
				// and event-id slots.
				handleEventPayload(msgData.getMsgId() ,msgData.getUserId());
			}else if (msgData.getType().equals("recallMessage")){
				handleRecallMessage(msgData);
			}else if (msgData.getType().equals("vipMessage")){//VIP消息
				// VIP and lodestar pushes are only forwarded here, as 46 and 51. dispatchBroadcast
				// then builds, saves and rebroadcasts the chat entry.
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 46);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				intent.putExtras(bundle);
			}else if (msgData.getType().equals("lodestarMessage")){//启明星消息
				flag = true;
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 51);
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				intent.putExtras(bundle);
			}else if (msgData.getType().equals("vipChange")) {//VIP变更通知
				// VIP level and end time are written for the user, and then broadcast 53 goes out.
				ContactDao.updateVip(DatabaseManager.getInstance().getWritableDb(), msgData.getVip(), msgData.getEndTime(), clientId);
				intent = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent.putExtra("mqtt_broadcast_pridania_push_type_key", 53);
				flag = true;
			}else if (msgData.getType().equals("clearData")) {//清空聊天数据
				//删除用户文件
				String path = LibIOUtil.getMyPath(getApplicationContext(),
						"+" + loginName);
				File file = new File(path);
				LibIOUtil.deleteFolder(file);
				ContactDao.clearChatData(DatabaseManager.getInstance().getWritableDb(),clientId);
				Uri data = Uri.fromFile(file);
				Intent intentMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);
				getApplicationContext().sendBroadcast(intentMedia);

				DeviceUtil.setAccountState(getApplicationContext(), "1");
				DeviceUtil.setAccountStateDate(getApplicationContext(),msgData.getDate());
				Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 203);
				intent1.putExtra("date",msgData.getDate());
				getApplicationContext().sendBroadcast(intent1);
				Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent2.putExtra("mqtt_broadcast_pridania_push_type_key", 250);
				getApplicationContext().sendBroadcast(intent2);
			}else if (msgData.getType().equals("lockAccount")) {//锁定账号
				// Same ending as clearData, with account state "2" and broadcast 204 before 250,
				// but no data is deleted.
				DeviceUtil.setAccountState(getApplicationContext(), "2");
				DeviceUtil.setAccountStateDate(getApplicationContext(),msgData.getDate());
				Intent intent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent1.putExtra("mqtt_broadcast_pridania_push_type_key", 204);
				intent1.putExtra("date",msgData.getDate());
				getApplicationContext().sendBroadcast(intent1);
				Intent intent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
				intent2.putExtra("mqtt_broadcast_pridania_push_type_key", 250);
				getApplicationContext().sendBroadcast(intent2);
			}else if (msgData.getType().equals("dynamic")) {
				// The contact's icon is updated only when a non-empty icon comes with the push.
				// The dynamic flag is then set for the friend's model and 223 is broadcast. Any
				// failure in that step is only logged.
				if (msgData.getIcon() != null
						&& !"".equals(msgData.getIcon())) {
					LogUtil.debug("=======mqtt==>"+msgData.getIcon());
					ContactDao.updateContactIcon(DatabaseManager.getInstance().getWritableDb(), clientId, msgData
							.getUserId(), msgData.getIcon());
				}
				try {
					SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
					String model = ContactDao.getFriendModel(db, clientId, msgData.getUserId());
					DeviceUtil.setDynamicFlag(getApplicationContext(), true, model);

					Intent mIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
					mIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 223);
					getApplication().sendBroadcast(mIntent);
				} catch (Exception e) {
					LogUtil.debug("e==>"+e.getMessage());
				}
			}else if (msgData.getType().equals("deleteDynamic")) {
				LogUtil.debug("========>"+msgData.getDynamicId());
				// The dynamic row is removed, and 214 carries its id so lists can drop it.
				ContactDao.deleteDynamic(DatabaseManager.getInstance().getWritableDb(), clientId, msgData
						.getDynamicId());
				Intent mIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				mIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 214);
				mIntent.putExtra("dynamicId", msgData.getDynamicId());
				getApplication().sendBroadcast(mIntent);
			}else if (msgData.getType().equals("dynamicShare")) {
				// 朋友圈转发
				ContactDao.saveNotice(DatabaseManager
						.getInstance().getWritableDb(), clientId, msgData.getData()
						.getDynamicId(), "1", msgData.getData().getUserId(),
						"0", "1", msgData.getData().getNickName(),
						msgData.getData().getDynamic().getSubject(), msgData
								.getData().getDynamic().getContent(), ("" + msgData
								.getData().getDynamic().getType()),
						msgData.getData().getOwner(),"0");

				Intent mIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
				mIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 217);
				Bundle mBundle = new Bundle();
				mBundle.putString("dynamicId", msgData.getData().getDynamicId());
				mIntent1.putExtras(mBundle);
				getApplication().sendBroadcast(mIntent1);

				broadcastKeyUpdate(msgData.getData().getOwner());
			}else if (msgData.getType().equals("dynamicUpvote")) {
				//统计推送信息中赞信息
				ContactDao.saveNotice(DatabaseManager
						.getInstance().getWritableDb(), clientId, msgData.getData()
						.getDynamicId(), "0", msgData.getData().getUserId(),
						"0", "1", msgData.getData().getNickName(),
						msgData.getData().getDynamic().getSubject(), msgData
								.getData().getDynamic().getContent(), ("" + msgData
								.getData().getDynamic().getType()),
						msgData.getData().getOwner(),"0");

				Intent mIntent1 = new Intent("mqtt_broadcast_pridania_intent_filter");
				mIntent1.putExtra("mqtt_broadcast_pridania_push_type_key", 215);
				Bundle mBundle = new Bundle();
				mBundle.putString("dynamicId", msgData.getData().getDynamicId());
				mIntent1.putExtras(mBundle);
				getApplication().sendBroadcast(mIntent1);
				broadcastKeyUpdate(msgData.getData().getOwner());
			}else if (msgData.getType().equals("dynamicComment")) {
				ContactDao.saveNotice(DatabaseManager
						.getInstance().getWritableDb(), clientId, msgData
						.getData().getDynamicId(), "2", msgData.getData()
						.getUserId(), "0", "1", msgData.getData()
						.getNickName(), msgData.getData().getDynamic()
						.getSubject(), msgData.getData().getDynamic()
						.getContent(), ("" + msgData.getData().getDynamic().getType()),
						msgData.getData().getOwner(),"0");

				Intent mIntent2 = new Intent("mqtt_broadcast_pridania_intent_filter");
				mIntent2.putExtra("mqtt_broadcast_pridania_push_type_key", 218);
				Bundle mBundle2 = new Bundle();
				mBundle2.putString("dynamicId", msgData.getDynamicId());
				mIntent2.putExtras(mBundle2);
				getApplication().sendBroadcast(mIntent2);
				broadcastKeyUpdate(msgData.getData().getOwner());
			}else if (msgData.getType().equals("dynamicCollection")) {
				//统计推送收藏信息
				ContactDao.saveNotice(DatabaseManager
						.getInstance().getWritableDb(), clientId, msgData.getData()
						.getCollectionId(), "6", msgData.getData().getUserId(),
						"0", "1", msgData.getData().getNickName(),
						msgData.getData().getDynamic().getSubject(), msgData
								.getData().getDynamic().getContent(), ("" + msgData
								.getData().getDynamic().getType()),
						msgData.getData().getOwner(),"0");
				broadcastKeyUpdate(msgData.getData().getOwner());
			}else if (msgData.getType().equals("trendCountUpdate")){
				LogUtil.debug("========>"+new Gson().toJson(msgData.getTrendCountUpdateMsg()));
				// The counts are written on this thread before broadcast 230 is sent.
				handleDynamicCountUpdate(msgData.getTrendCountUpdateMsg());
			} else if (msgData.getType().equals("exploreAdd")){
				LogUtil.debug("model=====>" + new Gson().toJson(msgData.getExploreMsg()));
				// Add, reward change and delete each change the stored explore data and then send
				// the same broadcast 245, so the page reloads in every case.
				ContactDao.saveExplore(DatabaseManager.getInstance().getReadableDb(), clientId, msgData.getExploreMsg());//保存探索页面数据
				Intent exploreIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				exploreIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 245);
				getApplication().sendBroadcast(exploreIntent);
			} else if (msgData.getType().equals("exploreChangeReward")){
				LogUtil.debug("model=====>" + new Gson().toJson(msgData.getExploreMsg()));
				ContactDao.updateExploreReward(DatabaseManager.getInstance().getReadableDb(),clientId,msgData.getExploreMsg().getMinReward(),
						msgData.getExploreMsg().getMaxReward(),msgData.getExploreMsg().getExploreId());
				Intent exploreIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				exploreIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 245);
				getApplication().sendBroadcast(exploreIntent);
			} else if (msgData.getType().equals("exploreDelete")){
				LogUtil.debug("model=====>" + new Gson().toJson(msgData.getExploreMsg()));
				ContactDao.deleteExplore(DatabaseManager.getInstance().getReadableDb(), clientId, msgData.getExploreMsg().getExploreId());
				Intent exploreIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				exploreIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 245);
				getApplication().sendBroadcast(exploreIntent);
			} else if (msgData.getType().equals("robotMessage")){
				LogUtil.debug("renwu jiqi ren ===getExploreId===>" + msgData.getData().getExploreId());
				LogUtil.debug("renwu jiqi ren ===userId===>" + msgData.getData().getUserId());
				LogUtil.debug("renwu jiqi ren ===subject===>" + msgData.getData().getSubject());
				LogUtil.debug("renwu jiqi ren ===date===>" + msgData.getData().getDate());
				LogUtil.debug("renwu jiqi ren ===webUrl===>" + msgData.getData().getWebUrl());
				LogUtil.debug("renwu jiqi ren ===scanTimes===>" + msgData.getData().getScanTimes());
				LogUtil.debug("renwu jiqi ren ===maxReward===>" + msgData.getData().getMaxReward());
				LogUtil.debug("renwu jiqi ren ===minReward===>" + msgData.getData().getMinReward());
				LogUtil.debug("renwu jiqi ren ===images===>" + msgData.getData().getImages());
				LogUtil.debug("renwu jiqi ren ===type===>" + msgData.getData().getType());
				//机器人模型
				ExploreModel model = new ExploreModel();
				model.setExploreId(msgData.getData().getExploreId());
				model.setUserId(msgData.getData().getUserId());
				model.setSubject(msgData.getData().getSubject());
				model.setDate(msgData.getData().getDate());
				model.setWebUrl(msgData.getData().getWebUrl());
				model.setScanTimes(msgData.getData().getScanTimes());
				model.setMaxReward(msgData.getData().getMaxReward());
				model.setMinReward(msgData.getData().getMinReward());
				model.setImages(msgData.getData().getImages());
				model.setFindType(msgData.getData().getType());
				model.setFindType(msgData.getData().getType());
				ContactDao.saveExploreModel(DatabaseManager.getInstance().getReadableDb(), clientId,model);

				//文本模型
				ChatModel robotMessageModel = new ChatModel();
				robotMessageModel.setTime(msgData.getData().getDate());
				robotMessageModel.setMsgID(("" + System.currentTimeMillis()));
				robotMessageModel.setMsg(msgData.getData().getSubject());
				robotMessageModel.setGroup(false);
				robotMessageModel.setMsgMode(0);
				robotMessageModel.setChatFrom("MetalkMissionRobot");
				ContactDao.saveChatMessageWithType(DatabaseManager.getInstance().getWritableDb(), robotMessageModel, clientId,
						1000);
				Intent robotIntent = new Intent("mqtt_broadcast_pridania_intent_filter");
				robotIntent.putExtra("mqtt_broadcast_pridania_push_type_key", 247);
				getApplication().sendBroadcast(robotIntent);
			}
		}

		// Sends the one deferred broadcast. Branches that never set flag send nothing here.
		if (flag && intent != null) {
			getApplicationContext().sendBroadcast(intent);
		}

	}

//endregion MQTT

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. Clients start the service and talk to it through broadcasts on
		// the shared action.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Clears the kicked-out state left by an earlier run before anything else. A "system" push
		// sets it again.
		AppState.kickedOut = false;
		LogUtil.debug("mqtt==service-======>oncreate========>");
		Context context2 = getApplicationContext();
		SharedPreferences sharedPreferences = context2.getSharedPreferences(
				AppUtil.getPackageName(context2) + "PasswordProtectedUtil",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// The broker address comes from the "IpAndPort" preference in the same
		// protected-preferences file getNoticeModel reads, with a built-in default when it is
		// unset.
		serverAddress = sharedPreferences.getString("IpAndPort",
				"203.0.113.10:7801");
		// the broker named by the system property secretchat.mqtt (tcp://host:port) takes the place of the stored one
		String broker = System.getProperty("secretchat.mqtt");
		if (broker != null && broker.trim().length() > 0) {
			serverAddress = broker.trim().replaceFirst("^tcp://", "");
		}
		// 创建过滤器，并指定action，使之用于接收同action的广播
		IntentFilter filter = new IntentFilter("mqtt_broadcast_pridania_intent_filter");
		// From Android 13 on, the receiver is registered as not exported, so only broadcasts from
		// inside the app reach dispatchBroadcast. The receiver must be registered before any push
		// is handled, or those internal round trips would be lost.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter); // 注册一个能接收消息的广播接收器
		}
		forceLogout = false;
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb();
		// getUserInfo must return an object. Empty or null ids only skip the first request, and
		// later topic checks and queries still use whatever was loaded.
		UserInfoModel user = ContactDao.getUserInfo(db);

		clientId = user.getId();
		loginName = user.getLoginName();
		if (clientId != null && !clientId.equals("")) {
			// The last login device is requested only when both the user id and the token are
			// non-empty.
			String token = AccountUtil.getToken(this);
			if (token != null && !token.equals("")) {
				getLastLoginDevice();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and every pending Handler code is removed, so no delayed
		// retry or keepalive timeout runs against a destroyed service.
		unregisterReceiver(broadcastReceiver);
		handler.removeMessages(msgCheckLastLogin);
		handler.removeMessages(msgReconnect);
		handler.removeMessages(msgCheckUserStatus);
		handler.removeMessages(msgTimeout6);
		handler.removeMessages(msgTimeout7);
		handler.removeMessages(msgKeepAliveTimeout);
		handler.removeMessages(msgRetryStatus);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// If the process is killed, the system restarts the service and delivers the last intent
		// again. The intent's contents are not read here.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * Forwards the service's internal broadcasts into {@link #dispatchBroadcast(Intent)}.
	 */
	public static class MQTTBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Static nested class with an explicit service field, so the receiver's link to the
		 * service is plain to see.
		 */
		final MQTTService service;

		public MQTTBroadcastReceiver(MQTTService service){
			this.service = service;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// onReceive runs on the main thread, so dispatchBroadcast and its database work run
			// there too.
			service.dispatchBroadcast(intent);
		}
	}

}
