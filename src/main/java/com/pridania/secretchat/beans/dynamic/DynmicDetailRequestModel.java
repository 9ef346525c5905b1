/*
 * Wraps a single public MetalkDynamicModel field named data on BaseModel.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class DynmicDetailRequestModel extends BaseModel {

	public MetalkDynamicModel	data;
}
