/*
 * Holds one chat message or conversation entry as a plain data object: sender and ids, image and
 * voice data, location, group, burn time and many display flags for the chat screens. Field
 * auto-detection is set to any visibility, so Jackson can read and write the private fields
 * directly. The getters and setters only copy values in and out, with no checks, conversions or
 * links between fields.
 */
package com.pridania.secretchat.service.model;

import netlib.model.BaseModel;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/**
 * 消息模型
 */
@JsonAutoDetect(fieldVisibility=Visibility.ANY)
public class ChatModel extends BaseModel{
	/**
	 * Fixed serial number for Java serialization of this model. Changing it makes objects stored
	 * under the old value unreadable.
	 */
	private static final long serialVersionUID = 3183075534339127316L;
	/** id */
	private String clientId;
    /** 用户id */
    private String userId;
    /** 消息id */
    private String msgId;
    /** 圖片地址*/
    public String originPath;
    /** 圖片地址*/
    public String editPath;
    /** 图片角度*/
    public int degree;
    /** 原图角度*/
    public int originDegree;
    /**
     * Width and height, like every int field here, stay 0 until set.
     */
    private int width;
    private int height;
    private String chatFrom;
    /**焚毁时间*/
    private int burnTime;
    /**时间*/
    private String time;
    /**消息类型*/
    private String msgType;
    /**备注名*/
    private String nickName;
    /**得到的图标*/
    private String icon;
    /** 语音地址*/
    private String voiceUrl;
    /**Android设备唯一识别号*/
    private String deviceId ;
    /**经度*/
    private String lon;
    /**纬度*/
    private String lat;
    /**具体地址*/
    private String addrees;  
    /**是否发送*/
    private boolean isSend;
    /**城市*/
    private String city;
    /**最后一条记录*/
    private String lastmsg;
    /**
     * This is a separate field from msgId. getMsgID and getMsgId read different values, and
     * setting one leaves the other unchanged.
     */
    private  String msgID;
    /**图拍聊天记录*/
    private String  chatlog;
    /**发群群组*/
    private String groupId;
    /**发群群名称*/
    private String groupName;
    /**发群*/
    private boolean isGroup;
    /**服务器消息ID*/
    private String serverMsgId ;
    /**是否设为置顶*/
    private int isTop;
    /**图拍显示位置*/
    private int number;
    /**语音时间*/
    private int audioTime;
    /**语音播放*/
    private boolean isPlay;
    /**是否已读*/
    private boolean isRead;
    /**未读消息总数*/
    private int unReadNum;
    /**是否图拍消息*/
    private boolean isNote;
    /**是否自己的消息*/
    private boolean isMy;
    /**消息模式*/
    private int msgMode ;
    /**语音是否播放*/
    private boolean voicePlay ;
    /**消息发送是否成功*/
    private boolean isSuccuss ;
    /**是否系统消息*/
    private boolean isSystem ;
    /**消息状态*/
    private int message_state;
    /**消息头像是否选中*/
    private boolean isSelect ;
	/**
	 * The four public fields originPath, editPath, degree and originDegree have no accessors and
	 * are read and written directly.
	 */
	public String getAddrees() {
		return addrees;
	}
	public int getAudioTime() {
		return audioTime;
	}
	/**
	 * burnTime has no stated unit; a message that never had it set carries 0.
	 */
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
	/**
	 * isTop is stored as an int here, not a boolean, so callers compare it against numbers.
	 */
	public int getIsTop() {
		return isTop;
	}
	public String getLastmsg() {
		return lastmsg;
	}
	/**
	 * Latitude and longitude are kept as strings, so any arithmetic on them needs parsing first.
	 */
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	public int getMessage_state() {
		return message_state;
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
	/**
	 * time is also a string; sorting or comparing messages by it depends on its text format.
	 */
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	/**
	 * The setter accepts any int, including negative values; nothing here keeps the count in
	 * range.
	 */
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
	/**
	 * isUploading and type are declared at the end of the class but behave like the other private
	 * fields.
	 */
	public boolean isUploading() {
		return isUploading;
	}
	/**
	 * voicePlay has no is prefix in its field name, yet its getter is isVoicePlay; it is a
	 * separate flag from isPlay.
	 */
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
	 * Boolean setters name the property without its is prefix: setGroup writes isGroup, and setMy,
	 * setNote, setPlay, setRead, setSelect, setSend, setSuccuss, setSystem and setUploading follow
	 * the same pattern.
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
	private boolean isUploading;//是否在加载中
	/** 消息类型 */
	private String type;
}
