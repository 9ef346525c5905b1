/*
 * Holds one contact's profile and relationship data: names and their pinyin, phone and address
 * details, the server relationship type, privacy and message-receiving settings, and several flags
 * used for checkboxes and display. It is a plain data object in which every accessor reads or
 * writes only its own field. None of the links that the field notes describe between type,
 * isBlack, isNotice, isSave and isTop is enforced here.
 */
package com.pridania.secretchat.service.model;

import netlib.model.BaseModel;

public class ContactModel extends BaseModel {

	/**
	 * Fixed serial number; getSerialversionuid also exposes it as a static value.
	 */
	private static final long serialVersionUID = -6049548919820568156L;

	/**
	 * clientId and id are separate identifiers, and neither is derived from the other.
	 */
	private String clientId;
	/** 此字段为文本字段不能做图片 */
	private String icon;
	/** 名字 */
	private String nickName;
	/** 手机号码 */
	private String loginName;
	/** 生日 */
	private String birthday;
	/** 性别 */
	private String sex;
	/** 电子邮箱 */
	private String email;
	/** 设备号码 */
	private String model;
	/** 地址 */
	private String location;
	/** 职位 */
	private String duty;
	/** 个人签名 */
	private String sign;
	/** 昵称拼音 */
	private String pyf;
	/** 多个字昵称拼音 */
	private String pyfN;
	/** 处于哪个群里 */
	private String groupName;
	/** 显示在界面上得到号码 */
	private String displayPhoneNum;
	/** 是否显示电话详细信息 */
	private String isPhoneShow;
	/**
	 * 是否接受秘猜消息
	 * 
	 * <pre>
	 * 1：接收普通消息
	 * 2：拒绝秘密消息
	 * 3：什么都不接收
	 * 默认1
	 * -1:秘密消息
	 * </pre>
	 */
	private int receiveMsg;
	/**
	 * 后台返回的type状态
	 * 
	 * <pre>
	 * 1：好友(可以相互发消息)
	 * 0：唯你可见(我可对他发送秘密消息，不能发布次类人消息)
	 * -1：好友申请(我对他发送秘密消息)
	 * -2：不允许双方发消息(不能发布次类人消息)
	 * -3★★★：拉黑别人(不能发布次类人消息)
	 * -5：星标好友(可以相互发消息)
	 * -7：陌生人
	 * </pre>
	 */
	private int type;
	/**
	 * 如果这个字段为true，说明是黑名单。对后台type进行的操作
	 * <pre> 
	 * true:-3
	 * false:xxxxx
	 */
	private boolean isBlack;
	/**
	 * 如果这个字段为true说明是置顶。对后台isTop进行的操作
	 * <pre> 
	 * true:1
	 * false:0
	 */
	private boolean isTop;
	/**
	 * 如果这个字段为true，说明是关心好友。对后台type进行的操作
	 * <pre> 
	 * true:1
	 * false:xxxxx
	 */
	private boolean isNotice;
	/**
	 * 指向人脉的备注
	 */
	private String remark;
	/**
	 * 如果这个字段为true，说明是保存到通讯录。对后台type进行的操作。
	 * <pre> 
	 * true:1
	 * false:xxxxx
	 */
	private boolean isSave;
	 /** 我对他动态的评论状态 1：隐藏对方的动态 (我不看他的动态)2:显示对方的动态(我看她的动态)；默认显示 */
    private String dynamicMy;
    /** 他对我动态的评论状态 1：隐藏对方的动态 (对方不看我的动态)2:显示对方的动态(对方看我的动态)；默认显示 */
    private String dynamicFriend;
    /** 创建者ID */
    private String creator;
    /** 是否复选按钮的标志 */
    private boolean isChecked;
    /** 选择后 */
    private boolean isChick = false;
    /** 是否显示备注名 */
    private boolean isShowName;
    private String id;
    /** 0用户拉黑 1被拉黑 2互相拉黑 */
    private int isDeletedByHim;
    /**
     * isIcon is stored as an int, not a boolean, and defaults to 0.
     */
    private int isIcon ;
    
