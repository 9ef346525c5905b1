/*
 * Keeps local settings as a Serializable bean: notification switches, vibration and sound flags,
 * two flags that record whether a prompt was already shown, and an int mode. Booleans start false
 * and ints start at 0, so a fresh instance reads as prompts not yet shown and notificationState
 * on.
 */
package com.pridania.secretchat.service.model;

import java.io.Serializable;

/**
 * 数据库存系统设置的信息
 */
public class SystemSetModel implements Serializable {
	private static final long serialVersionUID = -2708267589052413406L;
	/**
	 * 存非root的已经root用户的疑似信息
	 */
	private boolean isEar;// 非root的疑似用户的响起耳机的提示(true表示已提示过，false表示还未提示过)
	private int mode;// FetchModeConfig模式保存起来
	private String notifiDetail;// 消息提醒详情(0:关，1:开)
	private String notifiState;// 消息提醒总开关(0:关，1:开) 如果的总开关为关,则不推了
	/**
	 * Coded the opposite way from the two String switches above: here 0 means on, so an unset
	 * field already counts as on, while notifiDetail and notifiState stay null until set.
	 */
	private int notificationState;// 消息通知开关(0-开 1-关)
	private boolean isOpenVibration;// 是否震动
	private boolean isOpenVoice;// 是否提示音
	/**
	 * 存非root的已经root用户的疑似信息
	 */
	private boolean isRemind;// 是否提醒过该用户已经获取root过的信息(true表示提醒过，fasle表示还没提醒过)

	public int getMode() {
		return mode;
	}

	public int getNotificationState() {
		return notificationState;
	}

	public boolean isEar() {
		return isEar;
	}

	/**
	 * Returns the stored text ("0", "1", or null when unset), not a boolean, although the name
	 * starts with is.
	 */
	public String isNotifiDetail() {
		return notifiDetail;
	}

	public String isNotifiState() {
		return notifiState;
	}

	public boolean isOpenVibration() {
		return isOpenVibration;
	}

	public boolean isOpenVoice() {
		return isOpenVoice;
	}

	/**
	 * 存非root的已经root用户的疑似信息
	 */
	public boolean isRemind() {
		return isRemind;
	}

	/**
	 * 存非root的已经root用户的疑似信息
	 */
	public void setEar(boolean isEar) {
		this.isEar = isEar;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setNotifiDetail(String notifiDetail) {
		this.notifiDetail = notifiDetail;
	}

	public void setNotifiState(String notifiState) {
		this.notifiState = notifiState;
	}

	public void setNotificationState(int notificationState) {
		this.notificationState = notificationState;
	}

	public void setOpenVibration(boolean isOpenVibration) {
		this.isOpenVibration = isOpenVibration;
	}

	public void setOpenVoice(boolean isOpenVoice) {
		this.isOpenVoice = isOpenVoice;
	}

	/**
	 * 存非root的已经root用户的疑似信息
	 */
	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}

}
