/*
 * Holds a topic or event notification on top of BaseModel: the message text and subject, sender
 * details, ids, type codes and a list of ActionModel entries. Each accessor only copies its own
 * field. Unset fields stay null, including actionList.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

/**
 * topic 活动的通知消息
 */
public class DynamicOrEventMessageModel extends BaseModel{

    /**
     * getActionList returns this same list object, so callers that change it change the model too.
     */
    private List<ActionModel> actionList;
    private String content;
    /**
     * dynamicType holds its codes as Strings, so tests must compare against "1", "2" or "3" as
     * text, not as numbers.
     */
    private String dynamicType;                 //1：一对一话题，2：群内话题，3：event
    private String logo;
    private String messageId;                   //可能是群聊id也可能是话题id
    /**
     * messageType is a second type string, kept apart from dynamicType; this class does not link
     * the two.
     */
    private String messageType;
    private String nickName;
    /**
     * owner and nickName are stored separately, and no code here ties the nickname to the owner.
     */
    private String owner;
    private String subject;

    public List<ActionModel> getActionList() {
        return actionList;
    }

    public String getContent() {
        return content;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getLogo() {
        return logo;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOwner() {
        return owner;
    }

    public String getSubject() {
        return subject;
    }

    public void setActionList(List<ActionModel> actionList) {
        this.actionList = actionList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
