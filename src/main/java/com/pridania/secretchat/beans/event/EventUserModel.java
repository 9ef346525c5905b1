/*
 * Describes a participant in an event, and several of its getters compute display values instead
 * of returning the field. getNickName and getIcon prefer the entry for userId in FriendInfoCache's
 * friend map, and getDuty prefers the text DutyLocationChangeIdUtils gives for dutyId; each falls
 * back to the stored field. These getters read MeTalkApplication resources and shared singletons,
 * so they need the application to be running.
 */
package com.pridania.secretchat.beans.event;

import android.text.TextUtils;

import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.dynamic.FriendInfoCache;
import com.pridania.secretchat.framework.helper.DutyLocationChangeIdUtils;

import java.io.Serializable;

public class EventUserModel implements Serializable{
	public String userId;
	public String nickName;
	public String dutyId;  
	public String duty;
	public String icon;
	public String alertTime; 
	public String eventStatus;
	public String isSetAlertTime;
	
	public String getAlertTime() {
		return alertTime;
	}
	
	public String getDuty() {
		
		String dutyString = DutyLocationChangeIdUtils.getInstance().getDutyString(dutyId);
		// If the lookup gives null or the profession_not_set text, the stored duty is used; if
		// duty is also empty, the profession_not_set text itself is returned.
		if (dutyString == null || TextUtils.equals(dutyString, MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set)) ) {
			dutyString = TextUtils.isEmpty(duty)?MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set): duty;
		}
		return dutyString;
	}
	public String getDutyId() {
		return dutyId;
	}
	public String getIcon() {
		// A null userId is checked as the empty key. On a cache hit the cached icon is returned
		// even if null; otherwise a null or empty stored icon becomes "".
		return FriendInfoCache.getInstance().getFriendMap().containsKey(userId == null?"":userId) ? FriendInfoCache.getInstance().getFriendMap().get(userId).icon:(TextUtils.isEmpty(icon)?"":icon);
	}
	public String getIsSetAlertTime() {
		return isSetAlertTime;
	}
	public String getNickName() {
		// On a cache miss with an empty nickName, this returns userId, so a user without a name
		// shows the id.
		return FriendInfoCache.getInstance().getFriendMap().containsKey(userId == null?"":userId) ? FriendInfoCache.getInstance().getFriendMap().get(userId).nickName:(TextUtils.isEmpty(nickName)?userId:nickName);
	}
	
	/**
	 * getStatus and setStatus work on the eventStatus field under a different name.
	 */
	public String getStatus() {
		
		return eventStatus;
	}
	public String getUserId() {
		return userId;
	}
	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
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
	public void setIsSetAlertTime(String isSetAlertTime) {
		this.isSetAlertTime = isSetAlertTime;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setStatus(String eventStatus) {
		this.eventStatus = eventStatus;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
