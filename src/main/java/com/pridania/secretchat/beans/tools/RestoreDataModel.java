/*
 * Holder for one stored backup, with owner, line count, chat and config file URLs and sizes, and
 * creation date, all kept as strings.
 */
package com.pridania.secretchat.beans.tools;

import com.pridania.secretchat.beans.base.BaseModel;

public class RestoreDataModel extends BaseModel {

	public RestoreData mybackup;

	public class RestoreData extends BaseModel {
		public String _id;
		public String userId;
		public String password;
		public String linesAmount;
		public String chatFileUrl;
		public String chatFileSize;
		public String configFileUrl;
		public String configFileSize;
		public String createDate;
		public String oldBackUp;
	}

}
