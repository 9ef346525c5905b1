/*
 * Extends BaseModel with a public data field holding one EducationModel.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponseEducationModel extends BaseModel {
	public EducationModel data;
}