    /** vip用户名 */
    private String vipUserId;
    /** vip头像 */
    private String userIcon;
	public boolean isBlack() {
		return isBlack;
	}
	public boolean isChecked() {
		return isChecked;
	}
	/**
	 * isChick and isChecked are two independent booleans, and both are false until set. The
	 * explicit false on isChick matches the default.
	 */
	public boolean isChick() {
		return isChick;
	}
	public boolean isNotice() {
		return isNotice;
	}
	public boolean isSave() {
		return isSave;
	}
	public boolean isShowName() {
		return isShowName;
	}
	public boolean isTop() {
		return isTop;
	}
	/**
	 * This is static, so it returns the class constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getClientId() {
		return clientId;
	}
	public String getCreator() {
		return creator;
	}
	public String getDisplayPhoneNum() {
		return displayPhoneNum;
	}
	public String getDuty() {
		return duty;
	}
	/**
	 * dynamicMy and dynamicFriend hold their codes as strings, so compare them with equals against
	 * "1" or "2", not as numbers; null means unset.
	 */
	public String getDynamicFriend() {
		return dynamicFriend;
	}
	public String getDynamicMy() {
		return dynamicMy;
	}
	public String getEmail() {
		return email;
	}
	public String getGroupName() {
		return groupName;
	}
	public String getIcon() {
		return icon;
	}
	public String getId() {
		return id;
	}
	/**
	 * isDeletedByHim holds a code (0, 1 or 2 per its note), not a boolean, and the setter accepts
	 * any int.
	 */
	public int getIsDeletedByHim() {
		return isDeletedByHim;
	}
	public int getIsIcon() {
		return isIcon;
	}
	public String getIsPhoneShow() {
		return isPhoneShow;
	}
	public String getLocation() {
		return location;
	}
	public String getLoginName() {
		return loginName;
	}
	public String getModel() {
		return model;
	}
	public String getNickName() {
		return nickName;
	}
	public String getPyf() {
		return pyf;
	}
	public String getPyfN() {
		return pyfN;
	}
	/**
	 * A new object starts with 0 here. The default of 1 in the field note only holds once a caller
	 * or the parser sets it.
	 */
	public int getReceiveMsg() {
		return receiveMsg;
	}
	public String getRemark() {
		return remark;
	}
	public String getSex() {
		return sex;
	}
	public String getSign() {
		return sign;
	}
	/**
	 * type carries the raw server code; values outside the listed set pass through unchanged.
	 */
	public int getType() {
		return type;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public String getVipUserId() {
		return vipUserId;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	/**
	 * setBlack changes only the boolean: it does not write -3 into type, and setType does not
	 * update isBlack, so both must be set when they should agree.
	 */
	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public void setChick(boolean isChick) {
		this.isChick = isChick;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public void setDisplayPhoneNum(String displayPhoneNum) {
		this.displayPhoneNum = displayPhoneNum;
	}
	public void setDuty(String duty) {
		this.duty = duty;
	}
	public void setDynamicFriend(String dynamicFriend) {
		this.dynamicFriend = dynamicFriend;
	}
	public void setDynamicMy(String dynamicMy) {
		this.dynamicMy = dynamicMy;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsDeletedByHim(int isDeletedByHim) {
		this.isDeletedByHim = isDeletedByHim;
	}
	public void setIsIcon(int isIcon) {
		this.isIcon = isIcon;
	}
	public void setIsPhoneShow(String isPhoneShow) {
		this.isPhoneShow = isPhoneShow;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * Likewise, neither setNotice nor setSave touches type.
	 */
	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}
	public void setPyf(String pyf) {
		this.pyf = pyf;
	}
	public void setPyfN(String pyfN) {
		this.pyfN = pyfN;
	}
	public void setReceiveMsg(int receiveMsg) {
		this.receiveMsg = receiveMsg;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setShowName(boolean isShowName) {
		this.isShowName = isShowName;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	/**
	 * setTop stores a boolean. No conversion to the server's 1 or 0 happens in this class.
	 */
	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}
}
