/*
 * Holds a topic or event callback message as a flat set of fields with a getter and setter for
 * each. It does not extend BaseModel, unlike most neighbouring models. Every field except dynamic
 * is a String, and no setter checks, converts or links values, so unset fields read back as null.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.explore.DynamicDetailModel;

/**
 * 话题 event 消息返回model
 */
public class DynamicCallbackModel {

    /**
     * collectionId, dynamicId, exploreId and id are four separate identifier strings; nothing in
     * this class relates them to each other or to the dynamic object.
     */
    private String collectionId;
    private String content;
    /**
     * The date is held as a raw String; any ordering or arithmetic needs the caller to parse it
     * first.
     */
    private String date;
    /**
     * dynamic carries a whole DynamicDetailModel, while dynamicId below carries only an id string;
     * the two are set independently and can disagree.
     */
    private DynamicDetailModel dynamic;
    private String dynamicId;
    private String exploreId;
    private String findType;
    /**
     * from, fromIcon and fromNickName form a sender triple that matches the to, toIcon and
     * toNickName triple further down; each of the six is set on its own, so a partly filled triple
     * is possible.
     */
    private String from;
    private String fromIcon;
    private String fromNickName;
    /**
     * icon and nickName are kept apart from both the sender and receiver triples and from owner
     * and userId; this class does not say which party they describe.
     */
    private String icon;
    private String id;
    private String images;
    /**
     * maxReward and minReward are Strings, so comparing them as text gives the wrong order for
     * numbers, for example "9" sorts after "10"; parse them before comparing, and expect null when
     * unset.
     */
    private String maxReward;
    private String minReward;
    private String nickName;
    private String owner;
    /**
     * rewardType is a free-form String with no checked set of values here.
     */
    private String rewardType;
    /**
     * scanTimes is a count held as a String, so incrementing or summing it needs parsing; a
     * missing value is null, not zero.
     */
    private String scanTimes;
    private String subject;
    /**
     * to, toIcon and toNickName describe the receiving side and mirror the from fields.
     */
    private String to;
    private String toIcon;
    private String toNickName;
    /**
     * type and findType are two separate type strings; neither is checked against a fixed list in
     * this class.
     */
    private String type;
    /**
     * userId and owner are separate strings and may hold different users; nothing here keeps them
     * in step.
     */
    private String userId;
    /**
     * webUrl is stored as a plain String with no format check.
     */
    private String webUrl;

    public String getCollectionId() {
        return collectionId;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public DynamicDetailModel getDynamic() {
        return dynamic;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public String getExploreId() {
        return exploreId;
    }

    public String getFindType() {
        return findType;
    }

    public String getFrom() {
        return from;
    }

    public String getFromIcon() {
        return fromIcon;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImages() {
        return images;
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

    public String getOwner() {
        return owner;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getScanTimes() {
        return scanTimes;
    }

    public String getSubject() {
        return subject;
    }

    public String getTo() {
        return to;
    }

    public String getToIcon() {
        return toIcon;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDynamic(DynamicDetailModel dynamic) {
        this.dynamic = dynamic;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setExploreId(String exploreId) {
        this.exploreId = exploreId;
    }

    public void setFindType(String findType) {
        this.findType = findType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromIcon(String fromIcon) {
        this.fromIcon = fromIcon;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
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

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setScanTimes(String scanTimes) {
        this.scanTimes = scanTimes;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setToIcon(String toIcon) {
        this.toIcon = toIcon;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
