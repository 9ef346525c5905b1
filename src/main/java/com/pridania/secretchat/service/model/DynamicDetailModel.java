/*
 * Holds one feed post's details: author, content, images, counters, its share, upvote and comment
 * lists, and, through shareContent, a nested post of the same type when it shares another. It is a
 * plain data object whose accessors read and write fields with no checks and no copies.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareModel;
import java.util.List;

import netlib.model.BaseModel;

/** 动态详情返回信息实体类 */
public class DynamicDetailModel extends BaseModel {
	/** 发布动态者Id */
	private String userId;
	/** 发布动态者头像 */
	private String icon;
	/** 动态Id */
	private String id;
	/** 发布或关注的动态 */
	private DynamicDetailModel shareContent;
	/** 发布的分享内容 */
	private String shareContentId;
	/** 分享的动态web链接 */
	private String webUrl;
	/** 分享的动态类型 */
	private int type;
	/** 分享的动态名字 */
	private String nickName;
	/** 分享的动态内容 */
	private String content;
	/** 发布动态者点赞状态 （0：未点赞 1：已添加点赞） */
	private int isUpvote;
	/** 分享动态的分享数 */
	private int shareCount;
	/** 分享动态的点赞数 */
	private int upvoteCount;
	/** 动态图片 EG:["20140724870670.png"] */
	private String images;
	/** 动态发布日期 */
	private String date;
	/** 动态发布日期是否显示 */
	private boolean ShowDay;
	/** 分享的动态群 */
	private String subject;
	/** 该消息的状态，1.正常，-1.已删除 */
	private String state;
	/** 评论数 */
	private int commentCount;
	/** 扫描数 */
	private String scanTimes;
	/** 动态分享用户列表 */
	private List<DynamicShareModel> share;
	/** 动态点赞用户列表 */
	private List<DynamicShareModel> upvote;
	/** 动态评论列表 */
	private List<DynamicCommentModel> comments;
	/**
	 * tags, exploreId, showType, the reward bounds and collectionId are plain strings. maxReward
	 * and minReward stay strings, so comparing them needs parsing.
	 */
	private String tags;
	private String exploreId;
	private String showType;
	private String maxReward;
	private String minReward;
	private String collectionId;
	/**
	 * detailType is public with no accessors, is read and written directly, and defaults to 0.
	 */
	public int detailType;
	
	public String getCollectionId() {
		return collectionId;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * List getters return the stored list itself, and setters keep the caller's list, so changes
	 * made through either side are shared. Lists are null until set.
	 */
	public List<DynamicCommentModel> getComments() {
		return comments;
	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getExploreId() {
		return exploreId;
	}

	public String getId() {
		return id;
	}

	/**
	 * No parsing happens here: the raw images string is returned exactly as it was set.
	 */
	public String getImages() {
		return images;
	}

	/**
	 * isUpvote is an int meant to be 0 or 1 per its note, but the setter accepts any int.
	 */
	public int getIsUpvote() {
		return isUpvote;
	}

	public String getMaxReward() {
		return maxReward;
	}

	public String getMinReward() {
		return minReward;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * scanTimes is a string, while the other counters are ints.
	 */
	public String getScanTimes() {
		return scanTimes;
	}

	public List<DynamicShareModel> getShare() {
		return share;
	}

	/**
	 * shareContent is the same type, so shared posts nest. Code that walks the chain should stop
	 * at null, since nothing here bounds its depth.
	 */
	public DynamicDetailModel getShareContent() {
		return shareContent;
	}

	public String getShareContentId() {
		return shareContentId;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getShowType() {
		return showType;
	}

	public String getState() {
		return state;
	}

	public String getSubject() {
		return subject;
	}

	public String getTags() {
		return tags;
	}

	public int getType() {
		return type;
	}

	public List<DynamicShareModel> getUpvote() {
		return upvote;
	}

	public int getUpvoteCount() {
		return upvoteCount;
	}

	/**
	 * Named getUserIcon but backed by the icon field; setUserIcon writes the same field.
	 */
	public String getUserIcon() {
		return icon;
	}

	public String getUserId() {
		return userId;
	}

	public String getWebUrl() {
		return webUrl;
	}

	/**
	 * The field is ShowDay with a capital S, and isShowDay and setShowDay are its only accessors.
	 */
	public boolean isShowDay() {
		return ShowDay;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setComments(List<DynamicCommentModel> comments) {
		this.comments = comments;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExploreId(String exploreId) {
		this.exploreId = exploreId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setIsUpvote(int isUpvote) {
		this.isUpvote = isUpvote;
	}

	public void setMaxReward(String maxReward) {
		this.maxReward = maxReward;
	}

	public void setMinReward(String minReward) {
		this.minReward = minReward;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setScanTimes(String scanTimes) {
		this.scanTimes = scanTimes;
	}

	public void setShare(List<DynamicShareModel> share) {
		this.share = share;
	}

	public void setShareContent(DynamicDetailModel shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareContentId(String shareContentId) {
		this.shareContentId = shareContentId;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setShowDay(boolean isShowDay) {
		this.ShowDay = isShowDay;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpvote(List<DynamicShareModel> upvote) {
		this.upvote = upvote;
	}

	public void setUpvoteCount(int upvoteCount) {
		this.upvoteCount = upvoteCount;
	}

	public void setUserIcon(String icon) {
		this.icon = icon;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	
	
}
