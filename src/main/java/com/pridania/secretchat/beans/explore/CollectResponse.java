/*
 * Response wrapper whose only field is a public string id, set and read directly.
 */
package com.pridania.secretchat.beans.explore;

import com.pridania.secretchat.beans.base.BaseModel;

public class CollectResponse extends BaseModel {
	public String id;
}
