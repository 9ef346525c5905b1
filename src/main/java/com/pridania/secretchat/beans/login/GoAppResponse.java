/*
 * Base response with one data object holding a type string and an int count.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;

//GoApp 拉起是否是VIP
public class GoAppResponse extends BaseModel {
	public GuestVeifyModel data;

	public class GuestVeifyModel implements Serializable {
		// guest：游客验证类型
		public String type;
		// 2 次 错误次数
		public int times;
	}
}
