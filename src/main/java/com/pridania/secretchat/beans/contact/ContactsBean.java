/*
 * Contact list entry extending UserInfoModel with public fields; each constructor fills a
 * different subset of initials, nickname, occupation, avatar and contactid and leaves the rest
 * null.
 */
package com.pridania.secretchat.beans.contact;

import com.pridania.secretchat.service.model.UserInfoModel;

public class ContactsBean extends UserInfoModel {

    public String initials;
    public String nickname;
    public String occupation;
    public String avatar;
    public String contactid;
    /**
     * Defaults to false; only the constructor ending in a boolean sets it.
     */
    public boolean selected;

    public ContactsBean() {
    }

    public ContactsBean(String initials, String nickname, String avatar) {
        this.initials = initials;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    /**
     * Leaves initials null; the five-argument form below also takes initials, as its first
     * argument.
     */
    public ContactsBean(String occupation, String nickname, String avatar, String contactid) {
        this.occupation = occupation;
        this.nickname = nickname;
        this.avatar = avatar;
        this.contactid = contactid;
    }

    public ContactsBean(String initials, String occupation, String nickname, String avatar, String contactid) {
        this.initials = initials;
        this.nickname = nickname;
        this.avatar = avatar;
        this.contactid = contactid;
        this.occupation = occupation;
    }

    /**
     * @param nickname 姓名
     * @param avatar   头像URL
     */
    public ContactsBean(String nickname, String avatar, String occupation,boolean selected) {
        // Runs the empty constructor, whose body is empty, then fills avatar, nickname, occupation
        // and selected, leaving initials and contactid null.
        this();
        this.avatar = avatar;
        this.nickname = nickname;
        this.occupation = occupation;
        this.selected = selected;

    }

}
