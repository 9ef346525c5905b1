/*
 * Wraps a list of ContactSyncModel entries in data.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class SyncContactModel extends BaseModel {
	public List<ContactSyncModel> data;
}
