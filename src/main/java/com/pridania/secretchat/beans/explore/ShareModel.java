/*
 * Holds one share option: an int image value, a label string, a share type code and an id.
 */
package com.pridania.secretchat.beans.explore;

public class ShareModel {
	/**
	 * Stored as an int, not a string, so it defaults to 0 when unset.
	 */
	private int image;
	private String string ;
	private String sharetype ;//0:发送给本地好友，1：发送到朋友圈，2：发送给微信好友，3：分享到微信朋友圈，4：分享到qq空间
	private String shareid;

	public int getImage() {
		return image;
	}

	public String getShareid() {
		return shareid;
	}

	public String getSharetype() {
		return sharetype;
	}

	public String getString() {
		return string;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public void setShareid(String shareid) {
		this.shareid = shareid;
	}

	public void setSharetype(String sharetype) {
		this.sharetype = sharetype;
	}

	public void setString(String string) {
		this.string = string;
	}
	 
}
