/*
 * Holds one share record for a post or event: a status code, a time and the post or event as a
 * JSON string, each kept as text through plain getters and setters.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class MetalkDynamicOrEventItemModel extends BaseModel {
	String status;//分享状态：0失败，1进行中，2成功
	String currentTime;//分享时间
	String feedJson;//动态/事件json串
	
	public String getCurrentTime() {
		return currentTime;
	}
	public String getFeedJson() {
		return feedJson;
	}
	public String getStatus() {
		return status;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}
	public void setFeedJson(String feedJson) {
		this.feedJson = feedJson;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	

	
}
