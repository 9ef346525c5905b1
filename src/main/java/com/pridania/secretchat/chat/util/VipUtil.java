/*
 * Reports VIP status by parsing the stored vipInfo JSON. Missing or malformed data, or any value
 * other than "true", yields false.
 */
package com.pridania.secretchat.chat.util;

import android.text.TextUtils;

import com.amazonaws.com.google.gson.Gson;
import com.pridania.secretchat.beans.login.VipModel;
import com.pridania.secretchat.framework.helper.SharedPrefsHelper;

public class VipUtil {
	public static boolean isVip() {
		try {
			String vipInfo = SharedPrefsHelper.getValue("vipInfo", "");
			VipModel vip = new Gson().fromJson(vipInfo, VipModel.class);
			return TextUtils.equals(vip.isVip, "true");
		} catch (Exception e) {
		}
		return false;
	}
}
