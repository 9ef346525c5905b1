/*
 * Holds one message record as five fields with getters and setters and nothing else. It implements
 * Serializable directly rather than extending BaseModel.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * 离线消息实体.
 */
public class MessageModel implements Serializable{

    private static final long serialVersionUID = 6809668509798065042L;
    /** 消息属于频道ID */
    private String from;
    /** 消息id */
    private String msgId;
    /** 发送时间 */
    private String sendTime;
    /** 消息发送者 id */
    private String senderId;
    /** 消息的具体内容 */
    private List<String> message;


    public String getFrom() {
        return from;
    }

    /**
     * The content is a list of strings, returned as the stored reference; null when never set.
     */
    public List<String> getMessage() {
        return message;
    }

    public String getMsgId() {
        return msgId;
    }

    /**
     * The send time is kept as a string, so ordering by it compares text, not instants, unless a
     * caller parses it.
     */
    public String getSendTime() {
        return sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

}
