/*
 * Holds one event's full details: title, content, start and end times in two forms, time zone,
 * alert time, place and coordinates, owner data, attachments, invited users, notifications and
 * comments. Each private field has a getter and setter that store or return the value unchanged,
 * with no checks across fields such as start before end. Lists are passed by reference, so editing
 * a returned list edits this model. Because the class is Serializable, the elements of every list
 * must also be serializable for Java serialization of a filled instance to succeed.
 */
package com.pridania.secretchat.beans.event;

import com.pridania.secretchat.service.model.UserInfoModel;

import java.io.Serializable;
import java.util.List;

public class EventInfoModel implements Serializable{
	private String address;
	private List<EventFileModel> attachment;
	private String clientEventId;
	private String content;
	/**
	 * endTime and endTimeString both describe the end, and nothing keeps them in step, so setting
	 * one leaves the other unchanged; the same holds for the two start fields.
	 */
	private String endTime;
	private String endTimeString;
	private String eventId;
	private String alertTime;
	/**
	 * Invited users are held as UserInfoModel, whereas EventModel holds people as FriendInfoModel,
	 * so copying between the two needs a conversion.
	 */
	private List<UserInfoModel> inviters;
	/**
	 * Coordinates are text and must be parsed before use.
	 */
	private String lat;
	private String lon;
	private String startTime;
	private String startTimeString;
	private String title;
	private String userId;
	private String userduty;
	private String usericon;
	private String usernickname;
	private String zone;
	/**
	 * zoneNumer is used as it stands by its getter and setter, and differs from EventModel's
	 * zoneNumber, so copying between the two classes must map these names by hand.
	 */
	private String zoneNumer;
	private List<NotifyModel> notify;
	private List<CommentModel> comments;
	public String getAddress() {
		return address;
	}
	public String getAlertTime() {
		return alertTime;
	}
	public List<EventFileModel> getAttachment() {
		return attachment;
	}
	public String getClientEventId(){
		return clientEventId;
	}
	public List<CommentModel> getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getEndTimeString() {
		return endTimeString;
	}
	public String getEventId() {
		return eventId;
	}
	public List<UserInfoModel> getInviters(){
		return inviters;
	}
	public String getLat(){
		return lat;
	}
	public String getLon(){
		return lon;
	}
	public List<NotifyModel> getNotify() {
		return notify;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getStartTimeString() {
		return startTimeString;
	}
	public String getTitle() {
		return title;
	}
	public String getUserId() {
		return userId;
	}
	public String getUserduty() {
		return userduty;
	}
	public String getUsericon() {
		return usericon;
	}
	public String getUsernickname() {
		return usernickname;
	}
	public String getZone() {
		return zone;
	}
	public String getZoneNumer() {
		return zoneNumer;
	}
	public void setAddress(String address){
		this.address = address;
	}
	public void setAlertTime(String alertTime) {
		this.alertTime = alertTime;
	}
	
	public void setAttachment(List<EventFileModel> attachment) {
		this.attachment = attachment;
	}
	public void setClientEventId(String clientEventId) {
		this.clientEventId = clientEventId;
	}
	public void setComments(List<CommentModel> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setEndTimeString(String endTimeString) {
		this.endTimeString = endTimeString;
	}
	public void setEventId(String eventId){
		this.eventId = eventId;
	}
	public void setInviters(List<UserInfoModel> inviters){
		this.inviters = inviters;
	}
	public void setLat(String lat){
		this.lat = lat;
	}
	public void setLon(String lon){
		this.lon = lon;
	}
	public void setNotify(List<NotifyModel> notify) {
		this.notify = notify;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public void setStartTimeString(String startTimeString) {
		this.startTimeString = startTimeString;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserduty(String userduty) {
		this.userduty = userduty;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	public void setZoneNumer(String zoneNumer) {
		this.zoneNumer = zoneNumer;
	}
	
	
}
