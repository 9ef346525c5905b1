/*
 * Carries one draft record as plain fields, each kept as a String except a single boolean. Times,
 * ids, counts and flags therefore arrive and leave exactly as text, with no parsing, checks or
 * defaults beyond null. Setters come first and getters after, and none has side effects, so the
 * fields can be filled in any order.
 */
package com.pridania.secretchat.replace.bean;

import netlib.model.BaseModel;

public class DraftModel extends BaseModel {

    /**
     * This only affects Java serialization, and only if BaseModel makes the class Serializable; in
     * that case, changing the number makes drafts serialized earlier fail to load.
     */
    private static final long serialVersionUID = 5268625605261115266L;
    private String invitedTitle;
    /**
     * This is held as text, not a number, so any arithmetic needs the caller to parse it and
     * handle null or non-numeric values.
     */
    private String alertMinutes;
    private String title;
    private String picFirst;
    private String gmt;
    private String createTime;
    private String draftId;
    private String draftState;
    /**
     * The flag is kept as a String rather than a boolean, so its accepted values are whatever the
     * producer sends; nothing here restricts them.
     */
    private String isalert;
    private String showType;
    private String shareId;
    private String oldId;
    private String dynamicType;
    private String draftType;
    /**
     * The start and end times are independent strings; nothing checks that the end follows the
     * start or that either one is set.
     */
    private String endtime;
    private String usersId;
    private String model;
    private String starttime;
    private String address;
    private String timezoom;
    private String content;
    /**
     * A single String holds the picture list, so any splitting into items happens outside this
     * class, and picFirst is not kept in step with it.
     */
    private String picList;
    /**
     * This is the only non-String field; it defaults to false on construction and changes only
     * through setCheck.
     */
    private boolean isCheck;

    public void setInvitedTitle(String invitedTitle) {
        this.invitedTitle = invitedTitle;
    }

    public void setAlertMinutes(String alertMinutes) {
        this.alertMinutes = alertMinutes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicFirst(String picFirst) {
        this.picFirst = picFirst;
    }

    public void setGmt(String gmt) {
        this.gmt = gmt;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setDraftState(String draftState) {
        this.draftState = draftState;
    }

    public void setIsalert(String isalert) {
        this.isalert = isalert;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTimezoom(String timezoom) {
        this.timezoom = timezoom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicList(String picList) {
        this.picList = picList;
    }

    public String getInvitedTitle() {
        return invitedTitle;
    }

    public String getAlertMinutes() {
        return alertMinutes;
    }

    public String getTitle() {
        return title;
    }

    public String getPicFirst() {
        return picFirst;
    }

    public String getGmt() {
        return gmt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDraftId() {
        return draftId;
    }

    public String getDraftState() {
        return draftState;
    }

    public String getIsalert() {
        return isalert;
    }

    public String getShowType() {
        return showType;
    }

    public String getShareId() {
        return shareId;
    }

    public String getOldId() {
        return oldId;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getDraftType() {
        return draftType;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getUsersId() {
        return usersId;
    }

    public String getModel() {
        return model;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getAddress() {
        return address;
    }

    public String getTimezoom() {
        return timezoom;
    }

    public String getContent() {
        return content;
    }

    public String getPicList() {
        return picList;
    }

    /**
     * The accessor pair is named isCheck/setCheck, so bean-style tools see a property called
     * check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
