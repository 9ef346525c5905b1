/*
 * Base response whose data field carries a single registration code holder.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

public class RegisterCodeResponse extends BaseModel {
	public RegisterCodeModel data;
}
