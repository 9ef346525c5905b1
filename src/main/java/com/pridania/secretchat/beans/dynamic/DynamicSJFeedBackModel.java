/*
 * Holds one entry with an id, an initiator nickname, details of an invited user (address,
 * description, icon, occupation, sex), an unread value, a friend nickname and icon, and a
 * selection flag. Every field is private and reached only through its getter and setter, which
 * store and return values unchanged.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseModel;

public class DynamicSJFeedBackModel extends BaseModel {

	private String	id;
	private String	initiator_nickname;
	private String	invited_address;
	private String	invited_description;
	private String	invited_icon;
	private String	invited_occupation;
	/**
	 * invited_sex is free text as far as this class goes; no set of allowed values is enforced
	 * here.
	 */
	private String	invited_sex;
	/**
	 * unread is a string rather than a count or flag, so callers compare or parse it themselves.
	 */
	private String	unread;
	private String	friend_nickname;
	private String	friend_icon;
	/**
	 * The only primitive field: it starts false rather than null and follows the boolean naming
	 * convention, so its getter is isSeleted instead of getSeleted.
	 */
	private boolean	seleted;

	public String getFriend_icon() {
		return friend_icon;
	}

	public String getFriend_nickname() {
		return friend_nickname;
	}

	public String getId() {
		return id;
	}

	public String getInitiator_nickname() {
		return initiator_nickname;
	}

	public String getInvited_address() {
		return invited_address;
	}

	public String getInvited_description() {
		return invited_description;
	}

	public String getInvited_icon() {
		return invited_icon;
	}

	public String getInvited_occupation() {
		return invited_occupation;
	}

	public String getInvited_sex() {
		return invited_sex;
	}

	public String getUnread() {
		return unread;
	}

	public boolean isSeleted() {
		return seleted;
	}

	public void setFriend_icon(String friend_icon) {
		this.friend_icon = friend_icon;
	}

	public void setFriend_nickname(String friend_nickname) {
		this.friend_nickname = friend_nickname;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInitiator_nickname(String initiator_nickname) {
		this.initiator_nickname = initiator_nickname;
	}

	public void setInvited_address(String invited_address) {
		this.invited_address = invited_address;
	}

	public void setInvited_description(String invited_description) {
		this.invited_description = invited_description;
	}

	public void setInvited_icon(String invited_icon) {
		this.invited_icon = invited_icon;
	}

	public void setInvited_occupation(String invited_occupation) {
		this.invited_occupation = invited_occupation;
	}

	public void setInvited_sex(String invited_sex) {
		this.invited_sex = invited_sex;
	}

	public void setSeleted(boolean seleted) {
		this.seleted = seleted;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

}
