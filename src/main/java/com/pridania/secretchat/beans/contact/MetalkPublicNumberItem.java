/*
 * Keeps one public channel's description, icon, id, name, first letter, message count and flags in
 * a Serializable object that can be stored locally. All fields are private and accessed through
 * plain getters and setters. The fixed serialVersionUID keeps stored copies readable after the
 * class changes, as long as the fields stay compatible.
 */
package com.pridania.secretchat.beans.contact;

import java.io.Serializable;

/**
 * 将信息通道信息保存到本地属性
 *
 */
public class MetalkPublicNumberItem implements Serializable {
	
	/**
	 * If this value changes, previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5239941894443251234L;
	
	private String instruction;
	private String icon;
	private String channelId;
	private String name;
	private String pyf;  //首字母
	/**
	 * Defaults to 0 until set.
	 */
	private int messagecount;  //消息公告条数
	/**
	 * Kept as a string, while the verify and read flags next to it are ints. Callers must compare
	 * each flag with the matching type.
	 */
	private String isMsgNotification;  //是否接受该公众号的信息
	private int isverify;       //是否是认证公众号
	/**
	 * Per its comment, 0 means unread and 1 means read. An unset item therefore counts as unread.
	 */
	private int isLook;       //公告是否已读  0没读  1已读
	private String isAd;               //1  该公众号为广告告发
	
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getInstruction() {
		return instruction;
	}
	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPyf() {
		return pyf;
	}
	public void setPyf(String pyf) {
		this.pyf = pyf;
	}
	public int getMessagecount() {
		return messagecount;
	}
	public void setMessagecount(int messagecount) {
		this.messagecount = messagecount;
	}
	public String getIsMsgNotification() {
		return isMsgNotification;
	}
	public void setIsMsgNotification(String isMsgNotification) {
		this.isMsgNotification = isMsgNotification;
	}
	public int getIsverify() {
		return isverify;
	}
	public void setIsverify(int isverify) {
		this.isverify = isverify;
	}
	public int getIsLook() {
		return isLook;
	}
	public void setIsLook(int isLook) {
		this.isLook = isLook;
	}
	public String getIsAd() {
		return isAd;
	}
	public void setIsAd(String isAd) {
		this.isAd = isAd;
	}
	

}
