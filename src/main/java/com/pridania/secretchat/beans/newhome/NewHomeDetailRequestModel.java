/*
 * Wraps a single NewHomeModel as the data field of a BaseModel.
 */
package com.pridania.secretchat.beans.newhome;

import com.pridania.secretchat.beans.base.BaseModel;

public class NewHomeDetailRequestModel extends BaseModel{
	public NewHomeModel data;
}
