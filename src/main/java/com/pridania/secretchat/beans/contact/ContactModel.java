/*
 * Contact record on top of BaseModel with private fields, plain getters and setters, and two
 * constructors: the empty one leaves everything at Java defaults, and the other fills only pyf,
 * nickName and icon. Boolean fields named with an is prefix get accessors without it, such as
 * isBlack() and setBlack(), so JavaBeans naming sees properties black, top, save and so on.
 * Several flags are ints or Strings rather than booleans, so their meaning rests on values set by
 * callers.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

public class ContactModel extends BaseModel {
    /**
     * Fixed stream version for Java serialization when BaseModel makes the class Serializable;
     * changing it makes previously serialized instances fail to read back.
     */
    private static final long serialVersionUID = -6049548919820568156L;
    private String id;
    private String nickName;
    private String pyf;
    private String icon;
    /**
     * isChick is set to false, the same as the boolean default; every other field is null, 0 or
     * false until set.
     */
    private boolean isChick = false;
    private String remark;
    private String loginName;
    private String pyfN;
    private String location;
    private String sex;
    private String birthday;
    private String email;
    private String displayPhoneNum;
    private String dynamicMy;
    private String dynamicFriend;
    private String sign;
    private String clientId;
    private int isDeletedByHim;
    private String creator;
    private String model;
    /**
     * vipUserId and userIcon are separate from id and icon; no setter touches the other pair.
     */
    private String vipUserId;
    private String userIcon;
    /**
     * isIcon, isDeletedByHim and receiveMsg are ints, so each defaults to 0 and any int is
     * accepted.
     */
    private int isIcon;
    private String duty;
    /**
     * type is an int here and reads 0 while unset.
     */
    private int type;
    private String groupName;
    private int receiveMsg;
    /**
     * isPhoneShow is a String, unlike the boolean flags below, so it defaults to null rather than
     * false.
     */
    private String isPhoneShow;
    private boolean isNotice;
    private boolean isSave;
    private boolean isShowName;
    private boolean isBlack;
    private boolean isTop;
    private boolean isChecked;

    public ContactModel() {

    }

    /**
     * Fills only pyf, nickName and icon; id, remark and all flags keep their defaults, so isChick
     * stays false and isDeletedByHim stays 0.
     */
    public ContactModel(String pyf, String nickName, String icon) {
        this.pyf = pyf;
        this.nickName = nickName;
        this.icon = icon;
    }

    /**
     * Static accessor that returns the serialVersionUID constant, not a per-instance value.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCreator() {
        return creator;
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

    public String getGroupName() {
        return groupName;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the raw int; no mapping to true or false happens here.
     */
    public int getIsDeletedByHim() {
        return isDeletedByHim;
    }

    public int getIsIcon() {
        return isIcon;
    }

    public String getIsPhoneShow() {
        return isPhoneShow;
    }

    public String getLocation() {
        return location;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getModel() {
        return model;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPyf() {
        return pyf;
    }

    public String getPyfN() {
        return pyfN;
    }

    public int getReceiveMsg() {
        return receiveMsg;
    }

    public String getRemark() {
        return remark;
    }

    public String getSex() {
        return sex;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getVipUserId() {
        return vipUserId;
    }

    /**
     * These accessors drop the is prefix of the field: isBlack() reads isBlack, and the same holds
     * for isChecked, isChick, isNotice, isSave, isShowName and isTop.
     */
    public boolean isBlack() {
        return isBlack;
    }

    /**
     * isChecked and isChick are separate fields; setting one leaves the other as it was.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public boolean isChick() {
        return isChick;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isShowName() {
        return isShowName;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Setter names follow the accessor names rather than the fields: setBlack, setChecked,
     * setChick, setNotice, setSave, setShowName and setTop.
     */
    public void setBlack(boolean isBlack) {
        this.isBlack = isBlack;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setChick(boolean isChick) {
        this.isChick = isChick;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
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

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores any int, negatives included; what each value means is left to callers.
     */
    public void setIsDeletedByHim(int isDeletedByHim) {
        this.isDeletedByHim = isDeletedByHim;
    }

    public void setIsIcon(int isIcon) {
        this.isIcon = isIcon;
    }

    public void setIsPhoneShow(String isPhoneShow) {
        this.isPhoneShow = isPhoneShow;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    public void setPyf(String pyf) {
        this.pyf = pyf;
    }

    public void setPyfN(String pyfN) {
        this.pyfN = pyfN;
    }

    public void setReceiveMsg(int receiveMsg) {
        this.receiveMsg = receiveMsg;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSave(boolean isSave) {
        this.isSave = isSave;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTop(boolean isTop) {
        this.isTop = isTop;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setVipUserId(String vipUserId) {
        this.vipUserId = vipUserId;
    }
}
