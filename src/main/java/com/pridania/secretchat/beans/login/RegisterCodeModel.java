/*
 * Serializable holder for a single code string used in registration.
 */
package com.pridania.secretchat.beans.login;

import java.io.Serializable;

public class RegisterCodeModel implements Serializable {
	// 用户提交注册的 临时码
	public String code;
}
