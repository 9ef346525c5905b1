/*
 * Turns a MemberBean into one row of a masked member list, adding a row kind from the TYPE_
 * constants, a pinyin initial and a selection flag; shorter constructors delegate to the
 * four-argument one.
 */
package com.pridania.secretchat.beans.contact.news.bean.mask;

import com.pridania.secretchat.beans.contact.news.bean.MemberBean;

/**
 * @description 用于本地应用的蒙面群成员列表
 * 
 */
public class MaskMemberBean extends MemberBean {

	/**
	 * 搜索头
	 */
	public static final int TYPE_SEARCH = 1;
	/**
	 * 分组头部
	 */
	public static final int TYPE_HEADER = 2;
	/**
	 * 分组内容
	 */
	public static final int TYPE_BODY = 3;
	
	
	public int viewType = TYPE_HEADER;
	public String pyf;// 拼音首字母
	public boolean selected;

	/**
	 * Copies member fields from b, so b must not be null.
	 */
	public MaskMemberBean(int viewType, String pyf, boolean selected, MemberBean b) {
		super();
		this.viewType = viewType;
		this.pyf = pyf;
		this.selected = selected;
		this.userId = b.userId;
		this.nickName = b.nickName;
		this.userMark = b.userMark;
		this.vipUserId = b.vipUserId;
		this.icon = b.icon;
		this.strangerDynamicShow = b.strangerDynamicShow;
		this.icon = b.icon;
		this.duty = b.duty;
	}

	/**
	 * Defaults to a TYPE_BODY row.
	 */
	public MaskMemberBean(String pyf, MemberBean b) {
		this(TYPE_BODY, pyf, b);
	}

	public MaskMemberBean() {
		super();
	}

	public MaskMemberBean(int viewType, String pyf, MemberBean b) {
		this(viewType, pyf, false, b);
	}

}
