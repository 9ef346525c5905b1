/*
 * Flat payload for a pushed message. It extends ChatModel and adds a long list of independent
 * optional fields covering sender details, group member changes, an update notice, explore,
 * dynamic, comment and count-update content, check-in actions and time ranges. Every member here
 * is a field with a plain getter and setter. Nothing validates, copies or links the fields, so
 * whatever a message does not fill stays null, 0 or false, and readers must test for that. Several
 * accessor names differ from their fields, which matters to any tool that maps properties by
 * accessor rather than by field.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.explore.ExploreModel;

import java.util.List;

/**
 * mqtt消息推送实体
 */
public class MQTTMessageModel extends ChatModel {

    /**
     * Fixed serialization version; changing it breaks reading of instances serialized under the
     * old value.
     */
    private static final long serialVersionUID = 6347234311695822071L;
    
    /** 消息发送人id */
    private String senderId;
    private String model;
    private String version;
    private String downloadUrl;
    /** 删除群成员 */
    private AddUserModel dropUserInfo;
    /** 添加群成员 */
    private AddUserModel addUserInfo;
    /** 接收消息 */
    private String receiveMsg;
    /** 消息发送人昵称 */
    private String senderName;
    /** 消息群标识 */
    private String groupMark;
    /** 是否强制更新 */
    private boolean isForceUpdate;
    /** 增加的群成员 */
    private List<AddUserModel> addMembersList;
    /** 当前操作管理员信息 */
    private AddUserModel  modifierInfo;
    private String status;

    /** 探索消息 */
    private ExploreModel exploreMsg;
    private String  userGroupMark;
    private String  privateType;
    /**
     * 0 禁止 1 允许
     */
    private String isStrangeShow;
    private String  remarkIcon;
    /**
     * 0 非vip 1vip
     */
    private int vip;
    private String addSuccUserType;
    /**
     * 创建者
     */
    private String creater;
    /**
     * Kept separate from creater; no accessor reads one in place of the other.
     */
    private String owner;
    private String title;
    private String  newGroupName;
    private String  dynamicId;
    private String  describe;
    private String  describe_EN;
    private String  reqUserId;
    private String loginName;
	private String publishId;
	private String address;
	// 0 签到 1 启动  2 签退
	private String action;
	// 动态
	private DynamicCallbackModel data;
	// 评论（回复）
	private UserComment commentData;
	private String dynamicType;
	private String date;
	
	// 最新，热度更新 
	private DynamicCountUpdateModel trendCountUpdateMsg;
	private String msg_EN;
	private String reqInfo;
	private String vipUserId;
	private String channelId;
	
	private String time_start;
    private String endTime;

	
    /**
     * The codes in the field note are held as text, so compare against "0", "1" and "2" as
     * strings; an unset action is null, not "0".
     */
    public String getAction() {
		return action;
	}
	/**
	 * Returns the stored list itself, not a copy, so edits through it change this message; null if
	 * never set.
	 */
	public List<AddUserModel> getAddMembersList() {
        return addMembersList;
    }
    public String getAddSuccUserType() {
        return addSuccUserType;
    }
    public AddUserModel getAddUserInfo() {
        return addUserInfo;
    }
    public String getAddress() {
		return address;
	}
	public String getChannelId() {
		return channelId;
	}
	public UserComment getCommentData() {
		return commentData;
	}
	/**
	 * The accessor pair is getCreaterId/setCreaterId while the field is creater, so accessor-based
	 * mapping calls the property createrId.
	 */
	public String getCreaterId() {
        return creater;
    }
	/**
	 * Returns the dynamic payload as stored; it is a separate field from commentData and
	 * trendCountUpdateMsg, and any of them may be null.
	 */
	public DynamicCallbackModel getData() {
		return data;
	}
	/**
	 * The date is a string, like time_start, so ordering by it compares text unless the caller
	 * parses it.
	 */
	public String getDate() {
		return date;
	}
	public String getDescribe() {
        return describe;
    }
    /**
     * Kept apart from describe; neither getter falls back to the other when one is null.
     */
    public String getDescribe_EN() {
        return describe_EN;
    }
    public String getDownloadUrl() {
        return downloadUrl;
    }
    /**
     * Removal, addition and modifier details share the AddUserModel type but are separate fields,
     * so setting one leaves the others untouched.
     */
    public AddUserModel getDropUserInfo() {
        return dropUserInfo;
    }
    public String getDynamicId() {
        return dynamicId;
    }
    public String getDynamicType() {
		return dynamicType;
	}
    public String getEndTime() {
        return endTime;
    }
    public ExploreModel getExploreMsg() {
        return exploreMsg;
    }
    public String getGroupMark() {
        return groupMark;
    }
    /**
     * Held as a String, so the 0/1 values from the field note compare as text, and null means
     * never set.
     */
    public String getIsStrangeShow() {
        return isStrangeShow;
    }
    public String getLoginName() {
        return loginName;
    }
    public String getModel() {
        return model;
    }
    public AddUserModel getModifierInfo() {
        return modifierInfo;
    }
    public String getMsg_EN() {
		return msg_EN;
	}
    public String getNewGroupName() {
        return newGroupName;
    }
    public String getOwner() {
        return owner;
    }
    public String getPrivateType() {
        return privateType;
    }
    public String getPublishId() {
		return publishId;
	}
    /**
     * The accessors are getReceMsg/setReceMsg over the field receiveMsg, so the accessor-derived
     * property name is receMsg.
     */
    public String getReceMsg() {
        return receiveMsg;
    }
    public String getRemarkIcon() {
        return remarkIcon;
    }
    public String getReqInfo() {
		return reqInfo;
	}
    public String getReqUserId() {
        return reqUserId;
    }
    public String getSenderId() {
        return senderId;
    }
    public String getSenderName() {
        return senderName;
    }
    public String getStatus() {
        return status;
    }
    /**
     * The accessors keep the field's underscore, giving the property time_start, while the end of
     * the range uses endTime; both are unparsed strings.
     */
    public String getTime_start() {
        return time_start;
    }
    public String getTitle() {
        return title;
    }
    /**
     * Returns the nested count-update object as stored; null when the message carries none.
     */
    public DynamicCountUpdateModel getTrendCountUpdateMsg() {
		return trendCountUpdateMsg;
	}
    public String getUserGroupMark() {
        return userGroupMark;
    }
    public String getVersion() {
        return version;
    }
    /**
     * An unset vip reads 0, which the field note treats as non-vip.
     */
    public int getVip() {
        return vip;
    }
    public String getVipUserId() {
		return vipUserId;
	}
    /**
     * The boolean accessors are isForceUpdate/setForceUpdate, so accessor-based mapping names the
     * property forceUpdate while the field is isForceUpdate; unset reads false.
     */
    public boolean isForceUpdate() {
        return isForceUpdate;
    }
    
