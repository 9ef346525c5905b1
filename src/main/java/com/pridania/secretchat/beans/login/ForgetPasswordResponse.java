package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

//忘记密码
public class ForgetPasswordResponse extends BaseModel {
	// 返回的数据
	public ExceptionModel data;

}
