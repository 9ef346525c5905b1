/*
 * One explore record as a bean: twelve string fields and one boolean, each with a getter and
 * setter that only reads or writes the field. Values are stored as given, with no parsing or
 * checks.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

public class ExploreModel extends BaseModel {
    /**
     * One declaration creates all twelve String fields; type is a String here, whereas
     * DynamicDetailModel and ExploreItemModel hold type as an int, so copying between them needs
     * conversion.
     */
    private String exploreId, date, subject, images, webUrl, scanTimes, userId, findType, type,
            rewardType, maxReward, minReward;
    /**
     * The field is named isShowDate but is exposed as the boolean property showDate through
     * isShowDate/setShowDate; it starts false.
     */
    private boolean isShowDate;

    public String getDate() {
        return date;
    }

    public String getExploreId() {
        return exploreId;
    }

    public String getFindType() {
        return findType;
    }

    public String getImages() {
        return images;
    }

    /**
     * maxReward and minReward are text, so comparing them needs parsing, and nothing ensures
     * minReward does not exceed maxReward.
     */
    public String getMaxReward() {
        return maxReward;
    }

    public String getMinReward() {
        return minReward;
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

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isShowDate() {
        return isShowDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExploreId(String exploreId) {
        this.exploreId = exploreId;
    }

    public void setFindType(String findType) {
        this.findType = findType;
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

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setScanTimes(String scanTimes) {
        this.scanTimes = scanTimes;
    }

    public void setShowDate(boolean isShowDate) {
        this.isShowDate = isShowDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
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
