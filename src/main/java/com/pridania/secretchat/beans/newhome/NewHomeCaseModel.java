/*
 * Media record extended with a submission id, nested user info, grant and read flags held as
 * strings, and a text timestamp.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.dynamic.DynamicUserInfoModel;

public class NewHomeCaseModel extends MediaModel{
	public String submitId;

	public DynamicUserInfoModel userInfo;

	public String hasGranted;
	public String readAble;
	public String buyHunterSubmitAmount;

	public String createTimeStamp;
}
