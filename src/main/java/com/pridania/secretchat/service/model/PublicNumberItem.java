/*
 * Describes one listed channel entry: id, icon, instruction text, name, a pyf string, a count and
 * several flags. Some flags are kept as int and others as String.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

public class PublicNumberItem implements Serializable{
    
    
    private static final long serialVersionUID = -5239941894443251234L;
    
    private String channelId;
    private String icon;
    private String instruction;
    private String name;
    private String pyf;
    private int isverify;
    /**
     * An unset count reads 0; the setter takes any int without bounds.
     */
    private int messagecount;

    /**
     * isLook is an int while isAd and isMsgNotification below are Strings, so checks use a numeric
     * compare here and a string compare for those two.
     */
    private int isLook;
    private String isAd;
    private String isMsgNotification;
    public String getChannelId() {
        return channelId;
    }
    public String getIcon() {
        return icon;
    }
    public String getInstruction() {
        return instruction;
    }
    public String getIsAd() {
		return isAd;
	}
    /**
     * Flag getters use get rather than is because the fields are int or String, so the bean
     * property names keep the is prefix, as in isLook and isAd.
     */
    public int getIsLook() {
		return isLook;
	}
    public String getIsMsgNotification() {
		return isMsgNotification;
	}
    public int getIsverify() {
        return isverify;
    }
    public int getMessagecount() {
        return messagecount;
    }
    public String getName() {
        return name;
    }
    public String getPyf() {
        return pyf;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }
    public void setIsAd(String isAd) {
		this.isAd = isAd;
	}
    public void setIsLook(int isLook) {
		this.isLook = isLook;
	}
    public void setIsMsgNotification(String isMsgNotification) {
		this.isMsgNotification = isMsgNotification;
	}
    public void setIsverify(int isverify) {
        this.isverify = isverify;
    }
    public void setMessagecount(int messagecount) {
        this.messagecount = messagecount;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPyf(String pyf) {
        this.pyf = pyf;
    }
}