    public void setAction(String action) {
		this.action = action;
	}
    /**
     * Stores the caller's list reference without copying, so later changes made by the caller show
     * here.
     */
    public void setAddMembersList(List<AddUserModel> addMembersList) {
        this.addMembersList = addMembersList;
    }
    public void setAddSuccUserType(String addSuccUserType) {
        this.addSuccUserType = addSuccUserType;
    }
    public void setAddUserInfo(AddUserModel addUserInfo) {
        this.addUserInfo = addUserInfo;
    }
    public void setAddress(String address) {
		this.address = address;
	}
    public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
    public void setCommentData(UserComment commentData) {
		this.commentData = commentData;
	}
    public void setCreaterId(String creater) {
        this.creater = creater;
    }
    public void setData(DynamicCallbackModel data) {
		this.data = data;
	}
    public void setDate(String date) {
		this.date = date;
	}
	public void setDescribe(String describe) {
        this.describe = describe;
    }
	public void setDescribe_EN(String describe_EN) {
        this.describe_EN = describe_EN;
    }
	public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
	public void setDropUserInfo(AddUserModel dropUserInfo) {
        this.dropUserInfo = dropUserInfo;
    }
	public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }
	public void setDynamicType(String dynamicType) {
		this.dynamicType = dynamicType;
	}
	public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
	public void setExploreMsg(ExploreModel exploreMsg) {
        this.exploreMsg = exploreMsg;
    }
	public void setForceUpdate(boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
	public void setGroupMark(String groupMark) {
        this.groupMark = groupMark;
    }
	public void setIsStrangeShow(String isStrangeShow) {
        this.isStrangeShow = isStrangeShow;
    }
	public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
	public void setModel(String model) {
        this.model = model;
    }
	public void setModifierInfo(AddUserModel modifierInfo) {
        this.modifierInfo = modifierInfo;
    }
	public void setMsg_EN(String msg_EN) {
		this.msg_EN = msg_EN;
	}
	public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }
	public void setOwner(String owner) {
        this.owner = owner;
    }
	public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }
	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}
	public void setReceMsg(String receiveMsg) {
        this.receiveMsg = receiveMsg;
    }
	public void setRemarkIcon(String remarkIcon) {
        this.remarkIcon = remarkIcon;
    }
	public void setReqInfo(String reqInfo) {
		this.reqInfo = reqInfo;
	}
	public void setReqUserId(String reqUserId) {
        this.reqUserId = reqUserId;
    }
	public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
	public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
	public void setStatus(String status) {
        this.status = status;
    }
	public void setTime_start(String time_start) {
        this.time_start = time_start;
    }
	public void setTitle(String title) {
        this.title = title;
    }
	public void setTrendCountUpdateMsg(DynamicCountUpdateModel trendCountUpdateMsg) {
		this.trendCountUpdateMsg = trendCountUpdateMsg;
	}
	public void setUserGroupMark(String userGroupMark) {
        this.userGroupMark = userGroupMark;
    }
	public void setVersion(String version) {
        this.version = version;
    }
	public void setVip(int vip) {
        this.vip = vip;
    }
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}
}
