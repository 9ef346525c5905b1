/*
 * Record on top of BaseBean whose fields are all private Strings with plain getter and setter
 * pairs, so status, type, haveSend, receiveMsg and addDate arrive and leave as raw text with no
 * parsing or checks. No constructor is declared, so every field is null until its setter runs.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseBean;

public class FriendAcceptModel extends BaseBean{

    private String userId;
    private String nickName;
    private String icon;
    private String duty;
    private String type;
    /**
     * status and type are text, so comparisons must match the exact string, case included.
     */
    private String status;
    /**
     * addDate is unparsed; ordering entries by it compares characters, not dates.
     */
    private String addDate;
    private String haveSend;
    private String receiveMsg;
    /**
     * reqInfo is stored as given, with no length or content check.
     */
    private String reqInfo;
    /**
     * specialBell, specialNickName and specialIcon are separate from icon and nickName; setting
     * one never changes the other.
     */
    private String specialBell;//特别铃音
    private String specialNickName;//特别昵称
    private String specialIcon;//特别头像

    public String getAddDate() {
        return addDate;
    }

    public String getDuty() {
        return duty;
    }

    public String getHaveSend() {
        return haveSend;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReceiveMsg() {
        return receiveMsg;
    }

    public String getReqInfo() {
        return reqInfo;
    }

    public String getSpecialBell() {
        return specialBell;
    }

    public String getSpecialIcon() {
        return specialIcon;
    }

    public String getSpecialNickName() {
        return specialNickName;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public void setHaveSend(String haveSend) {
        this.haveSend = haveSend;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReceiveMsg(String receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public void setReqInfo(String reqInfo) {
        this.reqInfo = reqInfo;
    }

    public void setSpecialBell(String specialBell) {
        this.specialBell = specialBell;
    }

    public void setSpecialIcon(String specialIcon) {
        this.specialIcon = specialIcon;
    }

    public void setSpecialNickName(String specialNickName) {
        this.specialNickName = specialNickName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces the value outright; null is accepted.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
