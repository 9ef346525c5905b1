/*
 * Holds a user's fields and resolves display values: getIcon and getNickName prefer the
 * FriendInfoCache entry for userId, getDuty prefers the name DutyLocationChangeIdUtils gives for
 * dutyId, and getTarget returns "#" when empty; other getters return fields as stored.
 */
package com.pridania.secretchat.beans.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.beans.base.BaseBean;
import com.pridania.secretchat.dynamic.FriendInfoCache;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;
import com.pridania.secretchat.framework.helper.LogUtil;

public class DynamicUserInfoModel extends BaseBean {

	String	userId;
	String	icon;
	String	nickName;
	String	isShowNickName;
	String	duty;
	String	work;
	String	dutyId;
	String	locationFromId;
	String	sex;
	String	target;

	/**
	 * Example: a lookup giving null with an empty duty returns the profession_not_set string, and
	 * with duty "Teacher" returns "Teacher"; any other non-null name is returned as is.
	 */
	public String getDuty(Context context) {
		String reaDuty = DutyLocationChangeIdUtils.getInstance().getDutyString(dutyId);
		LogUtil.e("=======dutyId===>" + dutyId + "=====reaDuty===>" + reaDuty);
		if (reaDuty == null || TextUtils.equals(reaDuty, context.getResources().getString(R.string.profession_not_set))) {
			// fall back to the raw duty text when the id has no known name
			return TextUtils.isEmpty(duty) ? context.getResources().getString(R.string.profession_not_set) : duty;
		} else {
			return reaDuty;
		}
	}

	public String getDutyId() {
		return dutyId;
	}

	public String getIcon() {
		// userId is swapped for "" only in the containsKey call; a cached entry always wins over
		// the stored icon, and an empty stored icon becomes "" rather than null.
		if (FriendInfoCache.getInstance().getFriendMap().containsKey( (userId != null ? userId : ""))) {
			return FriendInfoCache.getInstance().getFriendMap().get(userId).icon;
		} else {
			return TextUtils.isEmpty(icon) ? "" : icon;
		}
	}

	public String getLocationFromId() {
		return locationFromId;
	}

	public String getNickName() {
		if (FriendInfoCache.getInstance().getFriendMap().containsKey( (userId != null ? userId : ""))) {
			return FriendInfoCache.getInstance().getFriendMap().get(userId).nickName;
		} else {
			// With no cached entry and an empty nickName, userId is shown instead, which is null
			// if userId was never set.
			return TextUtils.isEmpty(nickName) ? userId : nickName;
		}
	}

	public String getSex() {
		return sex;
	}

	public String getTarget() {
		return TextUtils.isEmpty(target) ? "#" : target;
	}

	public String getUserId() {
		return userId;
	}

	public String getWork() {
		return work;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public void setDutyId(String dutyId) {
		this.dutyId = dutyId;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLocationFromId(String locationFromId) {
		this.locationFromId = locationFromId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWork(String work) {
		this.work = work;
	}

	@Override
	public String toString() {
		// Reads the raw fields directly, not the cache-aware getters, so it can differ from what
		// getIcon or getNickName return.
		return "DynamicUserInfoModel{userId='" + userId + "', icon='" + icon
				+ "', nickName='" + nickName + "', duty='" + duty + "', target='"
				+ target + "'}";
	}

}
