/*
 * Base response whose data holds one flag, stored as a string, not a boolean.
 */
package com.pridania.secretchat.beans.login;

import com.pridania.secretchat.beans.base.BaseModel;

//拉起是否显示接口
public class ShowResponse extends BaseModel {
	public ShowConfigModel data;

	public class ShowConfigModel {
		public String isShowMoneyHunter;
	}
}
