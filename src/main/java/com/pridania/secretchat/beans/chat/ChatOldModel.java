/*
 * Holds a chat message in an older shape with private fields and plain getters and setters, read
 * and written by Jackson. Its field auto-detection is set to any visibility, so the private fields
 * are mapped directly as well as through their accessors. Compared with ChatModel, it has no
 * constructors beyond the default, lat and lon are Strings, the address is stored as addrees, the
 * nickname is nickName, and it adds isGroup and a String time.
 */
package com.pridania.secretchat.beans.chat;

import com.pridania.secretchat.beans.base.BaseBean;

import org.codehaus.jackson.annotate.JsonAutoDetect;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ChatOldModel extends BaseBean {

	/**
	 * Holds the same number as ChatModel's, but Java serialization also records the class name, so
	 * data serialized as one class still cannot be read back as the other.
	 */
	private static final long serialVersionUID = 3183075534339127316L;

	private int msgMode;
	
	private String msg;
	
	private String userId;
	
	private int audioTime;
	
	/**
	 * Defaults to 0 here, unlike ChatModel, where burnTime starts at 10.
	 */
	private int burnTime;
	
	private String chatFrom;
	
	private String chatlog;
	
	private String city;
	
	private String clientId;
	
	private String deviceId;
	
	private String groupId;
	
	private String groupName;
	
	private int height;
	
	private String icon;
	
	/**
	 * ChatModel has no field for this, so copying an old model into a ChatModel has nowhere to put
	 * it.
	 */
	private boolean isGroup;
	
	private boolean isMy;
	
	private int isTop;
	
	private String lastmsg;
	
	/**
	 * lat and lon are text, so moving them into ChatModel's double fields needs a parse, and a
	 * null or non-numeric value has no number to give.
	 */
	private String lat;
	
	private String lon;
	
	private int message_state;
	
	/**
	 * msgID and msgId are two independent fields with separate accessors, matching the pair in
	 * ChatModel.
	 */
	private String msgID;
	
	private String msgId;
	
	private String msgType;
	
	/**
	 * Spelled nickName here, while ChatModel uses nickname, so mapping by name does not match the
	 * two.
	 */
	private String nickName;

	/**
	 * A String, not the numeric time stamped in ChatModel's base bean.
	 */
	private String time;
	
	private String type;

	private boolean isNote;
	
	private int number;
	
	private boolean isPlay;
	
	private boolean isRead;
	
	private boolean isSelect;
	
	private boolean isSend;
	
	private String serverMsgId;
	
	private boolean isSuccuss;
	
	private boolean isSystem;
	
	private int unReadNum;
	
	private boolean isUploading;
	
	private String voiceUrl;
	
	private boolean voicePlay;
	
	/**
	 * Spelled addrees, and read by getAddrees and setAddrees; ChatModel's accessors of the same
	 * names reach its address field.
	 */
	private String addrees;
	
	private int width;
	
	/**
	 * Public with no accessors, unlike the other fields, and named the same as ChatModel's four
	 * fields of the same kind.
	 */
	public int originDegree;
	public int degree;
	public String originPath;
	public String editPath;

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

	public String getAddrees() {
		return addrees;
	}

	public void setAddrees(String addrees) {
		this.addrees = addrees;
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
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

	/**
	 * Only this spelling exists here; there is no isSuccess alias as in ChatModel.
	 */
	public boolean isSuccuss() {
		return isSuccuss;
	}

	public void setSuccuss(boolean isSuccuss) {
		this.isSuccuss = isSuccuss;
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

	public boolean isGroup() {
		return isGroup;
	}

	public void setGroup(boolean isGroup) {
		this.isGroup = isGroup;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
