/*
 * Carries one channel or group ad record as eighteen string fields, each with a plain getter and
 * setter. Numeric and date-like values such as pointCount, usedPoint, userCount, sendmsgCount,
 * planPrice, purchaseDate and endTime stay as strings, so any arithmetic or comparison needs
 * parsing by the caller. Flags such as isHiden and isMsgNotification are also strings, so their
 * meaning depends on the text the source puts in them.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/**
 * @Description 群聊群组弹框广告
 */
public class ChannelAdModel extends BaseModel {

    /**
     * Because of the leading underscore, the accessors are get_id and set_id, not getId and setId.
     */
    private String _id;
    private String channelName;
    private String channelType;
    private String iconUrl;
    private String instruction;
    private String isMsgNotification;
    private String logo;
    /**
     * pointCount and usedPoint are separate strings and no balance is derived here. A caller that
     * wants one must parse both and subtract; for example, "100" and "30" give 70.
     */
    private String pointCount;
    private String userId;
    private String usedPoint;
    private String userCount;
    private String planName;
    /**
     * Dates are unparsed strings with no enforced format, so nothing checks that purchaseDate
     * comes before endTime.
     */
    private String purchaseDate;
    private String endTime;
    private String sendmsgCount;
    /**
     * Holding planPrice as a string keeps whatever text form it was given, decimals included,
     * without float rounding.
     */
    private String planPrice;
    private String isHiden;
    private String bannelLevel;

    public String getBannelLevel() {
        return bannelLevel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getIsHiden() {
        return isHiden;
    }

    public String getIsMsgNotification() {
        return isMsgNotification;
    }

    public String getLogo() {
        return logo;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getPointCount() {
        return pointCount;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getSendmsgCount() {
        return sendmsgCount;
    }

    public String getUsedPoint() {
        return usedPoint;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getUserId() {
        return userId;
    }

    public String get_id() {
        return _id;
    }

    public void setBannelLevel(String bannelLevel) {
        this.bannelLevel = bannelLevel;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setIsHiden(String isHiden) {
        this.isHiden = isHiden;
    }

    public void setIsMsgNotification(String isMsgNotification) {
        this.isMsgNotification = isMsgNotification;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanPrice(String planPrice) {
        this.planPrice = planPrice;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setSendmsgCount(String sendmsgCount) {
        this.sendmsgCount = sendmsgCount;
    }

    public void setUsedPoint(String usedPoint) {
        this.usedPoint = usedPoint;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
