package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

/** A reply or item of the older screens, read by Gson; fields from what its callers use. */
public class CollectionRequestModel extends BaseModel {

	/** The new collection's id (after an add). */
	private String collectionId;

	public String getCollectionId() {
		return collectionId;
	}
}
