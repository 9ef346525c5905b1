/*
 * Blacklist response: BaseModel fields plus the BlackPersonModel entries in data.
 */
package com.pridania.secretchat.beans.setting;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class GetBlackListResponse extends BaseModel {

	public List<BlackPersonModel> data;
}
