/*
 * Serializable record of one device, holding its alias, ID and name as plain strings.
 */
package com.pridania.secretchat.beans.setting;

import java.io.Serializable;

public class CommonDeviceModel implements Serializable{
	/**
	 * 设备别名
	 */
	public String deviceAlias;
	
	/**
	 * 设备ID
	 */
	public String deviceId;
	
	/**
	 * 设备名称
	 */
	public String deviceName;
	

}
