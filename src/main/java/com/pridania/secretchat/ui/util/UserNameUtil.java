package com.pridania.secretchat.ui.util;

import android.content.Context;

import com.pridania.secretchat.service.db.ContactDao;
import com.pridania.secretchat.service.db.DatabaseManager;

/**
 * The name a user is shown by: the remark the account gave him, else his nickname.
 */
public class UserNameUtil {

	public static String getDisplayName(Context context, String clientId, String userId, String nickName) {
		String remark = ContactDao.getRemark(DatabaseManager.getInstance().getReadableDb(), clientId, userId);
		if (remark != null && remark.length() > 0) {
			return remark;
		}
		return nickName == null ? "" : nickName;
	}
}
