/*
 * Device-list response: BaseModel fields plus CommonDeviceModel entries in data.
 */
package com.pridania.secretchat.beans.setting;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetCommonDeviceListResponse extends BaseModel{
	public List<CommonDeviceModel> data;
}
