/*
 * Holds the data for one chat item as a mutable bean: text and metadata strings, many boolean
 * flags, and int counters and sizes. Most state is private with getter/setter pairs, but editPath,
 * originPath, originDegree and degree are public fields used directly, with no accessors. The
 * Jackson annotation makes the private fields visible to Jackson 1.x field detection. Each
 * accessor reads or writes exactly one field, and nothing is computed or validated.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

import org.codehaus.jackson.annotate.JsonAutoDetect;

/**
 * With fieldVisibility ANY, Jackson can bind every field regardless of its access modifier, so
 * renaming a private field can change the JSON mapping even when its getter and setter keep their
 * names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChatModel extends BaseModel {
	/**
	 * When instances go through Java serialization, this fixed id keeps streams written before
	 * fields were added or removed compatible, for as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 3183075534339127316L;
	private String deviceId;
	/**
	 * The explicit false initializers match Java's default for boolean, so every flag here starts
	 * false on a new instance, whether initialized or not.
	 */
	private boolean isMy = false;
	private boolean isGroup = false;
	private boolean isSystem = false;
	private boolean isSend;
	private boolean isSuccuss;
	private boolean isNote = false;
	private boolean isPlay = false;
	private boolean isSelect = false;
	private boolean isUploading;
	private boolean voicePlay;
	private boolean isRead;
	/**
	 * Nothing links these pairs: updating editPath or degree leaves originPath and originDegree
	 * unchanged, and the reverse also holds.
	 */
	public String editPath, originPath;
	public int originDegree, degree;
	private String icon;
	private String time;
	private String msg;
	private String lastmsg;
	private String type;
	private String nickName;
	private String chatFrom;
	private String chatlog;
	private int msgMode;
	/**
	 * msgId and msgID below are two separate fields that differ only in letter case, each with its
	 * own accessors; writing one never changes the other, and serverMsgId is a third independent
	 * id.
	 */
	private String msgId;
	/**
	 * Coordinates are held as strings, so any numeric use needs parsing by the caller; no format
	 * is enforced here.
	 */
	private String lon, lat;
	private String city, addrees;
	private String msgType;
	private String groupName;
	private String msgID;
	/**
	 * isTop is an int, unlike the boolean flags above, and it goes through getIsTop/setIsTop
	 * rather than an is-prefixed getter.
	 */
	private int isTop;
	private int unReadNum;
	private int audioTime;
	private int width;
	private int height;
	private String groupId;
	private String voiceUrl;
	private String clientId;
	private String userId;
	private int message_state;
	private int number;

	private String serverMsgId;

	private int burnTime;
	
	public String getAddrees() {
		return addrees;
	}

	public int getAudioTime() {
		return audioTime;
	}

	public int getBurnTime() {
		return burnTime;
	}

	public String getChatFrom() {
		return chatFrom;
	}

	public String getChatlog() {
		return chatlog;
	}

	public String getCity() {
		return city;
	}

	public String getClientId() {
		return clientId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getHeight() {
		return height;
	}

	public String getIcon() {
		return icon;
	}
	
	public int getIsTop() {
		return isTop;
	}

	public String getLastmsg() {
		return lastmsg;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public int getMessage_state() {
		return message_state;
	}

	/**
	 * Overrides BaseModel's getMsg so that it returns the msg field declared in this class.
	 */
	@Override
	public String getMsg() {
		return msg;
	}

	public String getMsgID() {
		return msgID;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getMsgMode() {
		return msgMode;
	}

	public String getMsgType() {
		return msgType;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNumber() {
		return number;
	}

	public String getServerMsgId() {
		return serverMsgId;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public int getWidth() {
		return width;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public boolean isMy() {
		return isMy;
	}

	public boolean isNote() {
		return isNote;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public boolean isRead() {
		return isRead;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public boolean isSend() {
		return isSend;
	}

	public boolean isSuccuss() {
		return isSuccuss;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public boolean isVoicePlay() {
		return voicePlay;
	}

	public void setAddrees(String addrees) {
		this.addrees = addrees;
	}

	public void setAudioTime(int audioTime) {
		this.audioTime = audioTime;
	}

	public void setBurnTime(int burnTime) {
		this.burnTime = burnTime;
	}

	public void setChatFrom(String chatFrom) {
		this.chatFrom = chatFrom;
	}

	public void setChatlog(String chatlog) {
		this.chatlog = chatlog;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The boolean setters drop the is prefix (setGroup for isGroup, and likewise setMy, setNote,
	 * setPlay, setRead, setSelect, setSend, setSuccuss, setSystem, setUploading), which pairs them
	 * with the is-prefixed getters as JavaBeans boolean properties.
	 */
	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setLastmsg(String lastmsg) {
		this.lastmsg = lastmsg;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMessage_state(int message_state) {
		this.message_state = message_state;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgMode(int msgMode) {
		this.msgMode = msgMode;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public void setMy(boolean isMy) {
		this.isMy = isMy;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNote(boolean isNote) {
		this.isNote = isNote;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSend(boolean isSend) {
		this.isSend = isSend;
	}

	public void setServerMsgId(String serverMsgId) {
		this.serverMsgId = serverMsgId;
	}

	public void setSuccuss(boolean isSuccuss) {
		this.isSuccuss = isSuccuss;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVoicePlay(boolean voicePlay) {
		this.voicePlay = voicePlay;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
