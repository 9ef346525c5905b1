/*
 * Extends BaseModel with a public data field holding one AssociationModel.
 */
package com.pridania.secretchat.beans.person;

import com.pridania.secretchat.beans.base.BaseModel;

public class ResponseAssociationModel extends BaseModel {
	public AssociationModel data;
}
