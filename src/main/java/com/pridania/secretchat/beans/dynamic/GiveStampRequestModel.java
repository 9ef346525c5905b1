/*
 * Wraps a single public groupId string on BaseModel.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class GiveStampRequestModel extends BaseModel {

	public String	groupId;
}
