/*
 * Holds one detail record: text and metadata strings, int counters, lists of DynamicCommentModel
 * and DynamicShareModel, and a nested DynamicDetailModel for shared content. Each private field
 * has a getter and setter that only read or write it, and detailType is the one public field with
 * no accessors. Counts are stored apart from the lists beside them, and no method derives one from
 * the other.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;
import com.pridania.secretchat.beans.dynamic.DynamicCommentModel;
import com.pridania.secretchat.beans.dynamic.DynamicShareModel;

import java.util.List;

public class DynamicDetailModel extends BaseModel {
    private String subject;
    private String comment;
    /**
     * commentCount is not tied to comments: setting the list leaves the count unchanged, so a list
     * of 3 comments can sit beside a count of 10 unless callers set both.
     */
    private int commentCount;
    private String nickName;
    private List<DynamicCommentModel> comments;
    private String content;
    private String date;
    private String id;
    private String exploreId;
    private String collectionId;
    private String userId;
    /**
     * type is an int here, while ExploreModel holds its type field as a String, so copying between
     * the two needs conversion.
     */
    private int type;
    /**
     * maxReward and minReward are strings, so ordering them needs parsing, and nothing here checks
     * that the minimum is not above the maximum.
     */
    private String maxReward;
    private String minReward;
    private String rewardType;
    /**
     * share and upvote both hold DynamicShareModel lists; shareCount and upvoteCount are kept
     * apart from them in the same way as commentCount.
     */
    private List<DynamicShareModel> share;
    /**
     * This field is exposed as getUserIcon/setUserIcon rather than getIcon/setIcon, so the bean
     * property name differs from the field name.
     */
    private String icon;
    /**
     * image and images are separate strings; nothing here splits images or keeps it consistent
     * with image.
     */
    private String images;
    private String scanTimes;
    private int shareCount;
    private String webUrl;
    private String state;
    private String image;
    private List<DynamicShareModel> upvote;
    private int upvoteCount;
    /**
     * isUpvote is an int with get/set accessors rather than a boolean, so callers compare its
     * value instead of testing a flag.
     */
    private int isUpvote;
    /**
     * The field name starts with an upper-case letter; the setter assigns it without this, which
     * works because the parameter showDay differs in case.
     */
    private boolean ShowDay;
    private String tags;
    private String shareContentId;
    private String showType;
    /**
     * Self-referencing field: a detail can nest another detail and the type sets no depth limit,
     * so recursive walks must stop at null. shareContentId is stored separately, and nothing
     * checks that it matches shareContent's id.
     */
    private DynamicDetailModel shareContent;
    /**
     * Public field read and written directly; unlike every other field here, it has no accessors.
     */
    public int detailType;


    public String getCollectionId() {
        return collectionId;
    }

    public String getComment() {
        return comment;
    }

    public int getCommentCount() {
        return commentCount;
    }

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

    public String getImage() {
        return image;
    }

    public String getImages() {
        return images;
    }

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

    public String getRewardType() {
        return rewardType;
    }

    public String getScanTimes() {
        return scanTimes;
    }

    public List<DynamicShareModel> getShare() {
        return share;
    }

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

    public String getUserIcon() {
        return icon;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isShowDay() {
        return ShowDay;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setComment(String comment) {
        this.comment = comment;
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

    public void setImage(String image) {
        this.image = image;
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

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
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

    public void setShowDay(boolean showDay) {
        ShowDay = showDay;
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
