/*
 * Holds one invitation record linking an inviter and an invitee, both DynamicUserInfoModel, with a
 * group id, a record id, an acceptance value and a reason. The package-private fields are reached
 * through getters and setters. The two public flags at the end have no accessors and are read or
 * written directly.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class MoneyHunterModel extends BaseModel {
    DynamicUserInfoModel invitee;
    DynamicUserInfoModel inviter;
    String groupId;
    String id;
    /**
     * Acceptance is stored as text, and nothing here checks its value.
     */
    String isAccept;
    String reason;
    public String isGivePartake;  //是否进入领取页 0 1
    public String isGiveComplete;  //是否全部领取完毕 1：全部领取完毕 0：还剩至少1个名额

    public DynamicUserInfoModel getInvitee() {
        return invitee;
    }

    public void setInvitee(DynamicUserInfoModel invitee) {
        this.invitee = invitee;
    }

    public DynamicUserInfoModel getInviter() {
        return inviter;
    }

    public void setInviter(DynamicUserInfoModel inviter) {
        this.inviter = inviter;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
