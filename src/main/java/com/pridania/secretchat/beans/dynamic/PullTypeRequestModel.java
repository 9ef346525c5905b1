/*
 * Response holder whose public data list carries the PullTypeModel entries.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class PullTypeRequestModel extends BaseModel{
	 public List <PullTypeModel> data;
}
