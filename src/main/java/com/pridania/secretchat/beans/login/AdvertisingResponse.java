/*
 * Base response carrying one ad payload in its data field.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;

//广告页
public class AdvertisingResponse extends BaseModel {

	public AdvertisingModel data;

	/**
	 * Non-static inner class, so instances need an enclosing response.
	 */
	public class AdvertisingModel implements Serializable {
		// 图片规定宽度是 480*320 广告图片地址
		public String advertisingImageUrl;
		// 广告内容页 跳转URL 16进制URL
		public String advertisingInfoUrl;
	}
}
