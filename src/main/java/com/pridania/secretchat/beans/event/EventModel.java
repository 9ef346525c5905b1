/*
 * Serializable event record with only public fields and no methods: attachments, related friends,
 * the owner, ids, times, zone, location, alert time, status and a local flag.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.beans.contact.FriendInfoModel;

import java.io.Serializable;
import java.util.List;

public class EventModel implements Serializable{
	public List<EventFileModel> attachment;
	public List<FriendInfoModel> friendModelList;
	public FriendInfoModel userInfo;
	public String clientEventId;
	public String userId;
	public String eventId;
	public String title;
	public String content;
	public String startTime;
	public String startTimeString;
	public String endTime;
	public String endTimeString;
	public String zone;
	public String zoneNumber;
	public String lon;
	public String lat;
	public String address;
	public String alertTime;
	public String _id;
	public boolean isLocal;
	public String eventStatus;
	/**
	 * An int, unlike the other String codes, so it is 0 when never set.
	 */
	public int isPastWill;//1代表该事件已经执行过了，0代表没有执行过
	

}
