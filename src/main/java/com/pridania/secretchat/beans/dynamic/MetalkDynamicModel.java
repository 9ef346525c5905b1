/*
 * Holds one feed post as plain fields: its body, owner, ids, posting time, type codes, counters,
 * per-viewer flags, comments and location. Every private field has a matching getter and setter
 * that store or return the reference unchanged, with no validation or copying. The location fields
 * are public and have no accessors. Counters and yes/no flags are all Strings, so callers must
 * parse or compare them as text.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.event.NotifyModel;

import java.util.List;

public class MetalkDynamicModel extends BaseModel {

	private List<NotifyModel> notifyModels; // 通知类型人结构
	private DynamicBodyModel body; // body数据结构体
	private DynamicUserInfoModel user; // 动态所属人结构体
	private String dynamicId; // 动态的唯一id（服务器生成）
	private String date; // 发表时间 用户本地时间 UTC形式
	private String type; // 用户动态的类型
										// "0" 文字，
										// "1" 语音,
										// "3" 图片,
										// "4" 文字&图片
										// "6" 分享
	private String showType; // 动态归类用户不显示 默认"1" 展示动态 "2" 展示sns分享动态 "3"
								// 秘聊发现的动态
	private boolean isLocal; // 是本地数据吗 true 是，false 不是（网络请求回来的数据）
	/**
	 * Local identifier kept apart from the server-generated dynamicId, so one post can carry both
	 * at once.
	 */
	private String clientDynamicId; // 本地动态标示 clientDynamicId
	/**
	 * List of user records kept separately from the single owner held in user.
	 */
	private List<DynamicUserInfoModel> userDatas;
	/**
	 * The three counters are text, not numbers, so a caller that increments one must parse it
	 * first and handle null, since nothing here sets a default.
	 */
	private String likeNum; // 点赞人的数量
	private String commentNum; // 评论数量
	private String shareNum; // 分享数量
	private String dataType; // 业务未定义
	/**
	 * Unlike the boolean isLocal, these is* flags are Strings, so checks must compare their text
	 * values.
	 */
	private String isFocus; // 是否关注
	private String isLike; // 是否点赞
	private String isCollect; // 是否收藏
	private String isDel; // 是否删除
	private String isSecondContacts;//是否是二级好友动态

	private List<DynamicCommentNewModel> commentInfos; // 评论结构
	
	/**
	 * Public location fields without getters or setters, read and written directly; the name
	 * positon is used as it stands and must match any code that refers to it.
	 */
	public String positon;
	public String lon;
	public String lat;

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this model.
	 */
	public List<NotifyModel> getNotifyModels() {
		return notifyModels;
	}

	public void setNotifyModels(List<NotifyModel> notifyModels) {
		this.notifyModels = notifyModels;
	}

	public DynamicBodyModel getBody() {
		return body;
	}

	public void setBody(DynamicBodyModel body) {
		this.body = body;
	}

	public DynamicUserInfoModel getUser() {
		return user;
	}

	public void setUser(DynamicUserInfoModel user) {
		this.user = user;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * Returns the primitive isLocal, which is false until setIsLocal is called.
	 */
	public boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public String getClientDynamicId() {
		return clientDynamicId;
	}

	public void setClientDynamicId(String clientDynamicId) {
		this.clientDynamicId = clientDynamicId;
	}

	public List<DynamicUserInfoModel> getUserDatas() {
		return userDatas;
	}

	public void setUserDatas(List<DynamicUserInfoModel> userDatas) {
		this.userDatas = userDatas;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsFocus() {
		return isFocus;
	}

	public void setIsFocus(String isFocus) {
		this.isFocus = isFocus;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public List<DynamicCommentNewModel> getCommentInfos() {
		return commentInfos;
	}

	public void setCommentInfos(List<DynamicCommentNewModel> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public String getIsSecondContacts() {
		return isSecondContacts;
	}

	public void setIsSecondContacts(String isSecondContacts) {
		this.isSecondContacts = isSecondContacts;
	}

}
