/*
 * Minimal fields shared by every dynamic type: type, content, showType and a client-side id, each
 * a String behind a getter and setter with no checks.
 */
package com.pridania.secretchat.beans.dynamic;

import com.pridania.secretchat.beans.base.BaseBean;

/**
 * @ClassName: DynamicBaseModel
 * @Description: 用于解析各种动态类型的中间实体(不包含动态详情中该动态的公共属性)
 * 
 */
public class DynamicBaseModel extends BaseBean {
	
	/**
	 * Type is a String, so codes must be compared as text, for example "11" rather than 11.
	 */
	private String type;          // 动态类型 1.Metalk 2.富文本 3.URL 4.猎人 5.悬赏 6转发探索 7职务动态 11.邀请函动态
	private String content;		  // 发动消息
	private String showType;	  // 指令类型（转发等）
	private String clientDynamicId; 
	
	public String getClientDynamicId() {
		return clientDynamicId;
	}
	public void setClientDynamicId(String clientDynamicId) {
		this.clientDynamicId = clientDynamicId;
	}
	public String getType() {
		return type;
	}
	public String getContent() {
		return content;
	}
	public String getShowType() {
		return showType;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}

}
