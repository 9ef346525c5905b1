/*
 * Preference keys that Crypto.buildKey reads for the user id, token and device id.
 */
package com.pridania.secretchat.framework.service;

/**
 * 接口
 */
public interface Const {
	String USER_ID = "userId";
	String TOKEN = "token";
	String DEVICE_ID = "device_id";


}
