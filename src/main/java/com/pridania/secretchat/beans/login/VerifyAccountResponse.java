/*
 * Base response whose data carries the account's user id, phone number and country code, an auth
 * code address and a VIP code string.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

import java.io.Serializable;

// 验证账号是否冻结
public class VerifyAccountResponse extends BaseModel {
	public VerifyAccountModel data;

	public class VerifyAccountModel implements Serializable {
		// 用户Id
		public String userId;
		// 手机号
		public String cellphone;
		// 地区
		public String countryCode;
		// 验证类型
		public String authCodeUrl;
		// VipCode
		public String vipCode;
	}
}
