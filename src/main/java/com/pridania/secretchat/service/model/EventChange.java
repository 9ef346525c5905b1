/*
 * Holds the editable fields of an event on top of BaseModel: title, invited title, content,
 * address, alert minutes, file ids, start and end times and a time zone. Every field is a String,
 * and the accessors store and return values without parsing or checking. No setter ties the start
 * time to the end time.
 */
package com.pridania.secretchat.service.model;

import com.pridania.secretchat.beans.base.BaseModel;

public class EventChange extends BaseModel {
    /**
     * The serialization version id used by Java serialization to check that the class matches
     * stored data.
     */
    private static final long serialVersionUID = 8526625605268545266L;
    private String address;
    /**
     * alertMinutes is a number of minutes held as a String; it must be parsed before any time
     * arithmetic, and null means it was never set.
     */
    private String alertMinutes;
    private String content;
    /**
     * file_ids is one String, not a list; splitting it into separate ids is left to the caller.
     */
    private String file_ids;
    private String invitedTitle;
    /**
     * time_end, time_start and time_zone are unparsed Strings; nothing here checks that the end
     * comes after the start or that the zone is valid.
     */
    private String time_end;
    private String time_start;
    private String time_zone;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getAlertMinutes() {
        return alertMinutes;
    }

    public String getContent() {
        return content;
    }

    public String getFile_ids() {
        return file_ids;
    }

    public String getInvitedTitle() {
        return invitedTitle;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlertMinutes(String alertMinutes) {
        this.alertMinutes = alertMinutes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_ids(String file_ids) {
        this.file_ids = file_ids;
    }

    public void setInvitedTitle(String invitedTitle) {
        this.invitedTitle = invitedTitle;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setTime_zone(String time_zone) {
        this.time_zone = time_zone;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
