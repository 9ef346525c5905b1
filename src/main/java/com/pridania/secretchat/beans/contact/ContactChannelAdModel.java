/*
 * Property holder on top of BaseModel in which every field is a private String reached through a
 * plain getter and setter pair, with no parsing, defaults or checks. Numeric-looking values such
 * as planPrice, pointCount, usedPoint, userCount and sendmsgCount, dates such as endTime and
 * purchaseDate, and flags such as isHiden all stay raw text, so comparing or summing them needs
 * explicit conversion by the caller.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class ContactChannelAdModel extends BaseModel {
    /**
     * Every field starts null because the class declares no constructor and sets no defaults; a
     * getter returns null until its setter runs.
     */
    private String bannelLevel;
    private String channelName;
    private String channelType;
    /**
     * endTime and purchaseDate are unparsed text; their format is not checked here.
     */
    private String endTime;
    private String iconUrl;
    private String instruction;
    /**
     * isHiden is a String, so a test on it must compare text, not read a boolean.
     */
    private String isHiden;
    /**
     * isMsgNotification is likewise text rather than a boolean.
     */
    private String isMsgNotification;
    private String logo;
    private String planName;
    /**
     * Held as text, so ordering by price compares characters: "10" sorts before "9".
     */
    private String planPrice;
    private String pointCount;
    private String purchaseDate;
    private String sendmsgCount;
    private String usedPoint;
    private String userCount;
    private String userId;
    /**
     * _id is a field separate from userId; get_id and set_id keep the underscore name as it
     * stands.
     */
    private String _id;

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
