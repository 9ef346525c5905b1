/*
 * Base response whose data carries the full post-login account record.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

public class VerifyLoginResponse extends BaseModel {
	public LoginRightModel data;
}
