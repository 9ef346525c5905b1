/*
 * Holds one chat message as a flat set of fields covering many kinds of content. Most constructors
 * take a BaseMsgBean and chain to the single-bean constructor, which copies the base message,
 * derives msgMode from m_type, stamps s_time with the current clock and sets isMy by comparing the
 * stored user id; each then fills its own group of fields. The boolean-first constructors skip
 * that chain and set isMy and msgMode directly. Fields a constructor leaves alone keep their
 * declared defaults, so url reads "url" and countDown and burnTime read 10 until set.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.framework.helper.SharedPrefsHelper;
import com.pridania.secretchat.framework.helper.TextUtils;
import com.pridania.secretchat.framework.service.MsgType;
import com.pridania.secretchat.framework.service.beans.base.BaseMsgBean;

public class ChatModel extends BaseMsgBean implements MsgType {

	/**
	 * Java serialization checks this number, so changing it makes ChatModel data serialized
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = 3183075534339127316L;

	/**
	 * Holds 0 or 1 when built from a bean, but whatever int the caller passes when built by a
	 * boolean-first constructor, so its range depends on which constructor made the object.
	 */
	public int msgMode;

	/**
	 * Starts at 1; no constructor here changes it.
	 */
	public int msgFlag = 1;

	public int sendState;
	
	public int degree;

	/**
	 * Starts at 100, not 0, and no constructor here changes it.
	 */
	public float progress = 100;

	/**
	 * Starts at 10, the same as burnTime's default, but nothing in this class links the two
	 * values.
	 */
	public int countDown = 10;

	public boolean pauseCountDown;

	public boolean isPlay;

	public String memoPath;

	public String msg;

	/**
	 * The default is the literal text "url", not null or empty, so constructors that take no url,
	 * such as the msg-only one, leave that text in place and toString prints it.
	 */
	public String url = "url";

	public int width;

	public int height;

	public long duration;

	public String cover_url;

	public String cover;

	/**
	 * 烧毁时间
	 */
	public int burnTime = 10;

	public int formType;
	public String id;
	public String title;
	public String from;
	public String userId;
	
	// 位置信息
	public double lat;
	public String city;
	public String address;
	/**
	 * lat and lon are doubles that stay 0.0 unless the location constructor sets them;
	 * ChatOldModel keeps them as Strings.
	 */
	public double lon;
	
	public String type;
	public String eventId;
	public int status;
	public String nickname;
	public long startTime;
	
	public int originDegree;
	public String originPath;
	public String editPath;
	
	//表情信息
	public String faceType;
	
	public String content_ch;
	public String content_en;
	
	public long fileSize;
	public String fileMd5;
	public String createDate;
	public String expiredDate;
	public String sign;
	public String vipCode;
	public String background;
	public String iconVideo;
	public String duty;
	public String location;
	public String locationFrom;
	public String workExperience;
	public String education;
	
	public boolean isMy;
	/**
	 * A String kept apart from the numeric m_type inherited from the base bean, which is what
	 * msgMode is derived from.
	 */
	private String msgType;
	public int audioTime;
	private String deviceId;
	private boolean isRead;
	private String clientId;
	private int unReadNum;
	private String chatFrom;
	private boolean isUploading;
	private boolean voicePlay;
	/**
	 * Independent of msgID below: getMsgId and setMsgId reach this field, getMsgID and setMsgID
	 * reach the other, and neither copies into the other.
	 */
	public String msgId;
	private String groupId;
	private String groupName;
	private boolean isSend;
	/**
	 * Read by both isSuccuss() and isSuccess(); only setSuccuss writes it.
	 */
	private boolean isSuccuss;
	private int isTop;
	private boolean isSystem;
	private String voiceUrl;
	private boolean isNote;
	private int number;
	
	//多选
	public boolean isSelect;

	/**
	 * Separate from isSelect: isSelect() and setSelect touch only isSelect, and this field has no
	 * accessor.
	 */
	public boolean selected;
	
	private String icon;
	
	private int message_state;
	private String msgID;
	private String serverMsgId;
	
	public String invitedId;
	public String content;
	public String count;
	public String nearbyId;
	
	public int moneyType;
	public String totalMoney;

	/**
	 * Separate from fileSize: the boolean-first constructor with filesize writes here, while the
	 * file constructor writes fileSize.
	 */
	public long size;

	private String chatlog;
	private String lastmsg;
	
	/**
	 * Runs no base-bean copy, so s_time is not stamped, isMy stays false and every field keeps its
	 * declared default.
	 */
	public ChatModel() {

	}

	/**
	 * this(bean) runs first, so the assignments below overwrite anything it set, and the url
	 * argument replaces the "url" default. userId is stored as given and is not the id used to
	 * work out isMy.
	 */
	public ChatModel(BaseMsgBean bean, int formType, String id, String url,
			String title, String from, String msg, String userId) {
		this(bean);
		this.formType = formType;
		this.id = id;
		this.url = url;
		this.title = title;
		this.from = from;
		this.msg = msg;
		this.userId = userId;
	}

	public ChatModel(BaseMsgBean bean, String url, int width, int height) {
		this(bean);
		this.url = url;
		this.width = width;
		this.height = height;
	}

	public ChatModel(BaseMsgBean bean, String url, long duration) {
		this(bean);
		this.url = url;
		this.duration = duration;
	}
	
	public ChatModel(BaseMsgBean bean, String msg) {
		this(bean);
		this.msg = msg;
	}
	
	/**
	 * Reuses id, title, address and url, which other constructors also fill, so their meaning
	 * depends on which constructor built the object.
	 */
	public ChatModel(BaseMsgBean bean, String type, String id, String nickname, String eventId, String title, String address, long startTime, String url) {
		this(bean);
		this.type = type;
		this.id = id;
		this.nickname = nickname;
		this.eventId = eventId;
		this.title = title;
		this.address = address;
		this.startTime = startTime;
		this.url = url;
	}
	
	/**
	 * msg is city followed directly by address with no separator; for example city "Rome" and
	 * address "Via X 1" give "RomeVia X 1". A null part is concatenated as the text "null".
	 */
	public ChatModel(BaseMsgBean bean, String url, double lat, double lon, String city, String address) {
		this(bean);
		this.url = url;
		this.lat = lat;
		this.lon = lon;
		this.city = city;
		this.address = address;
		this.msg = city + address;
	}
	
	/**
	 * moneyType is stored in the moneyType field by this constructor.
	 */
	public ChatModel(BaseMsgBean bean, String invitedId, String content, String type, String count, int moneyType) {
		// count is kept as the String passed in and is not parsed.
		this(bean);
		this.invitedId = invitedId;
		this.content = content;
		this.type = type;
		this.count = count;
		this.moneyType = moneyType;
	}
	
	public ChatModel(BaseMsgBean bean, String url, String cover_url) {
		this(bean);
		this.url = url;
		this.cover_url = cover_url;
	}
	
	public ChatModel(BaseMsgBean bean, String msg, String content_ch, String content_en, String url) {
		this(bean);
		this.msg = msg;
		this.content_ch = content_ch;
		this.content_en = content_en;
		this.url = url;
	}
	
	/**
	 * Parameter names differ from the fields they fill: id goes to url, title to fileMd5, from to
	 * createDate and extras to expiredDate, while size goes to fileSize rather than size.
	 */
	public ChatModel(BaseMsgBean bean, String msg, long size, String id, String title, String from, String extras) {
		this(bean);
		this.msg = msg;
		this.fileSize = size;
		this.url = id;
		this.fileMd5 = title;
		this.createDate = from;
		this.expiredDate = extras;
	}

	/**
	 * Fills nickname, id and url, which the event constructor also uses, together with the
	 * profile-only fields.
	 */
	public ChatModel(BaseMsgBean bean, String nickname, String sign, String id, String vipCode, String background, String url, 
			String iconVideo, String duty, String location, String locationFrom, String workExperience, String education) {
		this(bean);
		this.nickname = nickname;
		this.sign = sign;
		this.id = id;
		this.vipCode = vipCode;
		this.background = background;
		this.url = url;
		this.iconVideo = iconVideo;
		this.duty = duty;
		this.location = location;
		this.locationFrom = locationFrom;
		this.workExperience = workExperience;
		this.education = education;
	}
	
	/**
	 * Every bean-taking constructor passes through here, so the three derivations below happen for
	 * each of them before their own fields are set.
	 */
	public ChatModel(BaseMsgBean bean) {
		super(bean);
		// An m_type of 300 or above gives msgMode 0 and anything lower gives 1; for example m_type
		// 305 gives 0 and 12 gives 1.
		this.msgMode = 300 <= m_type ? 0 : 1;
		// Overwrites whatever time the copied bean carried with the moment this object is built.
		this.s_time = System.currentTimeMillis();
		// The stored "userId" preference, defaulting to "", is compared with the sender id s_uid,
		// so the message counts as the user's own only when the two match.
		this.isMy = TextUtils.equals(SharedPrefsHelper.getValue("userId", ""), s_uid);
	}

	/**
	 * Sets msgMode straight from type, with no 0/1 derivation, and leaves s_time and the base
	 * fields unset.
	 */
	public ChatModel(boolean my, String msg, int type, String name) {
		this.isMy = my;
		this.msg = msg;
		this.msgMode = type;
	}
	
	/**
	 * Chains to the four-argument form, so isMy, msg and msgMode are set the same way before size
	 * is stored.
	 */
	public ChatModel(boolean my, String msg, int type, String name, long filesize) {
		this(my, msg, type, name);
		this.size = filesize;
	}
	
	/**
	 * Repeats the four-argument body instead of chaining to it, so a change to that constructor
	 * must be copied here by hand.
	 */
	public ChatModel(boolean my, String msg, int type, String name, String faceType) {
		this.isMy = my;
		this.msg = msg;
		this.msgMode = type;
		this.faceType = faceType;
	}
	
	public int getMsgMode() {
		return msgMode;
	}

	public void setMsgMode(int msgMode) {
		this.msgMode = msgMode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Reads the address field despite the spelling, keeping the accessor names used by
	 * ChatOldModel.
	 */
	public String getAddrees() {
		return address;
	}

	public void setAddrees(String addrees) {
		this.address = addrees;
	}

	public int getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}

	public int getBurnTime() {
		return burnTime;
	}

	public void setBurnTime(int burnTime) {
		this.burnTime = burnTime;
	}

	public String getChatFrom() {
		return chatFrom;
	}

	public void setChatFrom(String chatFrom) {
		this.chatFrom = chatFrom;
	}

	public String getChatlog() {
		return chatlog;
	}

	public void setChatlog(String chatlog) {
		this.chatlog = chatlog;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public boolean isMy() {
		return isMy;
	}

	public void setMy(boolean isMy) {
		this.isMy = isMy;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public int getMessage_state() {
		return message_state;
	}

	public void setMessage_state(int message_state) {
		this.message_state = message_state;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public boolean isNote() {
		return isNote;
	}

	public void setNote(boolean isNote) {
		this.isNote = isNote;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public String getServerMsgId() {
		return serverMsgId;
	}

	public void setServerMsgId(String serverMsgId) {
		this.serverMsgId = serverMsgId;
	}

	public boolean isSuccuss() {
		return isSuccuss;
	}

	public void setSuccuss(boolean isSuccuss) {
		this.isSuccuss = isSuccuss;
	}

	/**
	 * Returns the same isSuccuss field under the correctly spelled name; there is no matching
	 * setter.
	 */
	public boolean isSuccess() {
		return isSuccuss;
	}
	
	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public boolean isVoicePlay() {
		return voicePlay;
	}

	public void setVoicePlay(boolean voicePlay) {
		this.voicePlay = voicePlay;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	@Override
	public String toString() {
		// Lists fields by hand, so a new field appears only if added here; cover, invitedId,
		// content, count, nearbyId, moneyType and totalMoney are not printed. The base bean's own
		// toString is appended after the closing brace.
		return "ChatModel{" +
				"msgMode=" + msgMode +
				", msg='" + msg + '\'' +
				", url='" + url + '\'' +
				", width=" + width +
				", height=" + height +
				", duration=" + duration +
				", cover_url='" + cover_url + '\'' +
				", lat=" + lat +
				", city='" + city + '\'' +
				", address='" + address + '\'' +
				", lon=" + lon +
				", type='" + type + '\'' +
				", id='" + id + '\'' +
				", eventId='" + eventId + '\'' +
				", title='" + title + '\'' +
				", status=" + status +
				", nickname='" + nickname + '\'' +
				", startTime=" + startTime +
				", formType=" + formType +
				", from='" + from + '\'' +
				", userId='" + userId + '\'' +
				", content_ch='" + content_ch + '\'' +
				", content_en='" + content_en + '\'' +
				", fileSize=" + fileSize +
				", fileMd5='" + fileMd5 + '\'' +
				", createDate='" + createDate + '\'' +
				", expiredDate='" + expiredDate + '\'' +
				", sign='" + sign + '\'' +
				", vipCode='" + vipCode + '\'' +
				", background='" + background + '\'' +
				", iconVideo='" + iconVideo + '\'' +
				", duty='" + duty + '\'' +
				", location='" + location + '\'' +
				", locationFrom='" + locationFrom + '\'' +
				", workExperience='" + workExperience + '\'' +
				", education='" + education + '\'' +
				", msgFlag=" + msgFlag +
				", sendState=" + sendState +
				", progress=" + progress +
				", countDown=" + countDown +
				", pauseCountDown=" + pauseCountDown +
				", isPlay=" + isPlay +
				", memoPath='" + memoPath + '\'' +
				", isMy=" + isMy +
				", msgType='" + msgType + '\'' +
				", audioTime=" + audioTime +
				", deviceId='" + deviceId + '\'' +
				", isRead=" + isRead +
				", clientId='" + clientId + '\'' +
				", unReadNum=" + unReadNum +
				", chatFrom='" + chatFrom + '\'' +
				", isUploading=" + isUploading +
				", voicePlay=" + voicePlay +
				", msgId='" + msgId + '\'' +
				", groupId='" + groupId + '\'' +
				", groupName='" + groupName + '\'' +
				", isSend=" + isSend +
				", isSuccuss=" + isSuccuss +
				", isTop=" + isTop +
				", isSystem=" + isSystem +
				", voiceUrl='" + voiceUrl + '\'' +
				", isNote=" + isNote +
				", number=" + number +
				", isSelect=" + isSelect +
				", selected=" + selected +
				", burnTime=" + burnTime +
				", icon='" + icon + '\'' +
				", message_state=" + message_state +
				", msgID='" + msgID + '\'' +
				", serverMsgId='" + serverMsgId + '\'' +
				", originDegree=" + originDegree +
				", degree=" + degree +
				", originPath='" + originPath + '\'' +
				", editPath='" + editPath + '\'' +
				", faceType='" + faceType + '\'' +
				", size=" + size +
				", chatlog='" + chatlog + '\'' +
				", lastmsg='" + lastmsg + '\'' +
				"} " + super.toString();
	}
}
