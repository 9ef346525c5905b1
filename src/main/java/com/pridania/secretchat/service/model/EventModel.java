/*
 * Holds one event's full record on top of BaseModel: ids, title and content, times in several
 * forms, files, users and state flags. Many accessors are named differently from their fields, so
 * find them by field: alertMinutes uses AlertEventTime, time_add uses CreateEventTime,
 * invitedTitle uses Invitetitle, time_zone uses TimeZoon, time_end uses End_time, time_start uses
 * Start_time, _id uses Event_id and user_id uses Createuserid. Fields and methods are mixed
 * together, and each accessor only copies its own value with no parsing or checks.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

import java.util.List;

public class EventModel extends BaseModel {
    /**
     * Serialization version id; Java serialization compares it with stored data, so changing it
     * breaks reading older instances.
     */
    private static final long serialVersionUID = 899577603786716194L;

    /**
     * _id is reached only through getEvent_id and setEvent_id at the end of the class.
     */
    private String _id;
    private String address;
    /**
     * alertMinutes is read and written as AlertEventTime; it is a String, so it must be parsed
     * before use as minutes.
     */
    private String alertMinutes;
    private String content;
    /**
     * endTime_string and startTime_string are kept apart from time_end and time_start; no code
     * here derives one from the other, so they can disagree.
     */
    private String endTime_string;
    /**
     * event_state and my_state are two independent state strings with no allowed values enforced
     * here.
     */
    private String event_state;
    /**
     * fileFirst, fileList, fileid and files are four separate file-related fields; setting files
     * does not update the string fields, and the reverse is also true.
     */
    private String fileFirst;

    /**
     * getCreateuserid and setCreateuserid work on user_id, which is declared further down; in Java
     * a field can be used before its declaration inside the class.
     */
    public String getCreateuserid() {
        return user_id;
    }

    public void setCreateuserid(String user_id) {
        this.user_id = user_id;
    }

    private String user_id;//活动策展人用户ID
    private String fileList;
    private String fileid;
    /**
     * getFiles returns the stored list of FileDetail itself, null until set.
     */
    private List<FileDetail> files;
    private String friendid;//可能是群聊id也可能是单聊friendID
    /**
     * groupId is set on its own, apart from friendid, so nothing keeps the two consistent.
     */
    private String groupId;
    private String icon;
    private String invitedTitle;
    /**
     * isalert is a String flag, so callers test it as text, not as a boolean.
     */
    private String isalert;
    /**
     * iscurrent is a primitive int and reads 0 when never set.
     */
    private int iscurrent;

    /**
     * The accessor name joins the is prefix to the field name isshow, giving isIsshow; the field
     * defaults to false.
     */
    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    private boolean isshow;//true为删除了的
    private String my_state;

    /**
     * nickName and nickname differ only in case and are separate fields with separate accessors,
     * so setting one leaves the other unchanged.
     */
    private String nickName;
    private String nickname;
    /**
     * time_zone is reached only through getTimeZoon and setTimeZoon.
     */
    private String time_zone;
    /**
     * getUsers returns this same list of EventUser, not a copy made here.
     */
    private List<EventUser> users;
    private String oldId;
    private String progress;
    private String startTime_string;
    /**
     * time_end, time_GMT, time_start, time_beijing_start, time_beijing_end and time_add are
     * unparsed Strings; nothing converts between zones or checks that the start comes before the
     * end.
     */
    private String time_end;
    private String time_GMT;
    private String time_start;
    private String time_beijing_start;
    private String time_beijing_end;
    private String time_add;
    private String title;
    /**
     * totalsize is a size held as a String and needs parsing before arithmetic.
     */
    private String totalsize;
    private String type;

    public String getAddress() {
        return address;
    }

    public String getAlertEventTime() {
        return alertMinutes;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns time_add, the event's creation time string.
     */
    public String getCreateEventTime() {
        return time_add;
    }

    public String getEndTime_string() {
        return endTime_string;
    }

    public String getEvent_state() {
        return event_state;
    }

    public String getFileFirst() {
        return fileFirst;
    }

    public String getFileList() {
        return fileList;
    }

    public String getFileid() {
        return fileid;
    }

    public List<FileDetail> getFiles() {
        return files;
    }

    public String getFriendid() {
        return friendid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns invitedTitle; the matching setter is setInvitetitle.
     */
    public String getInvitetitle() {
        return invitedTitle;
    }

    public String getIsalert() {
        return isalert;
    }

    public int getIscurrent() {
        return iscurrent;
    }

    public String getMy_state() {
        return my_state;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTimeZoon() {
        return time_zone;
    }

    public List<EventUser> getUsers() {
        return users;
    }

    public String getOldId() {
        return oldId;
    }

    public String getProgress() {
        return progress;
    }

    public String getStartTime_string() {
        return startTime_string;
    }

    /**
     * Returns time_end; setEnd_time is its only setter.
     */
    public String getEnd_time() {
        return time_end;
    }

    public String getTime_GMT() {
        return time_GMT;
    }

    /**
     * getStart_time and getTime_start both return time_start, and setStart_time is the only setter
     * that writes it.
     */
    public String getStart_time() {
        return time_start;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_beijing_start() {
        return time_beijing_start;
    }

    public String getTime_beijing_end() {
        return time_beijing_end;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalsize() {
        return totalsize;
    }

    public String getType() {
        return type;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlertEventTime(String alertMinutes) {
        this.alertMinutes = alertMinutes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Writes time_add, the same field that getCreateEventTime reads.
     */
    public void setCreateEventTime(String eventTime) {
        this.time_add = eventTime;
    }

    public void setEndTime_string(String endTime_string) {
        this.endTime_string = endTime_string;
    }

    public void setEnd_time(String end_time) {
        this.time_end = end_time;
    }

    public void setEvent_state(String event_state) {
        this.event_state = event_state;
    }

    public void setFileFirst(String fileFirst) {
        this.fileFirst = fileFirst;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFiles(List<FileDetail> files) {
        this.files = files;
    }

    public void setFriendid(String friendid) {
        this.friendid = friendid;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvitetitle(String inviteTitle) {
        this.invitedTitle = inviteTitle;
    }

    public void setIsalert(String isalert) {
        this.isalert = isalert;
    }

    public void setIscurrent(int iscurrent) {
        this.iscurrent = iscurrent;
    }

    public void setMy_state(String my_state) {
        this.my_state = my_state;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The only writer of time_zone.
     */
    public void setTimeZoon(String timeZoon) {
        this.time_zone = timeZoon;
    }

    public void setUsers(List<EventUser> users) {
        this.users = users;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStartTime_string(String startTime_string) {
        this.startTime_string = startTime_string;
    }

    /**
     * The only setter for time_start, so both getStart_time and getTime_start see this value.
     */
    public void setStart_time(String start_time) {
        this.time_start = start_time;
    }

    public void setTime_GMT(String time_GMT) {
        this.time_GMT = time_GMT;
    }

    public void setTime_beijing_start(String time_beijing_start) {
        this.time_beijing_start = time_beijing_start;
    }

    public void setTime_beijing_end(String time_beijing_end) {
        this.time_beijing_end = time_beijing_end;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns _id, the event's own identifier; oldId is a separate field.
     */
    public String getEvent_id() {
        return _id;
    }

    public void setEvent_id(String id) {
        this._id = id;
    }
}
