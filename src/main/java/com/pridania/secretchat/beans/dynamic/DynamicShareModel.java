/*
 * Extends DynamicBaseModel with a single private shareContent string, stored and returned
 * unchanged.
 */
package com.pridania.secretchat.beans.dynamic;

/**
 * 
 * @描述：分享
 */
public class DynamicShareModel extends DynamicBaseModel {
	
	private String	shareContent;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

}
