/*
 * Carries a user id, three boolean flags for pending account checks, and a phone number with its
 * country code.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class ExceptionModel implements Serializable {
	/**用户Id
	 */
	public String userId;
	/**是否需要设置安全加密声道问题
	 */
	public boolean safeQuestion;
	/**是否需要验证邮箱
	 */
	public boolean verifyEmail;
	/**
	 * 手机验证
	 */
	public boolean securityCellphone;
	public String cellphone;
	public String countryCode;
}
