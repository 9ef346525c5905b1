/*
 * Extends BaseModel with a public data field holding one WorkModel.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponseWorkModel extends BaseModel {
	public WorkModel data;
}
