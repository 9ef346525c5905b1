package com.pridania.secretchat.beans.login;

import java.io.Serializable;

/**
 * Login result. key and token are separate values, so keep each in its own place.
 */
public class LoginRightModel implements Serializable {
	// 密钥token
	public String key;
	// 网络请求token
	public String token;
	// 用户Id
	public String userId;
	// 是否验证邮箱
	public boolean verifyEmail;
	// 是否设置密保问题
	public boolean safeQuestion;
	// 是否设置手机号
	public boolean securityCellphone;
	public String cellphone;
	public String countryCode;
	// 手势密码 是否设置 公共模板
	public boolean gesturePasswordCommon;
	// 手势密码 是否设置 隐私模版
	public boolean gesturePasswordPrivacy;
	// 联系人上线状态 0：下线 1：在线 2：隐身
	public int contactStatus;
	// 用户头像
	public String icon;
	// 用户昵称
	public String nickName;
	// vip综合码
	public String vipCode;
	// 个人设置
	public PersonSettingModel personalSettings;
	// VIP信息
	public VipModel vipInfo;
}
