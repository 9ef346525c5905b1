/*
 * Base model carrying two yes/no flags as string codes and a download address.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

public class isForceUpgradeModel extends BaseModel{
	/**
	 * 1 否 2是
	 */
	public String isForce;
	/**
	 * 1 否 2是
	 */
	public String isNewVertion;
	/**
	 * 下载地址
	 */
	public String url;
}
