/*
 * Holds a user's profile and privacy settings as one bean: identity, contact and profile text, VIP
 * data, a token and password, and a set of int and String switches. Int switches start at 0 and
 * text ones at null, so an object that was never filled reads as the 0 option of each int setting.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * 首页Model(存储用户的基本信息)
 */
public class UserInfoModel extends BaseModel {

	private static final long serialVersionUID = 2268521945820722182L;

	/**
	 * Stored as text with no format check, so whatever date form the source sends is kept as is.
	 */
	private String birthday; // 生日
	private String address; // 联系地址
	/**
	 * 手机漫游
	 */
	private String displayPhoneNum;
	/**
	 * 0 is both the default and "accept", so an unset object allows search by phone number.
	 */
	private int cellphoneSearch; // 手机搜索（0 接受，1 拒绝）
	/**
	 * The default 0 means the number stays hidden until this is set to 1.
	 */
	private int showPhoneNum;// 是否显示手机号码(0:否，1:是)
	private String loginName;
	private String userIcon;
	private String duty; // 头衔
	/**
	 * 动态
	 */
	private String dynamicFriend; // 朋友动态
	private String dynamicMy; // 我的动态

	private String email; // 邮箱
	private String icon; // 头像的地址
	private String id; // id
	private int IdSearch;// ID 搜索 （0 接受，1 拒绝
	/**
	 * 邀请
	 */
	private int inviteTimes;// 邀请次数

	/**
	 * An int flag whose coding is not defined in this class; it reads 0 when unset.
	 */
	private int isFree; // 免费的
	/**
	 * 头像
	 */
	private int isIcon;

	/**
	 * A yes/no kept as text rather than as an int, so it is null until set.
	 */
	private String isJoinEventGroup; // 是否加入事件群
	/**
	 * The default 0 means no verification is needed before someone adds this user as a friend.
	 */
	private int isNeedVerify;// 好友验证(0 不需要，1 需要)

	/**
	 * 频道
	 */
	private String isStrangeShow; // 频道陌生人可见性(0:否，1:是)
	private String letter; // 正则判断
	private String location; // 位置
	private String nickName; // 昵称
	private String password; // 密码
	/**
	 * A text switch coded "0" for no and "1" for yes; unlike the int switches, it is null rather
	 * than "0" when unset.
	 */
	private String receiveAllMsg;// 是否接收所有人消息 (0 否，1 是)

	/**
	 * Coded with 1 as allow, so the default 0 blocks messages from others until this is set to 1.
	 */
	private int receiveMsg; // 1-允许他人发送消息给我 0-不允许他人发送消息给我


	private String remark; // 备注

	/**
	 * The default 0 leaves safe-login protection off.
	 */
	private int safeLoginProtect;// 安全登录保护（0 关闭，1 开启）
	/**
	 * 安全设置电话
	 */
	private String securityPhone;
	private String sex; // 性别

	private String sign; // 签名
	/**
	 * 陌生人的动态可见性
	 */
	private String strangerDynamicShow;
	/**
	 * Kept as text and passed through unchanged; nothing in this class checks or expires it.
	 */
	private String token; // 获取用户的信息
	private int vip; // VIP用户

	/**
	 * The end time is kept as text, so any comparison with the current time needs parsing first.
	 */
	private String vipEndTime;

	private String vipUserId;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getCellphoneSearch() {
		return cellphoneSearch;
	}

	public String getDisplayPhoneNum() {
		return displayPhoneNum;
	}

	public String getDuty() {
		return duty;
	}

	public String getDynamicFriend() {
		return dynamicFriend;
	}

	public String getDynamicMy() {
		return dynamicMy;
	}

	public String getEmail() {
		return email;
	}

	public String getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public int getIdSearch() {
		return IdSearch;
	}

	public int getInviteTimes() {
		return inviteTimes;
	}

	public int getIsFree() {
		return isFree;
	}

	/**
	 * Returns an int; under bean naming this is a property called isIcon, not a boolean is-
	 * getter.
	 */
	public int getIsIcon() {
		return isIcon;
	}

	public String getIsJoinEventGroup() {
		return isJoinEventGroup;
	}

	public int getIsNeedVerify() {
		return isNeedVerify;
	}

	public String getIsStrangeShow() {
		return isStrangeShow;
	}

	public String getLetter() {
		return letter;
	}

	public String getLocation() {
		return location;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPassword() {
		return password;
	}

	public String getReceiveAllMsg() {
		return receiveAllMsg;
	}

	public int getReceiveMsg() {
		return receiveMsg;
	}

	public String getRemark() {
		return remark;
	}

	public int getSafeLoginProtect() {
		return safeLoginProtect;
	}

	public String getSecurityPhone() {
		return securityPhone;
	}

	public String getSex() {
		return sex;
	}

	public int getShowPhoneNum() {
		return showPhoneNum;
	}

	public String getSign() {
		return sign;
	}

	public String getStrangerDynamicShow() {
		return strangerDynamicShow;
	}

	public String getToken() {
		return token;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getVip() {
		return vip;
	}

	public String getVipEndTime() {
		return vipEndTime;
	}

	public String getVipUserId() {
		return vipUserId;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCellphoneSearch(int cellphoneSearch) {
		this.cellphoneSearch = cellphoneSearch;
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

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The parameter idSearch and the field IdSearch differ only by case; Java names are
	 * case-sensitive, so this line writes the field.
	 */
	public void setIdSearch(int idSearch) {
		IdSearch = idSearch;
	}

	public void setInviteTimes(int inviteTimes) {
		this.inviteTimes = inviteTimes;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsIcon(int isIcon) {
		this.isIcon = isIcon;
	}

	public void setIsJoinEventGroup(String isJoinEventGroup) {
		this.isJoinEventGroup = isJoinEventGroup;
	}

	public void setIsNeedVerify(int isNeedVerify) {
		this.isNeedVerify = isNeedVerify;
	}

	public void setIsStrangeShow(String isStrangeShow) {
		this.isStrangeShow = isStrangeShow;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setReceiveAllMsg(String receiveAllMsg) {
		this.receiveAllMsg = receiveAllMsg;
	}

	/**
	 * Any int is stored; values other than 0 and 1 are not rejected here.
	 */
	public void setReceiveMsg(int receiveMsg) {
		this.receiveMsg = receiveMsg;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSafeLoginProtect(int safeLoginProtect) {
		this.safeLoginProtect = safeLoginProtect;
	}

	public void setSecurityPhone(String securityPhone) {
		this.securityPhone = securityPhone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShowPhoneNum(int showPhoneNum) {
		this.showPhoneNum = showPhoneNum;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStrangerDynamicShow(String strangerDynamicShow) {
		this.strangerDynamicShow = strangerDynamicShow;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setVipEndTime(String vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public void setVipUserId(String vipUserId) {
		this.vipUserId = vipUserId;
	}

}
